package app.di

import app.data.dao.WordDao2
import com.eldavo.task.data.local.AppDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DaoProvider : (Scope, DefinitionParameters) -> WordDao2 {
    override fun invoke(P1: Scope, p2: DefinitionParameters): WordDao2 {
        // Resolves the database and returns its word DAO.
        return P1.get<AppDatabase>(AppDatabase::class, null, null).getWordDao()
    }
}
