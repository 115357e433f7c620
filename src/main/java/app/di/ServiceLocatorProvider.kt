package app.di

import kotlin.jvm.functions.Function2

object ServiceLocatorProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, ua74.ud3a.ue8d.u4a8> {
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): ua74.ud3a.ue8d.u4a8 {
        // Each call builds a fresh default config, so every resolution gets a new locator.
        val defaultConfig = ua74.ud3a.ue8d.u4a8.ue8d()
        return ua74.ud3a.ue8d.u4a8(defaultConfig)
    }
}
