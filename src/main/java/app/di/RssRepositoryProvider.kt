/*
 * Creates RssRepository from four constructor arguments, each resolved by type from the Koin
 * scope, and ignores definition parameters.
 */
package app.di

import app.archive.data.RssRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RssRepositoryProvider : (Scope, DefinitionParameters) -> RssRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): RssRepository =
        RssRepository(scope.get(), scope.get(), scope.get(), scope.get())
}
