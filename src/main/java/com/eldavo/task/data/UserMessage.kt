/*
 * A JSON envelope that pairs a status code and info text with an optional User under the data key.
 */
package com.eldavo.task.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserMessage(
    @Json(name = "status") val status: Int,
    @Json(name = "info") val info: String,
    @Json(name = "data") val user: User?
)
