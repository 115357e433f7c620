package com.eldavo.task.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Global app configuration: server URL, version/update info and service keys.
 */
@JsonClass(generateAdapter = true)
data class GlobalConfig(
    @Json(name = "user_base_url") val userBaseUrl: String = "http://server.example:9999/",
    @Json(name = "version_code") val versionCode: Int = 0,
    @Json(name = "version_name") val versionName: String = "4.0",
    @Json(name = "update_info") val updateInfo: String = "",
    @Json(name = "app_url") val appUrl: String = "https://www.coolapk.com/apk/com.example.task",
    @Json(name = "force") val force: Boolean = false,
    @Json(name = "other_info") val otherInfo: String = "",
    @Json(name = "bing_search_key") val bingSearchKey: String = "",
    @Json(name = "translate_key") val translateKey: String = ""
)
