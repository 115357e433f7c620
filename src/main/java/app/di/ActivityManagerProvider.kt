package app.di

import android.app.ActivityManager
import android.content.Context
import kotlin.jvm.functions.Function2

/**
 * 提供 ActivityManager
 */
object ActivityManagerProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, ActivityManager> {
    /**
     * Resolves the context from the scope passed in, then casts the system service; the cast
     * throws if the service is missing.
     */
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): ActivityManager {
        val context = ua5.ue8d.u4db.uaac.ຍ(p1)
        return context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }
}
