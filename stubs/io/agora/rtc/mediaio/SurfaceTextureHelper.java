// Stand-in for the Agora RTC SDK (io.agora.rtc.mediaio.SurfaceTextureHelper): no GL thread or EGL
// context here; it only names the thread it would render on.
package io.agora.rtc.mediaio;

public class SurfaceTextureHelper {
    private final String threadName;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, Object sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    /** No EGL here: null. */
    public Object getEglContext() {
        return null;
    }
}
