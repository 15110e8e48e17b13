// Stand-in for the customised Thrift runtime: the source of a field's wire name, handed to the
// four-argument TField constructor (the app's Crypt / CryptoHolder).
package org.apache.thrift.protocol;

public interface TFieldNames {
    String name(String stored);
}
