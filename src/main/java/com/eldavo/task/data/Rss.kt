package com.eldavo.task.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field except url has a default, so JSON missing them still decodes; id sits outside the
 * constructor and stays 0 unless the JSON sets it.
 */
@JsonClass(generateAdapter = true)
data class Rss(@Json(name = "name") var name: String = "",
               @Json(name = "url") val url: String,
               @Json(name = "latest") var latest: String = "",
               @Json(name = "valid") var valid: Boolean = true,
               var sync: Boolean = true) {
    @Json(name = "id")
    var id: Long = 0
}
