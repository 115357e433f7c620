package app.di

import app.data.dao.UserDao
import com.eldavo.task.data.local.AppDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin provider that returns the UserDao from the shared AppDatabase rather than building one.
 */
object CommentDaoProvider : (Scope, DefinitionParameters) -> UserDao {
    override fun invoke(scope: Scope, params: DefinitionParameters): UserDao =
        scope.get<AppDatabase>().getUserDao()
}
