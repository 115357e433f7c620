/*
 * Holds one archived item, stored as a Room row in the archive table and mapped to JSON by Moshi
 * under the same names.
 */
package com.eldavo.task.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Entity(tableName = "archive")
@JsonClass(generateAdapter = true)
data class ArchiveTask(

    @Json(name = "title")
    @JvmField
    val title: String,

    @Json(name = "imgUrl")
    @JvmField
    val imgUrl: String,

    @Json(name = "url")
    @JvmField
    val url: String,

    @Json(name = "subtitle")
    @JvmField
    val subtitle: String,

    @Json(name = "timestamp")
    @JvmField
    val timestamp: Long,

    @JvmField
    var sync: Boolean = true

){
    /**
     * Outside the constructor, so data-class equality and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    @Json(name = "id")
    @JvmField
    var id: Long = 0
}
