/*
 * Holds a title, cover and url together as one immutable value.
 */
package app.archive.data

data class LiveInfo(val title: String, val cover: String, val url: String)
