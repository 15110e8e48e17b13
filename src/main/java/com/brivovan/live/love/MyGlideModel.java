/*
 * Uses the same memory and disk cache sizing as BrivoVanGlideModel. It registers an OkHttp client
 * with the same timeouts and retry, but with only an SslHelper hostname verifier, keeping OkHttp's
 * default socket factory and trust manager.
 */
package com.brivovan.live.love;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.brivovan.live.core.util.SslHelper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyGlideModel implements GlideModule
{
    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        // A tenth of the heap limit: a 256 MiB heap gives 26,843,545 bytes.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 10;
        LruResourceCache memoryCache = new LruResourceCache(memoryCacheSize);
        builder.setMemoryCache(memoryCache);
        // 最多80M
        int SIZE_20M = 1024 * 1024 * 80;
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "image_cache", SIZE_20M));

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry)
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .hostnameVerifier(new SslHelper.AppHostnameVerifier());

        // Uses replace, not append, so this loader serves every GlideUrl instead of Glide's
        // built-in one.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }

}
