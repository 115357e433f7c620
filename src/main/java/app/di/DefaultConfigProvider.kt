package app.di

import app.network.api.ApiHolder
import kotlin.jvm.functions.Function2

object DefaultConfigProvider : Function2<ua5.u4db.ua74.u80f.ue8d, ua5.u4db.ua74.u25d.ue8d, ApiHolder> {
    override fun invoke(P1: ua5.u4db.ua74.u80f.ue8d, p2: ua5.u4db.ua74.u25d.ue8d): ApiHolder {
        // No inputs are used; every call creates a new holder.
        return ApiHolder()
    }
}
