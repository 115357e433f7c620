package app.di

import com.eldavo.task.data.User
import kotlin.jvm.functions.Function2

object UserProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, Any> {
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): Any {
        // Resolves the locator, then asks it for User by Java class; the result stays untyped.
        val serviceLocator = p1.ຍ(ua74.ud3a.ue8d.u4a8::class, null, null) as ua74.ud3a.ue8d.u4a8
        return serviceLocator.ຍ(User::class.java)
    }
}
