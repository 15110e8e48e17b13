// Stand-in for SVGAPlayer (com.opensource.svgaplayer) SVGAVideoEntity: the loaded animation file.
// The stand-in keeps its bytes and does not decode them (no renderer here).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final String cacheKey;
    private final byte[] data;

    public SVGAVideoEntity(String cacheKey, byte[] data) {
        this.cacheKey = cacheKey;
        this.data = data;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public byte[] getData() {
        return data;
    }
}
