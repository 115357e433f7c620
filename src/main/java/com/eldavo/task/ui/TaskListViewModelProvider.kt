/*
 * Supplies a u25e_2 instance on each invoke by passing the owner, its class, the qualifier and the
 * parameters straight to uaac.ຍ.
 */
package com.eldavo.task.ui

import ua5.ue8d.u4db.uaac

import app.task.viewmodel.work.u25e_2

import uf8a.u797.u790

import ua5.u4db.ua74.u213.ue8d

class TaskListViewModelProvider(
    private val owner: u790,
    private val qualifier: ue8d?,
    private val parameters: (() -> Any?)?,
) : () -> u25e_2 {
    override fun invoke(): u25e_2 = uaac.ຍ(
        owner,
        u25e_2::class,
        qualifier,
        parameters,
    )
}
