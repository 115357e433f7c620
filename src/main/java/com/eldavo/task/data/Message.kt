package com.eldavo.task.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Generic message envelope: code + text + optional data.
 */
@JsonClass(generateAdapter = true)
data class Message(
    @Json(name = "status") val status: Int,
    @Json(name = "info") val info: String,
    @Json(name = "data") val data: String?
)
