// Stand-in for rss-parser 3.x's com.prof.rssparser.Parser (the only served build of the library
// needs OkHttp 4, the app uses OkHttp 3): getChannel fetches an RSS 2.0 feed over HTTP and parses
// it with XmlPullParser into the channel title and its items (title, link, description,
// content:encoded, image from enclosure / media:content / media:thumbnail / an <img> in the
// description, pubDate).
package com.prof.rssparser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.InputStream

class Parser {

    private val client = OkHttpClient()

    suspend fun getChannel(url: String): Channel = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
            val body = response.body() ?: throw IOException("Empty body for $url")
            parse(body.byteStream())
        }
    }

    private fun parse(input: InputStream): Channel {
        val xml = XmlPullParserFactory.newInstance().newPullParser()
        xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        xml.setInput(input, null)
        var title: String? = null
        val articles = mutableListOf<Article>()
        var article: Article? = null
        val path = ArrayList<String>()
        var event = xml.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = xml.name
                val parent = path.lastOrNull()
                if (name == "item" && parent == "channel") {
                    article = Article()
                } else if (article != null && parent == "item") {
                    when (name) {
                        "title" -> article.title = readText(xml)
                        "link" -> article.link = readText(xml)
                        "description" -> article.description = readText(xml)
                        "content:encoded" -> article.content = readText(xml)
                        "pubDate" -> article.pubDate = readText(xml)
                        "enclosure", "media:content", "media:thumbnail" -> {
                            val type = xml.getAttributeValue(null, "type")
                            val medium = xml.getAttributeValue(null, "medium")
                            val isImage = type?.startsWith("image") ?: (medium == null || medium == "image")
                            if (article.image == null && isImage) article.image = xml.getAttributeValue(null, "url")
                        }
                    }
                } else if (name == "title" && parent == "channel") {
                    title = readText(xml)
                }
                // readText leaves the parser on the element's end tag
                if (xml.eventType == XmlPullParser.START_TAG) path.add(name)
            } else if (event == XmlPullParser.END_TAG) {
                if (xml.name == "item" && article != null) {
                    if (article.image == null) article.image = imageIn(article.description ?: article.content)
                    articles.add(article)
                    article = null
                }
                if (path.isNotEmpty()) path.removeAt(path.size - 1)
            }
            event = xml.next()
        }
        return Channel(title, articles)
    }

    /** The text of the current element (CDATA included, nested tags skipped); ends on its end tag. */
    private fun readText(xml: XmlPullParser): String {
        val text = StringBuilder()
        var depth = 1
        while (depth > 0) {
            when (xml.next()) {
                XmlPullParser.TEXT -> text.append(xml.text)
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.END_DOCUMENT -> break
            }
        }
        return text.toString().trim()
    }

    private fun imageIn(html: String?): String? =
        html?.let { IMG.find(it)?.groupValues?.get(1) }

    private companion object {
        val IMG = Regex("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)
    }
}
