/*
 * Koin definition that builds an ArchiveListViewModel around the ArchiveTaskRepository resolved
 * from the same scope.
 */
package app.di

import app.archive.data.ArchiveTaskRepository
import app.task.viewmodel.work.ArchiveListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ArchiveListViewModelProvider : (Scope, DefinitionParameters) -> ArchiveListViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ArchiveListViewModel {
        // The lookup is by type without a qualifier, and it throws if no repository definition is
        // registered.
        val repository = scope.get<ArchiveTaskRepository>()
        return ArchiveListViewModel(repository)
    }
}
