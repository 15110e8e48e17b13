/*
 * Holds three settings (a String monitor_url, a boolean isMonitor that starts false and an int
 * min_post_size that starts at 30) and converts them to and from a Thrift protocol stream and an
 * org.json JSONObject. The boolean and the int record whether they were set in a two-slot flag
 * vector, while monitor_url counts as set when non-null. Both read methods overwrite only the
 * fields present in the input, so absent ones keep their defaults or earlier values. compareTo
 * orders by set state and then by value, while equals compares values and matches monitor_url by
 * presence.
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

public class SetupConfig implements TBase {
    private static final TStruct STRUCT_DESC = new TStruct("");

    /**
     * Wire types here are 11 for a string, 2 for a boolean and 8 for a 32-bit int. Ids 1 to 3
     * drive the read switch, and name() gives the key in the JSON forms.
     */
    public static final TField MONITOR_URL_FIELD_DESC = new TField("728B41159D4B8F3B6D566B77D0BA5B98", (byte) 11, (short) (1), Crypt.shared());
    public static final TField IS_MONITOR_FIELD_DESC = new TField("D8FF6225548D3210CAF809CD51C192DD", (byte) 2, (short) (2), Crypt.shared());
    public static final TField MIN_POST_SIZE_FIELD_DESC = new TField("9C6DC36E36991F359B17BC786DEC47C7", (byte) 8, (short) (3), Crypt.shared());

    private String monitor_url;
    private boolean isMonitor = false;
    /**
     * A fresh object reports 30 here while isSetMin_post_size is false, so a value can be non-zero
     * yet unset.
     */
    private int min_post_size = 30;


    /**
     * Slots in __isset_vector: isMonitor uses 0 and min_post_size 1, matching the vector's length
     * of 2.
     */
    private static final int __ISMONITOR_ISSET_ID = 0;

    private static final int __MIN_POST_SIZE_ISSET_ID = 1;

    private boolean[] __isset_vector = new boolean[2];

    public SetupConfig() {
    }

    /**
     * Marks both primitives as set; monitor_url counts as set only if the argument is non-null.
     */
    public SetupConfig(String monitor_url, boolean isMonitor, int min_post_size) {
        this();
        this.monitor_url = monitor_url;
        this.isMonitor = isMonitor;
        setIsMonitorIsSet(true);
        this.min_post_size = min_post_size;
        setMin_post_sizeIsSet(true);
    }

    /**
     * Copies the flags along with the values so the copy reports the same set state; monitor_url
     * is shared by reference as an immutable String.
     */
    public SetupConfig(SetupConfig other) {
        boolean[] vector = other.__isset_vector;
        System.arraycopy(vector, 0, __isset_vector, 0, vector.length);
        if (other.isSetMonitor_url()) {
            this.monitor_url = other.monitor_url;
        }
        this.isMonitor = other.isMonitor;
        this.min_post_size = other.min_post_size;
    }

    /**
     * Restores the field initializers' defaults rather than zero, namely null, false and 30, and
     * lowers both flags.
     */
    public void clear() {
        this.monitor_url = null;
        setIsMonitorIsSet(false);
        this.isMonitor = false;
        setMin_post_sizeIsSet(false);
        this.min_post_size = 30;
    }

    public String getMonitor_url() {
        return this.monitor_url;
    }

    public void setMonitor_url(String monitor_url) {
        this.monitor_url = monitor_url;
    }

    public void unsetMonitor_url() {
        this.monitor_url = null;
    }

    public boolean isSetMonitor_url() {
        return (this.monitor_url != null);
    }

    /**
     * Passing true does nothing, since monitor_url counts as set only by being non-null.
     */
    public void setMonitor_urlIsSet(boolean b) {
        if (!b) {
            this.monitor_url = null;
        }
    }

    public boolean isIsMonitor() {
        return this.isMonitor;
    }

    public void setIsMonitor(boolean isMonitor) {
        this.isMonitor = isMonitor;
        setIsMonitorIsSet(true);
    }

    public void unsetIsMonitor() {
        __isset_vector[__ISMONITOR_ISSET_ID] = false;
    }

    public boolean isSetIsMonitor() {
        return __isset_vector[__ISMONITOR_ISSET_ID];
    }

    public void setIsMonitorIsSet(boolean b) {
        this.__isset_vector[__ISMONITOR_ISSET_ID] = b;
    }

    public int getMin_post_size() {
        return this.min_post_size;
    }

    public void setMin_post_size(int min_post_size) {
        this.min_post_size = min_post_size;
        setMin_post_sizeIsSet(true);
    }

    /**
     * Lowers only the flag; the value stays and write still sends it.
     */
    public void unsetMin_post_size() {
        __isset_vector[__MIN_POST_SIZE_ISSET_ID] = false;
    }

    public boolean isSetMin_post_size() {
        return __isset_vector[__MIN_POST_SIZE_ISSET_ID];
    }

    public void setMin_post_sizeIsSet(boolean b) {
        this.__isset_vector[__MIN_POST_SIZE_ISSET_ID] = b;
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
                    if (field.type == 11) {
                        this.monitor_url = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 2) {
                        this.isMonitor = iprot.readBool();
                        setIsMonitorIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 8) {
                        this.min_post_size = iprot.readI32();
                        setMin_post_sizeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.monitor_url != null) {
            oprot.writeFieldBegin(MONITOR_URL_FIELD_DESC);
            oprot.writeString(this.monitor_url);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(IS_MONITOR_FIELD_DESC);
        oprot.writeBool(this.isMonitor);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(MIN_POST_SIZE_FIELD_DESC);
        oprot.writeI32(this.min_post_size);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public void read(JSONObject iprot) throws TException {
        validate();
        try {
            if (iprot.has(MONITOR_URL_FIELD_DESC.name())) {
                this.monitor_url = iprot.optString(MONITOR_URL_FIELD_DESC.name());
            }
            if (iprot.has(IS_MONITOR_FIELD_DESC.name())) {
                this.isMonitor = iprot.optBoolean(IS_MONITOR_FIELD_DESC.name());
                setIsMonitorIsSet(true);
            }
            if (iprot.has(MIN_POST_SIZE_FIELD_DESC.name())) {
                this.min_post_size = iprot.optInt(MIN_POST_SIZE_FIELD_DESC.name());
                setMin_post_sizeIsSet(true);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    @Override
    public void write(JSONObject oprot) throws TException {
        validate();
        try {
            if (this.monitor_url != null) {
                oprot.put(MONITOR_URL_FIELD_DESC.name(), this.monitor_url);
            }
            oprot.put(IS_MONITOR_FIELD_DESC.name(), this.isMonitor);
            oprot.put(MIN_POST_SIZE_FIELD_DESC.name(), this.min_post_size);
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    /**
     * Has an empty body, so the read and write methods' calls to it check nothing.
     */
    public void validate() throws TException {
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int compareTo(Object other) {
        if (!SetupConfig.class.equals(other.getClass())) {
            return SetupConfig.class.getName().compareTo(other.getClass().getName());
        }
        SetupConfig typedOther = (SetupConfig) other;
        int lastComparison = TBaseHelper.compareTo(isSetMonitor_url(), typedOther.isSetMonitor_url());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMonitor_url()) {
            lastComparison = TBaseHelper.compareTo(this.monitor_url, typedOther.monitor_url);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetIsMonitor(), typedOther.isSetIsMonitor());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIsMonitor()) {
            lastComparison = TBaseHelper.compareTo(this.isMonitor, typedOther.isMonitor);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetMin_post_size(), typedOther.isSetMin_post_size());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMin_post_size()) {
            lastComparison = TBaseHelper.compareTo(this.min_post_size, typedOther.min_post_size);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public SetupConfig deepCopy() {
        return new SetupConfig(this);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof SetupConfig) {
            return this.equals((SetupConfig) that);
        }
        return false;
    }

    /**
     * isMonitor and min_post_size compare by value alone, ignoring flags. A fresh object therefore
     * equals one built with (null, false, 30), even though compareTo puts the fresh one first
     * because its isMonitor flag is unset.
     */
    public boolean equals(SetupConfig that) {
        if (that == null) {
            return false;
        }
        boolean this_present_monitor_url = true && this.isSetMonitor_url();
        boolean that_present_monitor_url = true && that.isSetMonitor_url();
        if (this_present_monitor_url || that_present_monitor_url) {
            if (!(this_present_monitor_url && that_present_monitor_url)) {
                return false;
            }
            if (!this.monitor_url.equals(that.monitor_url)) {
                return false;
            }
        }
        if (this.isMonitor != that.isMonitor) {
            return false;
        }
        if (this.min_post_size != that.min_post_size) {
            return false;
        }
        return true;
    }
}
