package app.di

import app.archive.data.ArchiveTaskRepository
import app.task.viewmodel.work.ArchiveListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PresenterProvider : (Scope, DefinitionParameters) -> ArchiveListViewModel {
    override fun invoke(p1: Scope, params: DefinitionParameters): ArchiveListViewModel {
        // Resolves the archive repository with no qualifier and wraps it in a new view model on
        // every call.
        val repository = p1.get<ArchiveTaskRepository>(ArchiveTaskRepository::class, null, null)
        return ArchiveListViewModel(repository)
    }
}
