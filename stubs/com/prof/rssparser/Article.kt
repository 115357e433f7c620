// Stand-in for rss-parser 3.x's com.prof.rssparser.Article (the only served build of the library
// needs OkHttp 4): one item of a feed. Only the members the app reads.
package com.prof.rssparser

data class Article(
    var title: String? = null,
    var link: String? = null,
    var description: String? = null,
    var content: String? = null,
    var image: String? = null,
    var pubDate: String? = null
)
