/*
 * Lazily builds one shared OkHttpClient, reached through INSTANCE, whose connect, read and write
 * timeouts all use DEFAULT_TIMEOUT_IN_SECONDS.
 */
package com.mt.http.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class OkHttpClientManager private constructor() {
    var mClient: OkHttpClient

    init {
        val builder: OkHttpClient.Builder = OkHttpClient().newBuilder()
            .connectTimeout(DEFAULT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)

        mClient = builder.build()
    }

    companion object {
        const val DEFAULT_TIMEOUT_IN_SECONDS: Long = 300L

        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first reads still create one
         * manager.
         */
        val INSTANCE: OkHttpClientManager by lazy {
            OkHttpClientManager()
        }
    }
}
