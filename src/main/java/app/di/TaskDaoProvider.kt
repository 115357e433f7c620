package app.di

import app.data.dao.ConfigDao
import com.eldavo.task.data.local.AppDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin provider that returns the ConfigDao from the shared AppDatabase rather than building one.
 */
object TaskDaoProvider : (Scope, DefinitionParameters) -> ConfigDao {
    override fun invoke(scope: Scope, params: DefinitionParameters): ConfigDao =
        scope.get<AppDatabase>().getConfigDao()
}
