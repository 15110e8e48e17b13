// Stand-in for the customised Thrift runtime's TBase (not the stock libthrift one, which it
// shadows): a struct that reads and writes itself through a TProtocol or a JSONObject.
package org.apache.thrift;

import org.apache.thrift.protocol.TProtocol;
import org.json.JSONObject;

public interface TBase extends Comparable {
    void read(TProtocol iprot) throws TException;

    void write(TProtocol oprot) throws TException;

    void read(JSONObject json) throws TException;

    void write(JSONObject json) throws TException;
}
