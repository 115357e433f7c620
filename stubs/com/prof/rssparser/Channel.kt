// Stand-in for rss-parser 3.x's com.prof.rssparser.Channel (the only served build of the library
// needs OkHttp 4): a parsed feed, its title and its items. Only the members the app reads.
package com.prof.rssparser

data class Channel(
    val title: String?,
    val articles: List<Article>
)
