package app.di

import com.eldavo.task.data.local.AppDatabase
import kotlin.jvm.functions.Function2

object DaoProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, Any> {
    override fun invoke(P1: ua5.u4db.ua74.u80f.ue8d, p2: ua5.u4db.ua74.u25d.ue8d): Any {
        // Resolves the database and returns its word DAO, typed only as Any.
        return (P1.ຍ(AppDatabase::class, null, null) as AppDatabase).getWordDao()
    }
}
