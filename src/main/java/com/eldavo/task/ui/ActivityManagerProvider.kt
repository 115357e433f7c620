/*
 * Supplies an ActivityManager whenever it is invoked, by passing its class, the optional qualifier
 * and the optional parameters lambda to a lookup reached from the stored callbacks.
 */
package com.eldavo.task.ui

import android.app.ActivityManager
import android.content.ComponentCallbacks

import ua5.ue8d.u4db.uaac

import ua5.u4db.ua74.u213.ue8d

class ActivityManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> ActivityManager {
    override fun invoke(): ActivityManager = uaac.ຍ(callbacks).ຍ.ӛ()
        .ຍ(ActivityManager::class, qualifier, parameters)
}
