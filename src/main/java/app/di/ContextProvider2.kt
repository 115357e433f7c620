package app.di

import android.content.Context
import kotlin.jvm.functions.Function2

object ContextProvider2 : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, uf8a.u25e.u564.u2bd_2> {
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): uf8a.u25e.u564.u2bd_2 {
        // Looks up Context by class with no qualifier; the cast throws if none is registered.
        val context = p1.ຍ(Context::class, null, null) as Context
        return uf8a.u25e.u564.u2bd_2(context)
    }
}
