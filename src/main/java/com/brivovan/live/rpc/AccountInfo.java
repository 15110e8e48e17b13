/*
 * Declares only field descriptors, each with a name, a Thrift type code and an id from 1 to 7.
 */
package com.brivovan.live.rpc;

import org.apache.thrift.protocol.TField;

/** The cached account row of CacheDao: its columns, as Thrift fields. */
public class AccountInfo {
    /**
     * The type codes follow Thrift's TType numbering: 10 is I64, used for the three time fields,
     * 11 is STRING and 8 is I32.
     */
    public static final TField timestampField = new TField("timestamp", (byte) 10, (short) 1);
    public static final TField tokenField = new TField("token", (byte) 11, (short) 2);
    public static final TField countField = new TField("count", (byte) 8, (short) 3);
    public static final TField levelField = new TField("level", (byte) 8, (short) 4);
    public static final TField nicknameField = new TField("nickname", (byte) 11, (short) 5);
    public static final TField startTimeField = new TField("startTime", (byte) 10, (short) 6);
    public static final TField endTimeField = new TField("endTime", (byte) 10, (short) 7);
}
