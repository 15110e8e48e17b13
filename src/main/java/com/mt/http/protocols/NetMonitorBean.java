/*
 * Holds five values (an int cost, a String path, a long start_time, an int status_code and a
 * String msg) and converts them to and from a Thrift protocol stream and an org.json JSONObject.
 * The three primitive fields record whether they were set in a shared boolean vector, while the
 * two strings count as set when non-null. Setters, both read methods and the full constructor
 * raise the flags, and clear and the unset methods lower them. compareTo orders by each field's
 * set state and then its value, while equals compares values and matches the strings by presence.
 */
package com.mt.http.protocols;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.json.JSONObject;

public class NetMonitorBean implements TBase {

    private static final TStruct STRUCT_DESC = new TStruct("");

    /**
     * Each descriptor pairs a wire type with a field id: in Thrift's type codes 8 is a 32-bit int,
     * 11 a string and 10 a 64-bit long, and ids 1 to 5 are what read switches on. Each
     * descriptor's name() is also the key used in the JSON forms.
     */
    public static final TField COST_FIELD_DESC = new TField("244EC4060FE75399A7A701562C169E36", (byte) 8, (short) (1), Crypt.shared());
    public static final TField PATH_FIELD_DESC = new TField("572EEC319268737471CEC29C941EF1F9", (byte) 11, (short) (2), Crypt.shared());
    public static final TField START_TIME_FIELD_DESC = new TField("35E1109BA8499F468EA10AE1092CF6CE", (byte) 10, (short) (3), Crypt.shared());
    public static final TField STATUS_CODE_FIELD_DESC = new TField("F38A14826304D777918BC6F12C24BAC9", (byte) 8, (short) (4), Crypt.shared());
    public static final TField MSG_FIELD_DESC = new TField("C0A5EBF1F62FD4124D3ABD9C9F439331", (byte) 11, (short) (5), Crypt.shared());

    /**
     * The primitives default to 0 and keep their set state in __isset_vector; path and msg have no
     * flag and count as unset when null.
     */
    private int cost;
    private String path;
    private long start_time;
    private int status_code;
    private String msg;

    
    /**
     * Slots in __isset_vector: cost uses 0, start_time 1 and status_code 2, so the vector's length
     * of 3 must cover every index.
     */
    private static final int __COST_ISSET_ID = 0;

    private static final int __START_TIME_ISSET_ID = 1;

    private static final int __STATUS_CODE_ISSET_ID = 2;

    /**
     * A stored value of 0 cannot by itself tell "set to zero" from "never set", so this flag per
     * primitive records it.
     */
    private boolean[] __isset_vector = new boolean[3];

    public NetMonitorBean() {
    }

    /**
     * Marks all three primitives as set; path and msg count as set only if the arguments are
     * non-null.
     */
    public NetMonitorBean(int cost, String path, long start_time, int status_code, String msg) {
        this();
        this.cost = cost;
        setCostIsSet(true);
        this.path = path;
        this.start_time = start_time;
        setStart_timeIsSet(true);
        this.status_code = status_code;
        setStatus_codeIsSet(true);
        this.msg = msg;
    }

    /**
     * Copies the flags first so the copy reports the same set state. The strings are shared by
     * reference, which needs no deeper copy because String is immutable, and an unset one is null
     * in both objects either way.
     */
    public NetMonitorBean(NetMonitorBean other) {
        boolean[] vector = other.__isset_vector;
        System.arraycopy(vector, 0, __isset_vector, 0, vector.length);
        this.cost = other.cost;
        if (other.isSetPath()) {
            this.path = other.path;
        }
        this.start_time = other.start_time;
        this.status_code = other.status_code;
        if (other.isSetMsg()) {
            this.msg = other.msg;
        }
    }

    /**
     * Returns every field to its default, with the primitives at 0 and their flags lowered, and
     * the strings at null.
     */
    public void clear() {
        this.setCostIsSet(false);
        this.cost = 0;
        this.path = null;
        this.setStart_timeIsSet(false);
        this.start_time = 0;
        this.setStatus_codeIsSet(false);
        this.status_code = 0;
        this.msg = null;
    }

    public int getCost() {
        return this.cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
        setCostIsSet(true);
    }

    /**
     * Lowers only the flag; the stored cost keeps its value and write still emits it.
     */
    public void unsetCost() {
        __isset_vector[__COST_ISSET_ID] = false;
    }

    public boolean isSetCost() {
        return __isset_vector[__COST_ISSET_ID];
    }

    public void setCostIsSet(boolean b) {
        this.__isset_vector[__COST_ISSET_ID] = b;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void unsetPath() {
        this.path = null;
    }

    public boolean isSetPath() {
        return (this.path != null);
    }

    /**
     * Passing true has no effect, because a string counts as set only by being non-null; false
     * drops the value.
     */
    public void setPathIsSet(boolean b) {
        if (!b) {
            this.path = null;
        }
    }

    public long getStart_time() {
        return this.start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
        setStart_timeIsSet(true);
    }

    public void unsetStart_time() {
        __isset_vector[__START_TIME_ISSET_ID] = false;
    }

    public boolean isSetStart_time() {
        return __isset_vector[__START_TIME_ISSET_ID];
    }

    public void setStart_timeIsSet(boolean b) {
        this.__isset_vector[__START_TIME_ISSET_ID] = b;
    }

    public int getStatus_code() {
        return this.status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
        setStatus_codeIsSet(true);
    }

    public void unsetStatus_code() {
        __isset_vector[__STATUS_CODE_ISSET_ID] = false;
    }

    public boolean isSetStatus_code() {
        return __isset_vector[__STATUS_CODE_ISSET_ID];
    }

    public void setStatus_codeIsSet(boolean b) {
        this.__isset_vector[__STATUS_CODE_ISSET_ID] = b;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void unsetMsg() {
        this.msg = null;
    }

    public boolean isSetMsg() {
        return (this.msg != null);
    }

    public void setMsgIsSet(boolean b) {
        if (!b) {
            this.msg = null;
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            // type 0 marks the end of the struct
            if (field.type == 0) {
                break;
            }
            switch (field.id) {
                case 1:
                    if (field.type == 8) {
                        this.cost = iprot.readI32();
                        setCostIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 11) {
                        this.path = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 10) {
                        this.start_time = iprot.readI64();
                        setStart_timeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 8) {
                        this.status_code = iprot.readI32();
                        setStatus_codeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == 11) {
                        this.msg = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Runs after every field, including skipped ones, so each readFieldBegin is paired
            // with its end.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(COST_FIELD_DESC);
        oprot.writeI32(this.cost);
        oprot.writeFieldEnd();
        if (this.path != null) {
            oprot.writeFieldBegin(PATH_FIELD_DESC);
            oprot.writeString(this.path);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(START_TIME_FIELD_DESC);
        oprot.writeI64(this.start_time);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(STATUS_CODE_FIELD_DESC);
        oprot.writeI32(this.status_code);
        oprot.writeFieldEnd();
        if (this.msg != null) {
            oprot.writeFieldBegin(MSG_FIELD_DESC);
            oprot.writeString(this.msg);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void read(JSONObject json) throws TException {
        validate();
        try {
            if (json.has(COST_FIELD_DESC.name())) {
                this.cost = json.optInt(COST_FIELD_DESC.name());
                setCostIsSet(true);
            }
            if (json.has(PATH_FIELD_DESC.name())) {
                this.path = json.optString(PATH_FIELD_DESC.name());
            }
            if (json.has(START_TIME_FIELD_DESC.name())) {
                this.start_time = json.optLong(START_TIME_FIELD_DESC.name());
                setStart_timeIsSet(true);
            }
            if (json.has(STATUS_CODE_FIELD_DESC.name())) {
                this.status_code = json.optInt(STATUS_CODE_FIELD_DESC.name());
                setStatus_codeIsSet(true);
            }
            if (json.has(MSG_FIELD_DESC.name())) {
                this.msg = json.optString(MSG_FIELD_DESC.name());
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    @Override
    public void write(JSONObject json) throws TException {
        validate();
        try {
            json.put(COST_FIELD_DESC.name(), this.cost);
            if (this.path != null) {
                json.put(PATH_FIELD_DESC.name(), this.path);
            }
            json.put(START_TIME_FIELD_DESC.name(), this.start_time);
            json.put(STATUS_CODE_FIELD_DESC.name(), this.status_code);
            if (this.msg != null) {
                json.put(MSG_FIELD_DESC.name(), this.msg);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    /**
     * Has an empty body, so its calls in the read and write methods check nothing.
     */
    public void validate() throws TException {
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int compareTo(Object other) {
        if (!NetMonitorBean.class.equals(other.getClass())) {
            return NetMonitorBean.class.getName().compareTo(other.getClass().getName());
        }
        NetMonitorBean typedOther = (NetMonitorBean) other;
        int lastComparison = TBaseHelper.compareTo(isSetCost(), typedOther.isSetCost());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCost()) {
            lastComparison = TBaseHelper.compareTo(this.cost, typedOther.cost);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetPath(), typedOther.isSetPath());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPath()) {
            lastComparison = TBaseHelper.compareTo(this.path, typedOther.path);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetStart_time(), typedOther.isSetStart_time());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStart_time()) {
            lastComparison = TBaseHelper.compareTo(this.start_time, typedOther.start_time);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetStatus_code(), typedOther.isSetStatus_code());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatus_code()) {
            lastComparison = TBaseHelper.compareTo(this.status_code, typedOther.status_code);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetMsg(), typedOther.isSetMsg());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMsg()) {
            lastComparison = TBaseHelper.compareTo(this.msg, typedOther.msg);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public NetMonitorBean deepCopy() {
        return new NetMonitorBean(this);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof NetMonitorBean) {
            return this.equals((NetMonitorBean) that);
        }
        return false;
    }

    /**
     * Compares cost, start_time and status_code by value alone, ignoring their flags, so an unset
     * 0 equals a set 0. path and msg must be both null, or both present and equal.
     */
    public boolean equals(NetMonitorBean that) {
        if (that == null) {
            return false;
        }
        if (this.cost != that.cost) {
            return false;
        }
        boolean this_present_path = true && this.isSetPath();
        boolean that_present_path = true && that.isSetPath();
        if (this_present_path || that_present_path) {
            if (!(this_present_path && that_present_path)) {
                return false;
            }
            if (!this.path.equals(that.path)) {
                return false;
            }
        }
        if (this.start_time != that.start_time) {
            return false;
        }
        if (this.status_code != that.status_code) {
            return false;
        }
        boolean this_present_msg = true && this.isSetMsg();
        boolean that_present_msg = true && that.isSetMsg();
        if (this_present_msg || that_present_msg) {
            if (!(this_present_msg && that_present_msg)) {
                return false;
            }
            if (!this.msg.equals(that.msg)) {
                return false;
            }
        }
        return true;
    }
}
