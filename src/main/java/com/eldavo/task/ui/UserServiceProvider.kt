package com.eldavo.task.ui

import android.content.ComponentCallbacks

import app.network.api.uaac

import ua5.u4db.ua74.u213.ue8d

class UserServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> uaac {
    /**
     * The lookup is written with its full package because the imported uaac here names the
     * returned type.
     */
    override fun invoke(): uaac = ua5.ue8d.u4db.uaac.ຍ(callbacks).ຍ.ӛ()
        .ຍ(uaac::class, qualifier, parameters)
}
