/*
 * Supplies a u99f instance on each invoke through a class-based lookup reached from the callbacks,
 * forwarding the optional qualifier and parameters.
 */
package com.eldavo.task.ui

import android.content.ComponentCallbacks

import ua5.ue8d.u4db.uaac

import uf8a.u69c.u99f

import ua5.u4db.ua74.u213.ue8d

class DependencyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> u99f {
    override fun invoke(): u99f = uaac.ຍ(callbacks).ຍ.ӛ()
        .ຍ(u99f::class, qualifier, parameters)
}
