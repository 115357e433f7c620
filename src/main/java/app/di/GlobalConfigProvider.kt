/*
 * Koin definition that ignores scope and parameters and returns a newly constructed GlobalConfig
 * each time it is invoked.
 */
package app.di

import com.eldavo.task.data.GlobalConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 提供 GlobalConfig 对象
 */
object GlobalConfigProvider : (Scope, DefinitionParameters) -> GlobalConfig {
    override fun invoke(scope: Scope, params: DefinitionParameters): GlobalConfig {
        // 默认配置数据
        return GlobalConfig()
    }
}
