package com.eldavo.task.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * familiar defaults to 2 and learned to -1 when their keys are absent.
 */
@JsonClass(generateAdapter = true)
data class Word(
    @Json(name = "word") val word: String,
    @Json(name = "meaning") val meaning: String,
    @Json(name = "familiar") var familiar: Int = 2,
    @Json(name = "learned") var learned: Int = -1,
    @Json(name = "type") val type: Int
) {
    /**
     * Declared outside the constructor, so the adapter sets it after construction.
     */
    @Json(name = "id") var id: Long = 0
}
