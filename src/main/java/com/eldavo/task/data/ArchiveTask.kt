package com.eldavo.task.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchiveTask(

    @Json(name = "title")
    val title: String,

    @Json(name = "imgUrl")
    val imgUrl: String,

    @Json(name = "url")
    val url: String,

    @Json(name = "subtitle")
    val subtitle: String,

    @Json(name = "timestamp")
    val timestamp: Long,

    var sync: Boolean = true

){
    /**
     * Declared outside the constructor, so it is not part of equals or hashCode and defaults to 0.
     */
    @Json(name = "id")
    var id: Long = 0
}
