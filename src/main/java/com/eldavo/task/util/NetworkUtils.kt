package com.eldavo.task.util

import okhttp3.OkHttpClient
import okhttp3.Request

object NetworkUtils {
    private val client by lazy { OkHttpClient() }

    /** Blocking GET of [url]; the answer is only closed, never read. */
    fun ping(url: String) {
        // execute() blocks the calling thread, so ping must run off the main thread.
        client.newCall(Request.Builder().url(url).build()).execute().close()
    }
}
