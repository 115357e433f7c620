/*
 * Koin factory function that takes the scope's Android context and returns its activity system
 * service as an ActivityManager.
 */
package app.di

import android.app.ActivityManager
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 提供 ActivityManager
 */
object ActivityManagerProvider : (Scope, DefinitionParameters) -> ActivityManager {
    override fun invoke(scope: Scope, params: DefinitionParameters): ActivityManager {
        val context = scope.androidContext()
        // The unchecked cast throws if the service lookup comes back null.
        return context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }
}
