/*
 * Room entity and Moshi JSON record for a feed. Only url must be supplied; the other constructor
 * properties have defaults, and the database assigns id.
 */
package com.eldavo.task.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Entity
@JsonClass(generateAdapter = true)
data class Rss(@Json(name = "name") @JvmField var name: String = "",
               @Json(name = "url") @JvmField val url: String,
               @Json(name = "latest") @JvmField var latest: String = "",
               @Json(name = "valid") @JvmField var valid: Boolean = true,
               @JvmField var sync: Boolean = true) {
    /**
     * Declared in the body, so id is outside the data class equals, hashCode, copy and toString. A
     * value of 0 lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @Json(name = "id")
    @JvmField
    var id: Long = 0
}
