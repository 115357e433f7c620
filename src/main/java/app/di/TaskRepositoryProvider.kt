/*
 * Builds TaskRepository from six Koin lookups; five are resolved by type and the sixth by the
 * "User" qualifier, which must be registered under that name.
 */
package app.di

import app.archive.data.TaskRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object TaskRepositoryProvider : (Scope, DefinitionParameters) -> TaskRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): TaskRepository =
        TaskRepository(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(named("User")),
        )
}
