/*
 * Supplies the User on each invoke by looking it up by class, with the optional qualifier and
 * parameters lambda, through the callbacks.
 */
package com.eldavo.task.ui

import android.content.ComponentCallbacks

import com.eldavo.task.data.User

import ua5.ue8d.u4db.uaac

import ua5.u4db.ua74.u213.ue8d

class UserProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> User {
    override fun invoke(): User = uaac.ຍ(callbacks).ຍ.ӛ()
        .ຍ(User::class, qualifier, parameters)
}
