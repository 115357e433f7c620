/*
 * Supplies a u4db instance on each invoke by looking it up by class, with the optional qualifier
 * and parameters, through the callbacks.
 */
package com.eldavo.task.ui

import android.content.ComponentCallbacks

import ua5.ue8d.u4db.uaac

import app.network.api.u4db

import ua5.u4db.ua74.u213.ue8d

class ApiServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> u4db {
    override fun invoke(): u4db = uaac.ຍ(callbacks).ຍ.ӛ()
        .ຍ(u4db::class, qualifier, parameters)
}
