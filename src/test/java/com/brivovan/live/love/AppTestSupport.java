package com.brivovan.live.love;

import com.brivovan.live.love.core.api.ApiUrls;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** For tests that start the whole app (BehindCheckApp): one stub server, and waiting for answers. */
public final class AppTestSupport {
    private static StubServer server;

    /** Starts the stub server once and points the app's server setting at it (before the app starts). */
    public static StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            String address = "http://127.0.0.1:" + server.getPort();
            System.setProperty(ApiUrls.SERVER_PROPERTY, address);
            System.setProperty("loveclub.im", address);
            System.setProperty("loveclub.rtc", address);
        }
        return server;
    }

    /** Runs the main looper until done holds (network answers arrive on other threads), or fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
