package com.brivovan.live.love.gift.download

import com.brivovan.live.app.context.AppContextHolder
import com.brivovan.live.love.util.CommonUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads gift resources (effect files named by URL) into the cache folder "gift_res", one
 * file per URL named by the URL's md5. Runs on the caller's thread.
 */
class GiftDownloadManager private constructor() {
    private val client = OkHttpClient()

    /** Fetches each URL not yet on disk; with force, fetches them all again. */
    fun download(urls: List<*>, force: Boolean) {
        val dir = File(AppContextHolder.getContext().cacheDir, "gift_res")
        dir.mkdirs()
        for (url in urls) {
            if (url !is String || url.isEmpty()) continue
            val file = File(dir, CommonUtils.md5(url))
            if (file.exists() && !force) continue
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        val part = File(dir, file.name + ".part")
                        part.outputStream().use { body.byteStream().copyTo(it) }
                        part.renameTo(file)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private val INSTANCE = GiftDownloadManager()

        fun getInstance() = INSTANCE
    }
}
