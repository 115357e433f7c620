/*
 * Supplies the GlobalConfig on each invoke by looking it up by class, together with the optional
 * qualifier and parameters lambda, through the stored callbacks.
 */
package com.eldavo.task.ui

import android.content.ComponentCallbacks

import com.eldavo.task.data.GlobalConfig

import ua5.ue8d.u4db.uaac

import ua5.u4db.ua74.u213.ue8d

class GlobalConfigProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> GlobalConfig {
    override fun invoke(): GlobalConfig = uaac.ຍ(callbacks).ຍ.ӛ()
        .ຍ(GlobalConfig::class, qualifier, parameters)
}
