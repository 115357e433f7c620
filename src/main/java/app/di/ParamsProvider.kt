package app.di

import androidx.work.WorkManager
import app.archive.data.ArchiveTaskRepository
import app.data.dao.ArchiveTaskDao
import app.network.api.ApiService
import com.eldavo.task.data.User
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ParamsProvider : (Scope, DefinitionParameters) -> ArchiveTaskRepository {
    /**
     * All four dependencies come from the same scope with no qualifiers; constructor order must
     * match the repository's parameter order, and a missing definition aborts.
     */
    override fun invoke(p1: Scope, params: DefinitionParameters): ArchiveTaskRepository {
        // Apart from that, this resolution order has no effect on the result.
        val apiService = p1.get<ApiService>(ApiService::class, null, null)
        val archiveTaskDao = p1.get<ArchiveTaskDao>(ArchiveTaskDao::class, null, null)
        val user = p1.get<User>(User::class, null, null)
        val worker = p1.get<WorkManager>(WorkManager::class, null, null)
        return ArchiveTaskRepository(apiService, archiveTaskDao, user, worker)
    }
}
