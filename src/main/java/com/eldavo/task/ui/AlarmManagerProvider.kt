/*
 * Supplies an AlarmManager on each invoke by handing its class, the optional qualifier and the
 * optional parameters lambda to a lookup reached from the callbacks.
 */
package com.eldavo.task.ui

import android.app.AlarmManager
import android.content.ComponentCallbacks

import ua5.ue8d.u4db.uaac

import ua5.u4db.ua74.u213.ue8d

class AlarmManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> AlarmManager {
    override fun invoke(): AlarmManager = uaac.ຍ(callbacks).ຍ.ӛ()
        .ຍ(AlarmManager::class, qualifier, parameters)
}
