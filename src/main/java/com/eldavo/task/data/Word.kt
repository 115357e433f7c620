/*
 * Holds a word and its meaning, stored as a Room row in the words table and serialized by Moshi
 * through WordJsonAdapter.
 */
package com.eldavo.task.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Entity(tableName = "words")
@JsonClass(generateAdapter = true)
data class Word(
    @Json(name = "word") @JvmField val word: String,
    @Json(name = "meaning") @JvmField val meaning: String,
    @Json(name = "familiar") @JvmField var familiar: Int = 2,
    @Json(name = "learned") @JvmField var learned: Int = -1,
    @Json(name = "type") @JvmField val type: Int
) {
    /**
     * It is declared outside the constructor, so Room generates it on insert, with 0 marking it as
     * unassigned.
     */
    @PrimaryKey(autoGenerate = true)
    @Json(name = "id") @JvmField var id: Long = 0
}
