package app.di

import android.content.Context
import android.view.WindowManager
import kotlin.jvm.functions.Function2

/**
 * 提供 WindowManager
 */
object WindowManagerProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, WindowManager> {
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): WindowManager {
        // Obtains the context from the scope, then fetches the window service; the cast fails if
        // absent.
        val context = ua5.ue8d.u4db.uaac.ຍ(p1)
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
}
