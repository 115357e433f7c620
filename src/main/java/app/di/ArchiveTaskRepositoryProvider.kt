package app.di

import androidx.work.WorkManager
import app.archive.data.ArchiveTaskRepository
import app.data.dao.ArchiveTaskDao
import app.network.api.ApiService
import com.eldavo.task.data.User
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that builds the archive repository from the API service, archive DAO, User and
 * WorkManager, each resolved by type from the same scope.
 */
object ArchiveTaskRepositoryProvider : (Scope, DefinitionParameters) -> ArchiveTaskRepository {
    /**
     * All four dependencies come from the same scope with no qualifiers; constructor order must
     * match the repository's parameter order, and a missing definition aborts.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ArchiveTaskRepository {
        // Apart from that, this resolution order has no effect on the result.
        val apiService = scope.get<ApiService>()
        val archiveTaskDao = scope.get<ArchiveTaskDao>()
        val user = scope.get<User>()
        val worker = scope.get<WorkManager>()
        return ArchiveTaskRepository(apiService, archiveTaskDao, user, worker)
    }
}
