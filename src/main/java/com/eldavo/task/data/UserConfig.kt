/*
 * A Moshi-serializable settings record with a push flag defaulting to false.
 */
package com.eldavo.task.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserConfig(@Json(name = "push") val push: Boolean = false)
