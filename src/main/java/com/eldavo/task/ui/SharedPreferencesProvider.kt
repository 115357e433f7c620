/*
 * Supplies SharedPreferences on each invoke by passing that class, the optional qualifier and the
 * optional parameters lambda to a lookup reached from the callbacks.
 */
package com.eldavo.task.ui

import android.content.ComponentCallbacks
import android.content.SharedPreferences

import ua5.ue8d.u4db.uaac

import ua5.u4db.ua74.u213.ue8d

class SharedPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences = uaac.ຍ(callbacks).ຍ.ӛ()
        .ຍ(SharedPreferences::class, qualifier, parameters)
}
