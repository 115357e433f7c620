package app.task.ui.flow

import uf8a.ua5.ua2c.u4db.u4db_2

/**
 * 布尔检查适配器，将 Function0<Any?> 转换为 u4db_2。
 *
 * @param delegate 用于获取布尔条件的函数
 */
class BooleanCheckAdapter(private val delegate: () -> Any?) : u4db_2 {
    override fun ຍ(): Boolean {
        val value = delegate()
        // A non-Boolean value from the delegate throws ClassCastException here.
        return value as Boolean
    }
}
