/*
 * Moves a user's level, a list of id strings and a page type string through Thrift, either as a
 * binary protocol stream or as JSON. Reading accepts each field only under its expected id and
 * wire type and skips anything else. Writing always emits the level and emits the other two only
 * when they are non-null. compareTo orders by the same fields in the same order: level, then list,
 * then page type.
 */
package com.brivovan.live.rpc;

import com.mt.http.protocols.Crypt;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The per-user config from USER_CONFIG: the user's level (id 1), the id list matched by
 * UserSession.isInList (id 2) and the stranger page type (id 3). The JSON form keys each field by
 * its descriptor name.
 */
public class UserConfig implements TBase {
    private static final TStruct STRUCT_DESC = new TStruct("");
    public static final TField USER_LEVEL_FIELD_DESC = new TField("user_level", TType.I32, (short) 1, Crypt.shared());
    public static final TField ID_LIST_FIELD_DESC = new TField("id_list", TType.LIST, (short) 2, Crypt.shared());
    public static final TField STRANGER_PAGE_TYPE_FIELD_DESC = new TField("stranger_page_type", TType.STRING, (short) 3, Crypt.shared());

    /**
     * A primitive, so it reads as 0 when absent and is always written, unlike the two nullable
     * fields.
     */
    private int userLevel;
    private List<String> idList;
    private String strangerPageType;

    public int getUserLevel() {
        return userLevel;
    }

    public List<String> getIdList() {
        return idList;
    }

    public String getStrangerPageType() {
        return strangerPageType;
    }

    @Override
    public int compareTo(Object other) {
        // Compares by exact class, so a subclass instance is ordered by class name rather than by
        // its fields; a null argument throws NullPointerException.
        if (!UserConfig.class.equals(other.getClass())) {
            return UserConfig.class.getName().compareTo(other.getClass().getName());
        }
        UserConfig that = (UserConfig) other;
        int c = TBaseHelper.compareTo(userLevel, that.userLevel);
        if (c != 0) {
            return c;
        }
        // Presence is compared first: false sorts before true, so a config without a list orders
        // before one with any list, even an empty one.
        c = TBaseHelper.compareTo(idList != null, that.idList != null);
        if (c != 0) {
            return c;
        }
        // Reached only when both lists are present or both are null, since presence was equal
        // above.
        c = idList == null ? 0 : TBaseHelper.compareTo(idList, that.idList);
        if (c != 0) {
            return c;
        }
        c = TBaseHelper.compareTo(strangerPageType != null, that.strangerPageType != null);
        // Page types compare the same way; for example "a" against "b" gives a negative value, and
        // null against null gives 0.
        return c != 0 || strangerPageType == null ? c : strangerPageType.compareTo(that.strangerPageType);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        for (;;) {
            TField field = iprot.readFieldBegin();
            // The STOP header ends the struct; every other field is consumed in full so that the
            // next header lines up.
            if (field.type == TType.STOP) {
                break;
            }
            if (field.id == 1 && field.type == TType.I32) {
                userLevel = iprot.readI32();
            } else if (field.id == 2 && field.type == TType.LIST) {
                TList list = iprot.readListBegin();
                // Replaces any earlier list; list.size comes from the stream's list header and
                // sizes the new ArrayList.
                idList = new ArrayList<>(list.size);
                for (int i = 0; i < list.size; i++) {
                    idList.add(iprot.readString());
                }
                iprot.readListEnd();
            } else if (field.id == 3 && field.type == TType.STRING) {
                strangerPageType = iprot.readString();
            } else {
                // A known id with an unexpected wire type also lands here and is skipped.
                TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        // Written with no presence check, so reading this output back always sets the level.
        oprot.writeFieldBegin(USER_LEVEL_FIELD_DESC);
        oprot.writeI32(userLevel);
        oprot.writeFieldEnd();
        if (idList != null) {
            oprot.writeFieldBegin(ID_LIST_FIELD_DESC);
            // The list header carries the element type STRING and the count; the elements follow
            // it.
            oprot.writeListBegin(new TList(TType.STRING, idList.size()));
            for (String id : idList) {
                oprot.writeString(id);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (strangerPageType != null) {
            oprot.writeFieldBegin(STRANGER_PAGE_TYPE_FIELD_DESC);
            oprot.writeString(strangerPageType);
            oprot.writeFieldEnd();
        }
        // The stop marker is what read's STOP check looks for.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void read(JSONObject json) throws TException {
        try {
            // Absent keys leave the current values unchanged, so reading into a used instance
            // merges the new data into the old.
            if (json.has(USER_LEVEL_FIELD_DESC.name())) {
                userLevel = json.optInt(USER_LEVEL_FIELD_DESC.name());
            }
            // optJSONArray returns null when the key is missing or does not hold an array, and
            // either case keeps the current idList.
            JSONArray array = json.optJSONArray(ID_LIST_FIELD_DESC.name());
            if (array != null) {
                idList = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    idList.add(array.getString(i));
                }
            }
            if (json.has(STRANGER_PAGE_TYPE_FIELD_DESC.name())) {
                strangerPageType = json.optString(STRANGER_PAGE_TYPE_FIELD_DESC.name());
            }
        } catch (Exception e) {
            // Any JSON error while reading elements surfaces as a TException.
            throw new TException(e);
        }
    }

    @Override
    public void write(JSONObject json) throws TException {
        try {
            // Matches write(TProtocol): the level is always written, and the other fields only
            // when they are non-null.
            json.put(USER_LEVEL_FIELD_DESC.name(), userLevel);
            if (idList != null) {
                json.put(ID_LIST_FIELD_DESC.name(), new JSONArray(idList));
            }
            if (strangerPageType != null) {
                json.put(STRANGER_PAGE_TYPE_FIELD_DESC.name(), strangerPageType);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
