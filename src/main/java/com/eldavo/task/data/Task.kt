/*
 * Room entity stored in table tasks and Moshi JSON record of an item with title, image and link
 * URLs, subtitle, priority and timestamp. body and sync default to empty and true.
 */
package com.eldavo.task.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Entity(tableName = "tasks")
@JsonClass(generateAdapter = true)
data class Task(@Json(name = "title") @JvmField val title: String,
                @Json(name = "imgUrl") @JvmField val imgUrl: String,
                @Json(name = "url") @JvmField val url: String,
                @Json(name = "subtitle") @JvmField val subtitle: String,
                @Json(name = "priority") @JvmField val priority: Int,
                @Json(name = "timestamp") @JvmField val timestamp: Long,
                @Json(name = "body") @JvmField val body: String = "",
                @JvmField var sync: Boolean = true) {
    /**
     * Declared outside the constructor, so equals ignores id and copy resets it to 0. Room
     * replaces 0 with a generated key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @Json(name = "id")
    @JvmField
    var id: Long = 0
}
