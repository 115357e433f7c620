/*
 * Supplies WorkManager through getInstance on the Context registered in Koin, which returns the
 * process-wide singleton rather than a new object.
 */
package app.di

import android.content.Context
import androidx.work.WorkManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkManagerProvider : (Scope, DefinitionParameters) -> WorkManager {
    override fun invoke(scope: Scope, params: DefinitionParameters): WorkManager =
        WorkManager.getInstance(scope.get<Context>())
}
