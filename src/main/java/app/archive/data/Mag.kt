/*
 * Immutable value holding one magazine issue's id, image URL and date.
 */
package app.archive.data

data class Mag(
    val id: String,
    val imgUrl: String,
    val date: String
)
