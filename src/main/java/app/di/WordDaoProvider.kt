package app.di

import app.data.dao.WordDao
import com.eldavo.task.data.local.AppDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that asks the scope for AppDatabase on every call, so the DAO comes from
 * whatever database that definition yields.
 */
object WordDaoProvider : (Scope, DefinitionParameters) -> WordDao {
    override fun invoke(scope: Scope, params: DefinitionParameters): WordDao {
        // Resolves the database and returns its word DAO.
        return scope.get<AppDatabase>().getWordDao()
    }
}
