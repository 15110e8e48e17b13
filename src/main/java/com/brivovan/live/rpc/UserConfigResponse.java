/*
 * Holds a Thrift response made of an int code and an optional UserConfig, and converts it to and
 * from both a Thrift protocol stream and a JSONObject. The protocol read and write mirror each
 * other: code is always written as field 1, data as field 2 only when non-null, and the reader
 * loops until STOP, skipping fields it does not know. The JSON pair uses the descriptors' names as
 * keys and wraps any failure in a TException. Neither read clears fields first, so a field missing
 * from the input keeps its current value.
 */
package com.brivovan.live.rpc;

import com.mt.http.protocols.Crypt;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;

/**
 * The USER_CONFIG answer: the outcome code (id 1) and the UserConfig struct (id 2), absent when
 * null.
 */
public class UserConfigResponse implements TBase {
    private static final TStruct STRUCT_DESC = new TStruct("");
    /**
     * The ids 1 and 2 here must match the ids that read(TProtocol) checks, or written fields will
     * be skipped when read back.
     */
    public static final TField CODE_FIELD_DESC = new TField("code", TType.I32, (short) 1, Crypt.shared());
    public static final TField DATA_FIELD_DESC = new TField("data", TType.STRUCT, (short) 2, Crypt.shared());

    private int code;
    private UserConfig data;

    public int getCode() {
        return code;
    }

    public UserConfig getData() {
        return data;
    }

    @Override
    public int compareTo(Object other) {
        // Objects of another class are ordered by class name. A null other throws
        // NullPointerException at getClass.
        if (!UserConfigResponse.class.equals(other.getClass())) {
            return UserConfigResponse.class.getName().compareTo(other.getClass().getName());
        }
        UserConfigResponse that = (UserConfigResponse) other;
        int c = TBaseHelper.compareTo(code, that.code);
        if (c != 0) {
            return c;
        }
        // Presence is compared first, so a null data sorts before a non-null one.
        // UserConfig.compareTo is reached only when both sides hold data; when both are null, c is
        // 0 and is returned.
        c = TBaseHelper.compareTo(data != null, that.data != null);
        return c != 0 || data == null ? c : data.compareTo(that.data);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // Each pass handles one field header, and only a STOP header ends the loop.
        for (;;) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // Both id and type must match, so a field 1 that arrives with another type is skipped,
            // not misread.
            if (field.id == 1 && field.type == TType.I32) {
                code = iprot.readI32();
            } else if (field.id == 2 && field.type == TType.STRUCT) {
                // A fresh UserConfig is built for each field 2 read, so a repeated field 2
                // replaces the earlier one.
                data = new UserConfig();
                data.read(iprot);
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(CODE_FIELD_DESC);
        oprot.writeI32(code);
        oprot.writeFieldEnd();
        // A code of 0 is still written, but a null data leaves field 2 out entirely.
        if (data != null) {
            oprot.writeFieldBegin(DATA_FIELD_DESC);
            data.write(oprot);
            oprot.writeFieldEnd();
        }
        // The STOP marker ends the reader's field loop in read(TProtocol).
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void read(JSONObject json) throws TException {
        try {
            // A missing "code" key leaves code unchanged; optInt gives 0 for a value that is not a
            // number.
            if (json.has(CODE_FIELD_DESC.name())) {
                code = json.optInt(CODE_FIELD_DESC.name());
            }
            // optJSONObject returns null when the key is missing or is not an object, and data is
            // then left as it was.
            JSONObject object = json.optJSONObject(DATA_FIELD_DESC.name());
            if (object != null) {
                data = new UserConfig();
                data.read(object);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    @Override
    public void write(JSONObject json) throws TException {
        try {
            json.put(CODE_FIELD_DESC.name(), code);
            if (data != null) {
                JSONObject object = new JSONObject();
                data.write(object);
                json.put(DATA_FIELD_DESC.name(), object);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
