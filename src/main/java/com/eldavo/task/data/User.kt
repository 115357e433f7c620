/*
 * A Moshi-serializable user record whose name maps to the JSON key username; every property has a
 * default.
 */
package com.eldavo.task.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(@Json(name = "username") var name: String = "",
        @Json(name = "avatar") var avatar: String? = null,
        @Json(name = "email") var email: String = "",
        var token: String = "",
        var timestamp: Long = 0)
