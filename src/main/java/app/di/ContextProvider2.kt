package app.di

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextProvider2 : (Scope, DefinitionParameters) -> NotificationManagerCompat {
    override fun invoke(p1: Scope, params: DefinitionParameters): NotificationManagerCompat {
        // Looks up Context by class with no qualifier; the lookup throws if none is registered.
        val context = p1.get<Context>(Context::class, null, null)
        return NotificationManagerCompat.from(context)
    }
}
