/*
 * Immutable value holding six integer padding edges, including start and end.
 */
package app.di

data class ViewPaddingState(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val start: Int,
    val end: Int,
)
