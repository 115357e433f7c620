package app.di

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationManagerProvider : (Scope, DefinitionParameters) -> NotificationManagerCompat {
    override fun invoke(scope: Scope, params: DefinitionParameters): NotificationManagerCompat {
        // Looks up Context by class with no qualifier; the lookup throws if none is registered.
        val context = scope.get<Context>()
        // Wraps the system notification service reached through the Context from the scope.
        return NotificationManagerCompat.from(context)
    }
}
