package com.brivovan.live.core.config;

/**
 * App settings handed to SDKs at start. A local placeholder, not the product's key: it reaches a
 * stand-in only.
 */
public class AppConfig {
    public static final String RESOURCE_KEY = "local-resource-key";
}
