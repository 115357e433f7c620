package app.di

import app.archive.data.TaskRepository
import app.task.viewmodel.work.TaskListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ViewModelProvider : (Scope, DefinitionParameters) -> TaskListViewModel {
    override fun invoke(p1: Scope, params: DefinitionParameters): TaskListViewModel {
        // Resolves the repository with no qualifier; each call returns a new view model sharing
        // that repository.
        val repository = p1.get<TaskRepository>(TaskRepository::class, null, null)
        return TaskListViewModel(repository)
    }
}
