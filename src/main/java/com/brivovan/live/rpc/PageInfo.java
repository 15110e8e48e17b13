/*
 * Holds two optional strings, ids 1 and 2, and converts them to and from a Thrift protocol stream
 * and a JSONObject. A null string means unset: writers omit it, readers assign it only when the
 * input carries it, and matches and compareTo compare the set flags before the values. The same
 * field descriptors supply both the wire ids and the JSON keys, so both formats share one field
 * list.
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

public class PageInfo
  implements TBase
{
  private static final TStruct structDesc = new TStruct("");
  /**
   * Both fields are string-typed (type 11); name() of each descriptor is the key used in the JSON
   * form.
   */
  public static final TField titleField = new TField("130A2E6490C3A83FC7B52D2965AC47E8", (byte)11, (short)1, Crypt.shared());
  public static final TField linkField = new TField("88B438E38D43E951CCB3F14BE68C1EFA", (byte)11, (short)2, Crypt.shared());
  private String title;
  private String link;
  
  public boolean matches(PageInfo that)
  {
    if (that == null) {
      return false;
    }
    boolean thisTitle = isTitleSet();
    boolean thatTitle = that.isTitleSet();
    // Both absent counts as equal; one present and one absent fails; two present values must be
    // equal as strings.
    if ((thisTitle) || (thatTitle))
    {
      if ((!thisTitle) || (!thatTitle)) {
        return false;
      }
      if (!this.title.equals(that.title)) {
        return false;
      }
    }
    boolean thisLink = isLinkSet();
    boolean thatLink = that.isLinkSet();
    if ((thisLink) || (thatLink))
    {
      if ((!thisLink) || (!thatLink)) {
        return false;
      }
      if (!this.link.equals(that.link)) {
        return false;
      }
    }
    return true;
  }
  
  public String getLink()
  {
    return this.link;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public boolean isLinkSet()
  {
    return this.link != null;
  }
  
  public boolean isTitleSet()
  {
    return this.title != null;
  }
  
  public int compareTo(Object other)
  {
    if (PageInfo.class.equals(other.getClass()))
    {
      PageInfo typedOther = (PageInfo)other;
      
      // Each field is compared set flag first, so, for example, a PageInfo with only a title sorts
      // after one with neither field, whatever the link values are.
      int lastComparison = TBaseHelper.compareTo(isTitleSet(), typedOther.isTitleSet());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isTitleSet())
      {
        lastComparison = TBaseHelper.compareTo(this.title, typedOther.title);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(isLinkSet(), typedOther.isLinkSet());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isLinkSet())
      {
        lastComparison = TBaseHelper.compareTo(this.link, typedOther.link);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }
    return PageInfo.class.getName().compareTo(other.getClass().getName());
  }
  
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if ((that instanceof PageInfo)) {
      return matches((PageInfo)that);
    }
    return false;
  }
  
  public void validate()
    throws TException
  {}
  
  /**
   * Every instance returns the same value, which keeps hashCode consistent with equals whatever
   * the fields hold.
   */
  public int hashCode()
  {
    return 0;
  }
  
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
        // A string is read only when the wire type is 11; any other type under id 1 or 2 is
        // skipped and leaves the field unchanged.
        if (field.type == 11) {
          this.title = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2: 
        if (field.type == 11) {
          this.link = iprot.readString();
        } else {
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
      // json.has is checked first so an absent key keeps the previous value; optString converts a
      // present non-string value to its text form.
      if (json.has(titleField.name())) {
        this.title = json.optString(titleField.name());
      }
      if (json.has(linkField.name())) {
        this.link = json.optString(linkField.name());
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
    // Null fields are left out of the stream entirely, so a reader on the other side sees them as
    // unset.
    if (this.title != null)
    {
      oprot.writeFieldBegin(titleField);
      oprot.writeString(this.title);
      oprot.writeFieldEnd();
    }
    if (this.link != null)
    {
      oprot.writeFieldBegin(linkField);
      oprot.writeString(this.link);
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
      if (this.title != null)
      {
        String jsontitle = this.title;
        json.put(titleField.name(), jsontitle);
      }
      if (this.link != null)
      {
        String jsonlink = this.link;
        json.put(linkField.name(), jsonlink);
      }
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }
}
