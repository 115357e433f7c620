package app.di

import app.data.dao.RssDao
import com.eldavo.task.data.local.AppDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin provider that returns the RssDao from the shared AppDatabase rather than building one.
 */
object RssDaoProvider : (Scope, DefinitionParameters) -> RssDao {
    /**
     * AppDatabase must be resolvable here; the DAO comes from that database instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): RssDao =
        scope.get<AppDatabase>().getRssDao()
}
