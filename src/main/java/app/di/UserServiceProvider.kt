/*
 * Koin definition that creates UserService by passing the Retrofit instance registered under the
 * user_retrofit name, plus the ApiHolder, to AppModule.provideApi.
 */
package app.di

import app.network.api.ApiHolder
import app.network.api.UserService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object UserServiceProvider : (Scope, DefinitionParameters) -> UserService {
    override fun invoke(scope: Scope, params: DefinitionParameters): UserService {
        // 使用 qualifier 来获取正确的 Retrofit 实例
        val retrofit = scope.get<Retrofit>(named("user_retrofit"))
        // Both lookups must succeed before provideApi runs, and either missing definition throws.
        val apiHolder = scope.get<ApiHolder>()

        // 调用已经定义好的 provideApi 函数来创建 UserService
        return AppModule.provideApi(retrofit, apiHolder)
    }
}
