package app.di

import app.network.api.ApiHolder
import app.network.api.UserService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object RequestProvider : (Scope, DefinitionParameters) -> UserService {
    override fun invoke(p1: Scope, params: DefinitionParameters): UserService {
        // 使用 qualifier 来获取正确的 Retrofit 实例
        val retrofit = p1.get<Retrofit>(Retrofit::class, named("user_retrofit"), null)
        // The holder is resolved separately and handed to provideApi together with the retrofit.
        val apiHolder = p1.get<ApiHolder>(ApiHolder::class, null, null)

        // 调用已经定义好的 provideApi 函数来创建 UserService
        return app.di.AppModule.provideApi(retrofit, apiHolder)
    }
}
