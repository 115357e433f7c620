/*
 * Koin definition that wraps the scope's TaskRepository in a new TaskListViewModel.
 */
package app.di

import app.archive.data.TaskRepository
import app.task.viewmodel.work.TaskListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TaskListViewModelProvider : (Scope, DefinitionParameters) -> TaskListViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): TaskListViewModel {
        // The lookup is by type without a qualifier, so a missing definition makes it throw.
        val repository = scope.get<TaskRepository>()
        return TaskListViewModel(repository)
    }
}
