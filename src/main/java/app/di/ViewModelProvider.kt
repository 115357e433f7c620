package app.di

import app.archive.data.TaskRepository
import app.task.viewmodel.work.TaskListViewModel
import kotlin.jvm.functions.Function2

object ViewModelProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, TaskListViewModel> {
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): TaskListViewModel {
        // Resolves the repository with no qualifier; each call returns a new view model sharing
        // that repository.
        val repository = p1.ຍ(TaskRepository::class, null, null) as TaskRepository
        return TaskListViewModel(repository)
    }
}
