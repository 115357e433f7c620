/*
 * Returns the TaskDao taken from the AppDatabase resolved in the Koin scope, so the DAO belongs to
 * that database instance.
 */
package app.di

import app.data.dao.TaskDao
import com.eldavo.task.data.local.AppDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TaskDaoProvider : (Scope, DefinitionParameters) -> TaskDao {
    override fun invoke(scope: Scope, params: DefinitionParameters): TaskDao =
        scope.get<AppDatabase>().getTaskDao()
}
