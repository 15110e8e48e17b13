// Stand-in for the Agora RTC SDK (io.agora.rtc.mediaio.MediaIO): buffer and pixel-format names.
package io.agora.rtc.mediaio;

public class MediaIO {
    public enum BufferType { BYTE_ARRAY }

    public enum PixelFormat { I420 }
}
