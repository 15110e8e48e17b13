/*
 * Warms Glide's cache for each URL through the application context, keeping the decoded resource
 * on disk so later loads of the same URLs can be served from it.
 */
@file:JvmName("ImagePreloader")

package com.brivovan.live.preload

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.brivovan.live.love.LoveClubApplication

fun preloadImages(images: List<String>) {
    for (url in images) {
        Glide.with(LoveClubApplication.getInstance()).load(url).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .preload()
    }
}
