package app.di

import app.network.api.ApiHolder
import app.network.api.ApiService
import kotlin.jvm.functions.Function2

object RequestProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, ApiService> {
    override fun invoke(p1: ua5.u4db.ua74.u80f.ue8d, params: ua5.u4db.ua74.u25d.ue8d): ApiService {
        // 使用 qualifier 来获取正确的 Retrofit 实例
        val retrofit = p1.ຍ(uff.ua8f::class, ua5.ue8d.u4db.uaac.ӛ("user_retrofit"), null) as uff.ua8f
        // The holder is resolved separately and handed to provideApi together with the retrofit.
        val apiHolder = p1.ຍ(ApiHolder::class, null, null) as ApiHolder

        // 调用已经定义好的 provideApi 函数来创建 ApiService
        return app.di.AppModule.provideApi(retrofit, apiHolder)
    }
}
