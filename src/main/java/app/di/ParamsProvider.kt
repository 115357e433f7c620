package app.di

import app.archive.data.ArchiveTaskRepository
import app.data.dao.ArchiveTaskDao
import app.network.api.ApiService
import com.eldavo.task.data.User
import kotlin.jvm.functions.Function2

object ParamsProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, ArchiveTaskRepository> {
    /**
     * All four dependencies come from the same scope with no qualifiers; constructor order must
     * match the repository's parameter order, and a failed cast aborts.
     */
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): ArchiveTaskRepository {
        // Apart from that, this resolution order has no effect on the result.
        val apiService = p1.ຍ(ApiService::class, null, null) as ApiService
        val archiveTaskDao = p1.ຍ(ArchiveTaskDao::class, null, null) as ArchiveTaskDao
        val user = p1.ຍ(User::class, null, null) as User
        val worker = p1.ຍ(uf8a.u69c.u99f::class, null, null) as uf8a.u69c.u99f
        return ArchiveTaskRepository(apiService, archiveTaskDao, user, worker)
    }
}
