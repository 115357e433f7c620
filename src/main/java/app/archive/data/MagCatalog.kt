/*
 * Immutable id and title pair for one magazine catalog entry.
 */
package app.archive.data

data class MagCatalog(
    val id: String,
    val title: String
)
