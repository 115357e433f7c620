/*
 * Builds RssListViewModel from its single dependency, resolved by type from the Koin scope, and
 * ignores definition parameters.
 */
package app.di

import app.task.viewmodel.work.RssListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RssListViewModelProvider : (Scope, DefinitionParameters) -> RssListViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): RssListViewModel =
        RssListViewModel(scope.get())
}
