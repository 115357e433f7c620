/*
 * Supplies a ue08_2 instance on each invoke by passing its class, qualifier and parameters lambda
 * to a lookup reached from the callbacks.
 */
package com.eldavo.task.ui

import android.content.ComponentCallbacks

import ua5.ue8d.u4db.uaac

import ua74.ud3a.ue8d.ue08_2

import ua5.u4db.ua74.u213.ue8d

class ComponentProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> ue08_2 {
    override fun invoke(): ue08_2 = uaac.ຍ(callbacks).ຍ.ӛ()
        .ຍ(ue08_2::class, qualifier, parameters)
}
