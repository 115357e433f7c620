/*
 * Holds a shared predicate that ignores context and returns false on every call.
 */
package com.eldavo.task.ui

val alwaysFalse: () -> Boolean = { false }
