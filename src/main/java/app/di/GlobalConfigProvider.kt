package app.di

import com.eldavo.task.data.GlobalConfig
import kotlin.jvm.functions.Function2

/**
 * 提供 GlobalConfig 对象
 */
object GlobalConfigProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, GlobalConfig> {
    /**
     * Returns a new default instance per call; nothing is read from the scope or params.
     */
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): GlobalConfig {
        // 默认配置数据
        return GlobalConfig()
    }
}
