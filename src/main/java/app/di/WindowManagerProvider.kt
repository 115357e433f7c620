/*
 * Koin factory function that reads the Android context from the scope and returns its window
 * system service cast to WindowManager.
 */
package app.di

import android.content.Context
import android.view.WindowManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 提供 WindowManager
 */
object WindowManagerProvider : (Scope, DefinitionParameters) -> WindowManager {
    override fun invoke(scope: Scope, params: DefinitionParameters): WindowManager {
        val context = scope.androidContext()
        // The cast throws if the service lookup yields null.
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
}
