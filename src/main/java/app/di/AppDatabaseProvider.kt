/*
 * Builds the Room AppDatabase stored in the file "task_database", using the Android Context that
 * was registered with Koin.
 */
package app.di

import androidx.room.Room
import com.eldavo.task.data.local.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppDatabaseProvider : (Scope, DefinitionParameters) -> AppDatabase {
    override fun invoke(scope: Scope, params: DefinitionParameters): AppDatabase {
        val builder = Room.databaseBuilder(scope.androidContext(), AppDatabase::class.java, "task_database")
        // 版本不匹配时直接重建数据库
        builder.fallbackToDestructiveMigration()
        // Each call builds a new database instance, so the Koin definition decides whether that
        // instance is shared.
        return builder.build()
    }
}
