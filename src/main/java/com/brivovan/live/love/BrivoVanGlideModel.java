/*
 * Sizes Glide's memory and disk caches and sends every GlideUrl load through a custom OkHttp
 * client. registerComponents replaces the default URL loader, so image requests use this client's
 * timeouts, retry and SslHelper TLS settings.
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

public class BrivoVanGlideModel implements GlideModule
{
    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        // The cast binds to maxMemory() before the division, so a 512 MiB heap (536,870,912 bytes)
        // gives a 53,687,091-byte cache.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 10;
        LruResourceCache memoryCache = new LruResourceCache(memoryCacheSize);
        builder.setMemoryCache(memoryCache);
        // 最多80M
        int SIZE_20M = 1024 * 1024 * 80;
        // 80 * 1024 * 1024 = 83,886,080 bytes, kept in the "image_cache" folder of the app's
        // internal cache directory.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "image_cache", SIZE_20M));

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry)
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(SslHelper.getSslSocketFactory(), new SslHelper.AppTrustManager())
                .hostnameVerifier(new SslHelper.AppHostnameVerifier());

        OkHttpClient client = builder.build();
        // Uses replace, not append, so this loader serves every GlideUrl.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

}
