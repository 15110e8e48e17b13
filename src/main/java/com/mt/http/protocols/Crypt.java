package com.mt.http.protocols;

import org.apache.thrift.protocol.TFieldNames;

/**
 * Source of the protocol structs' field names. The names are hidden values; they are carried as
 * written and decoded nowhere.
 */
public class Crypt implements TFieldNames {
    private static final Crypt INSTANCE = new Crypt();

    public static Crypt shared() {
        return INSTANCE;
    }

    @Override
    public String name(String stored) {
        return stored;
    }
}
