/*
 * Holds an optional nested LoginInfo2 under field id 1 and moves it between a Thrift protocol
 * stream and a JSONObject in both directions. Both write paths emit the field only when it is
 * non-null, and both read paths replace it with a fresh LoginInfo2 only when the input carries it,
 * so a missing field leaves the current value in place. equals, matches and compareTo all treat an
 * absent item as different from a present one before comparing contents.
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

public class ItemResponse
  implements TBase
{
  private static final TStruct structDesc = new TStruct("");
  /**
   * Declared as a struct-typed field (type 12) with id 1; its name() is the key both JSON methods
   * use.
   */
  public static final TField itemField = new TField("38491D10A8568CFC85C9333D0EF5B872", (byte)12, (short)1, Crypt.shared());
  private LoginInfo2 item;
  
  public boolean matches(ItemResponse that)
  {
    if (that == null) {
      return false;
    }
    boolean thisItem = hasItem();
    boolean thatItem = that.hasItem();
    // Entered only if at least one side has an item; then both must have one and their contents
    // must agree, while two responses without an item match.
    if ((thisItem) || (thatItem))
    {
      if ((!thisItem) || (!thatItem)) {
        return false;
      }
      if (!this.item.equalsStruct(that.item)) {
        return false;
      }
    }
    return true;
  }
  
  public LoginInfo2 getItem()
  {
    return this.item;
  }
  
  public boolean hasItem()
  {
    return this.item != null;
  }
  
  public int compareTo(Object other)
  {
    if (ItemResponse.class.equals(other.getClass()))
    {
      ItemResponse typedOther = (ItemResponse)other;
      // Set flags are compared first, so a response without an item sorts before one with an item;
      // contents are compared only when both have one.
      int lastComparison = TBaseHelper.compareTo(hasItem(), typedOther.hasItem());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (hasItem())
      {
        lastComparison = this.item.compareTo(typedOther.item);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }
    // For a different class the order falls back to comparing class names; a null argument throws
    // NullPointerException at getClass().
    return ItemResponse.class.getName().compareTo(other.getClass().getName());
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
      // Type 0 is the stop marker that ends the field list; a field whose id or type does not
      // match is skipped, so unknown or mismatched data does not stop the read.
      if (field.type == 0) {
        break;
      }
      switch (field.id)
      {
      case 1: 
        if (field.type == 12)
        {
          this.item = new LoginInfo2();
          this.item.read(iprot);
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default: 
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
      if (json.has(itemField.name()))
      {
        this.item = new LoginInfo2();
        this.item.read(json.optJSONObject(itemField.name()));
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
    if (this.item != null)
    {
      oprot.writeFieldBegin(itemField);
      this.item.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }
  
  public void write(JSONObject json)
    throws TException
  {
    validate();
    try
    {
      if (this.item != null)
      {
        JSONObject jsonitem = new JSONObject();
        this.item.write(jsonitem);
        json.put(itemField.name(), jsonitem);
      }
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }
  
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if ((that instanceof ItemResponse)) {
      return matches((ItemResponse)that);
    }
    return false;
  }
  
  public int hashCode()
  {
    return 0;
  }
}
