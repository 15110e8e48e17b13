package com.brivovan.live.love.memory;

import com.brivovan.live.app.context.AppContextHolder;
import com.bumptech.glide.Glide;

/** Frees image memory when the system asks the application to. */
public class MemoryManager {

    public static void onLowMemory() {
        Glide.get(AppContextHolder.getContext()).clearMemory();
    }

    public static void onTrimMemory(int level) {
        Glide.get(AppContextHolder.getContext()).trimMemory(level);
    }
}
