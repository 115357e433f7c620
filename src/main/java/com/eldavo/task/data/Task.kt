package com.eldavo.task.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only body and sync have defaults; every other field must appear in the JSON or decoding fails.
 */
@JsonClass(generateAdapter = true)
data class Task(@Json(name = "title") val title: String,
                @Json(name = "imgUrl") val imgUrl: String,
                @Json(name = "url") val url: String,
                @Json(name = "subtitle") val subtitle: String,
                @Json(name = "priority") val priority: Int,
                @Json(name = "timestamp") val timestamp: Long,
                @Json(name = "body") val body: String = "",
                var sync: Boolean = true) {
    @Json(name = "id")
    var id: Long = 0
}
