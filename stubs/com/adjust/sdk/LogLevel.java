// Stand-in for the Adjust attribution SDK (com.adjust.sdk): no attribution service or network here; nothing is sent.
package com.adjust.sdk;

public enum LogLevel {
    SUPRESS
}
