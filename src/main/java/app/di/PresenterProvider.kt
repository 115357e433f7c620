package app.di

import app.archive.data.ArchiveTaskRepository
import app.task.viewmodel.work.ArchiveListViewModel
import kotlin.jvm.functions.Function2

object PresenterProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, ArchiveListViewModel> {
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): ArchiveListViewModel {
        // Resolves the archive repository with no qualifier and wraps it in a new view model on
        // every call.
        val repository = p1.ຍ(ArchiveTaskRepository::class, null, null) as ArchiveTaskRepository
        return ArchiveListViewModel(repository)
    }
}
