/*
 * Holds three int settings with defaults of 20, 7 and 1, plus a three-slot flag array that records
 * which of them were filled from input. Both readers set a value and its flag together, while both
 * writers emit all three values whether flagged or not, so defaults travel as ordinary values.
 * matches and equals compare only the three numbers, whereas compareTo weighs the flags before the
 * values.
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
import org.json.JSONObject;

public class PagingConfig
  implements TBase
{
  private static final TStruct structDesc = new TStruct("");
  public static final TField pageSizeField = new TField("900815F70EBF5B2ABF8A3250AD961B57", (byte)8, (short)1, Crypt.shared());
  public static final TField retryLimitField = new TField("1C6DBA47E4A7CD291D60D28132FEE92D", (byte)8, (short)2, Crypt.shared());
  public static final TField startPageField = new TField("9A90FE6EC5A7B353661C1B0BA1B8E5B5", (byte)8, (short)3, Crypt.shared());
  /**
   * Slot 0 tracks pageSize, slot 1 retryLimit and slot 2 startPage; flags start false and are
   * raised only by the read methods or the set*Set calls.
   */
  private boolean[] __isset_bit_vector = new boolean[3];
  /**
   * Defaults apply until a read replaces them; a config that was never read still writes these
   * three numbers.
   */
  private int pageSize = 20;
  private int retryLimit = 7;
  private int startPage = 1;
  
  public boolean matches(PagingConfig that)
  {
    if (that == null) {
      return false;
    }
    // Flags play no part here: a fresh config and one that read pageSize 20, retryLimit 7 and
    // startPage 1 match.
    if (this.pageSize != that.pageSize) {
      return false;
    }
    if (this.retryLimit != that.retryLimit) {
      return false;
    }
    if (this.startPage != that.startPage) {
      return false;
    }
    return true;
  }
  
  public int getRetryLimit()
  {
    return this.retryLimit;
  }
  
  public int getPageSize()
  {
    return this.pageSize;
  }
  
  public int compareTo(Object other)
  {
    if (PagingConfig.class.equals(other.getClass()))
    {
      PagingConfig typedOther = (PagingConfig)other;
      
      // Because flags are compared before values, the two configs from the matches example do not
      // compare as 0: the one whose pageSize flag is set sorts after the fresh one even though
      // both hold 20.
      int lastComparison = TBaseHelper.compareTo(isPageSizeSet(), typedOther.isPageSizeSet());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isPageSizeSet())
      {
        lastComparison = TBaseHelper.compareTo(this.pageSize, typedOther.pageSize);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(isRetryLimitSet(), typedOther.isRetryLimitSet());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isRetryLimitSet())
      {
        lastComparison = TBaseHelper.compareTo(this.retryLimit, typedOther.retryLimit);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(isStartPageSet(), typedOther.isStartPageSet());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isStartPageSet())
      {
        lastComparison = TBaseHelper.compareTo(this.startPage, typedOther.startPage);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }
    return PagingConfig.class.getName().compareTo(other.getClass().getName());
  }
  
  public boolean isStartPageSet()
  {
    return this.__isset_bit_vector[2];
  }
  
  public boolean isRetryLimitSet()
  {
    return this.__isset_bit_vector[1];
  }
  
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if ((that instanceof PagingConfig)) {
      return matches((PagingConfig)that);
    }
    return false;
  }
  
  public boolean isPageSizeSet()
  {
    return this.__isset_bit_vector[0];
  }
  
  public void setStartPageSet(boolean value)
  {
    this.__isset_bit_vector[2] = value;
  }
  
  public void setRetryLimitSet(boolean value)
  {
    this.__isset_bit_vector[1] = value;
  }
  
  /**
   * Returns one value for every instance, which keeps it consistent with equals.
   */
  public int hashCode()
  {
    return 0;
  }
  
  public void setPageSizeSet(boolean value)
  {
    this.__isset_bit_vector[0] = value;
  }
  
  public void validate()
    throws TException
  {}
  
  public void read(TProtocol iprot)
    throws TException
  {
    iprot.readStructBegin();
    for (;;)
    {
      TField field = iprot.readFieldBegin();
      if (field.type == 0) {
        break;
      }
      switch (field.id)
      {
      case 1: 
        // A value is taken only when the wire type is 8 (32-bit int); its flag is raised right
        // after, so a skipped field keeps both its old value and its old flag.
        if (field.type == 8)
        {
          this.pageSize = iprot.readI32();
          setPageSizeSet(true);
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2: 
        if (field.type == 8)
        {
          this.retryLimit = iprot.readI32();
          setRetryLimitSet(true);
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3: 
        if (field.type == 8)
        {
          this.startPage = iprot.readI32();
          setStartPageSet(true);
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default: 
        // Unknown ids are skipped, leaving all three settings untouched.
        TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    validate();
  }
  
  public void read(JSONObject json)
    throws TException
  {
    validate();
    try
    {
      // A present key sets value and flag together; optInt yields 0 for a value it cannot convert
      // to a number, so a key holding non-numeric text sets that field to 0 and marks it set.
      if (json.has(pageSizeField.name()))
      {
        this.pageSize = json.optInt(pageSizeField.name());
        setPageSizeSet(true);
      }
      if (json.has(retryLimitField.name()))
      {
        this.retryLimit = json.optInt(retryLimitField.name());
        setRetryLimitSet(true);
      }
      if (json.has(startPageField.name()))
      {
        this.startPage = json.optInt(startPageField.name());
        setStartPageSet(true);
      }
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }
  
  public void write(TProtocol oprot)
    throws TException
  {
    validate();
    
    oprot.writeStructBegin(structDesc);
    
    // All three fields are written unconditionally; for example, a fresh config sends 20, 7 and 1,
    // and a receiver reading it ends with all three flags set.
    oprot.writeFieldBegin(pageSizeField);
    oprot.writeI32(this.pageSize);
    oprot.writeFieldEnd();
    
    oprot.writeFieldBegin(retryLimitField);
    oprot.writeI32(this.retryLimit);
    oprot.writeFieldEnd();
    
    oprot.writeFieldBegin(startPageField);
    oprot.writeI32(this.startPage);
    oprot.writeFieldEnd();
    
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }
  
  public void write(JSONObject json)
    throws TException
  {
    validate();
    try
    {
      // The JSON form likewise always carries all three keys, boxing each int as an Integer for
      // put.
      Integer jsonpageSize = Integer.valueOf(this.pageSize);
      json.put(pageSizeField.name(), jsonpageSize);
      
      Integer jsonretryLimit = Integer.valueOf(this.retryLimit);
      json.put(retryLimitField.name(), jsonretryLimit);
      
      Integer jsonstartPage = Integer.valueOf(this.startPage);
      json.put(startPageField.name(), jsonstartPage);
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }
}
