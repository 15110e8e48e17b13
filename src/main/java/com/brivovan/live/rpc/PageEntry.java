/*
 * Reads and writes a one-field Thrift struct, either from a binary protocol stream or from a JSON
 * object keyed by "content". Unknown fields are skipped on read. A null content is left out on
 * write in both forms, so after a round trip a null stays absent.
 */
package com.brivovan.live.rpc;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.json.JSONObject;

/** One entry of PageListResponse's lists: an optional string content under field id 1. */
public class PageEntry implements TBase {
    private static final TStruct structDesc = new TStruct("");
    public static final TField contentField = new TField("content", (byte) 11, (short) 1);
    private String content;

    public String getContent() {
        return content;
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // Reads field headers until the STOP header (type 0). Field 1 is taken only when its type
        // is 11, which readString reads, so a field 1 of another type is skipped rather than
        // misread.
        for (TField field = iprot.readFieldBegin(); field.type != 0; field = iprot.readFieldBegin()) {
            if (field.id == 1 && field.type == 11) {
                content = iprot.readString();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
            // Each field, read or skipped, is closed before the next header, which keeps the
            // stream aligned.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void read(JSONObject json) throws TException {
        if (json.has(contentField.name())) {
            // An absent key leaves content unchanged, so reading into a used instance keeps its
            // earlier value.
            content = json.optString(contentField.name());
        }
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(structDesc);
        if (content != null) {
            oprot.writeFieldBegin(contentField);
            oprot.writeString(content);
            oprot.writeFieldEnd();
        }
        // The stop marker is written even with no fields, since that is what read's loop waits
        // for.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void write(JSONObject json) throws TException {
        try {
            if (content != null) {
                json.put(contentField.name(), content);
            }
        } catch (Exception e) {
            // Wraps any JSON error so callers deal only with TException.
            throw new TException(e);
        }
    }

    public int compareTo(Object other) {
        // Entries order by content; an argument of another class orders by class name, and a null
        // argument throws NullPointerException.
        return other instanceof PageEntry ? TBaseHelper.compareTo(String.valueOf(content), String.valueOf(((PageEntry) other).content))
                : getClass().getName().compareTo(other.getClass().getName());
    }

    public boolean equals(Object that) {
        // equals and hashCode both use content alone, with two nulls equal, so the two agree for
        // hash sets and maps.
        return that instanceof PageEntry && java.util.Objects.equals(content, ((PageEntry) that).content);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(content);
    }
}
