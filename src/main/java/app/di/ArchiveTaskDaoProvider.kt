package app.di

import app.data.dao.ArchiveTaskDao
import com.eldavo.task.data.local.AppDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin provider that returns the ArchiveTaskDao from the shared AppDatabase rather than building one.
 */
object ArchiveTaskDaoProvider : (Scope, DefinitionParameters) -> ArchiveTaskDao {
    /**
     * AppDatabase must be resolvable in this scope; the DAO comes from that database instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ArchiveTaskDao =
        scope.get<AppDatabase>().getArchiveTaskDao()
}
