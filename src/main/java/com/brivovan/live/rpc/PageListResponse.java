/*
 * Carries up to four optional lists of PageEntry structs under field ids 1, 2, 4 and 5, and
 * converts them to and from a Thrift protocol stream and a JSONObject. Each list is a raw Vector
 * that is null when unset; every writer omits null lists and every reader builds a new Vector only
 * for lists present in the input. equals goes through matches, which compares lists with
 * Vector.equals, while compareTo orders by set flags and then list contents in the fixed order
 * items, featured, banners, recommended. Getters hand back the stored Vectors themselves, so
 * changes made through them alter this object.
 */
package com.brivovan.live.rpc;

import com.mt.http.protocols.Crypt;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.json.JSONArray;
import org.json.JSONObject;

public class PageListResponse
  implements TBase
{
  private static final TStruct structDesc = new TStruct("");
  /**
   * All four descriptors are list-typed (type 15); ids run 1, 2, 4, 5, so an incoming field with
   * id 3 falls to the default branch of read and is skipped.
   */
  public static final TField itemsField = new TField("881984F795F719FDCC105563BBE95FF4", (byte)15, (short)1, Crypt.shared());
  public static final TField featuredField = new TField("52AA857B6A4E33F7093E6BA4FEB33495", (byte)15, (short)2, Crypt.shared());
  public static final TField bannersField = new TField("2F70BA66773E8AE5AE948A296A222163", (byte)15, (short)4, Crypt.shared());
  public static final TField recommendedField = new TField("2D020E8160EBD990331AB98DED52973D", (byte)15, (short)5, Crypt.shared());
  /**
   * Each Vector holds PageEntry elements, which is what both write methods cast to; null means the
   * list is absent, while an empty Vector is present with no entries.
   */
  private Vector items;
  private Vector featured;
  private Vector banners;
  private Vector recommended;
  
  public boolean matches(PageListResponse that)
  {
    if (that == null) {
      return false;
    }
    boolean thisItems = isItemsSet();
    boolean thatItems = that.isItemsSet();
    // The same rule applies to each list in turn: both absent passes, one absent fails, and two
    // present lists must be equal element by element, with the first mismatch ending the check.
    if ((thisItems) || (thatItems))
    {
      if ((!thisItems) || (!thatItems)) {
        return false;
      }
      if (!this.items.equals(that.items)) {
        return false;
      }
    }
    boolean thisFeatured = isFeaturedSet();
    boolean thatFeatured = that.isFeaturedSet();
    if ((thisFeatured) || (thatFeatured))
    {
      if ((!thisFeatured) || (!thatFeatured)) {
        return false;
      }
      if (!this.featured.equals(that.featured)) {
        return false;
      }
    }
    boolean thisBanners = isBannersSet();
    boolean thatBanners = that.isBannersSet();
    if ((thisBanners) || (thatBanners))
    {
      if ((!thisBanners) || (!thatBanners)) {
        return false;
      }
      if (!this.banners.equals(that.banners)) {
        return false;
      }
    }
    boolean thisRecommended = isRecommendedSet();
    boolean thatRecommended = that.isRecommendedSet();
    if ((thisRecommended) || (thatRecommended))
    {
      if ((!thisRecommended) || (!thatRecommended)) {
        return false;
      }
      if (!this.recommended.equals(that.recommended)) {
        return false;
      }
    }
    return true;
  }
  
  public Vector getFeatured()
  {
    return this.featured;
  }
  
  public Vector getItems()
  {
    return this.items;
  }
  
  public Vector getRecommended()
  {
    return this.recommended;
  }
  
  public Vector getBanners()
  {
    return this.banners;
  }
  
  public int compareTo(Object other)
  {
    if (PageListResponse.class.equals(other.getClass()))
    {
      PageListResponse typedOther = (PageListResponse)other;
      
      // Lists are compared in declaration order; within each, the set flag decides first, unset
      // before set, and contents are compared through TBaseHelper only when both sides hold a
      // list.
      int lastComparison = TBaseHelper.compareTo(isItemsSet(), typedOther.isItemsSet());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isItemsSet())
      {
        lastComparison = TBaseHelper.compareTo(this.items, typedOther.items);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(isFeaturedSet(), typedOther.isFeaturedSet());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isFeaturedSet())
      {
        lastComparison = TBaseHelper.compareTo(this.featured, typedOther.featured);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(isBannersSet(), typedOther.isBannersSet());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isBannersSet())
      {
        lastComparison = TBaseHelper.compareTo(this.banners, typedOther.banners);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(isRecommendedSet(), typedOther.isRecommendedSet());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isRecommendedSet())
      {
        lastComparison = TBaseHelper.compareTo(this.recommended, typedOther.recommended);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }
    // An object of another class is ordered by comparing class names rather than fields.
    return PageListResponse.class.getName().compareTo(other.getClass().getName());
  }
  
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if ((that instanceof PageListResponse)) {
      return matches((PageListResponse)that);
    }
    return false;
  }
  
  public boolean isFeaturedSet()
  {
    return this.featured != null;
  }
  
  public boolean isItemsSet()
  {
    return this.items != null;
  }
  
  public boolean isRecommendedSet()
  {
    return this.recommended != null;
  }
  
  /**
   * Every instance yields the same value, which stays consistent with equals whatever the lists
   * contain.
   */
  public int hashCode()
  {
    return 0;
  }
  
  public boolean isBannersSet()
  {
    return this.banners != null;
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
      // Type 0 is the stop marker that ends the struct; each pass of the loop handles one field
      // and ends with readFieldEnd.
      if (field.type == 0) {
        break;
      }
      switch (field.id)
      {
      case 1: 
        // Only a list-typed field is decoded; the list header gives the element count, used as
        // both the Vector's initial capacity and the loop bound, and each element is read as a
        // full PageEntry struct. A list of, say, 3 entries yields a Vector of size 3 that replaces
        // any earlier items.
        if (field.type == 15)
        {
          TList _list = iprot.readListBegin();
          this.items = new Vector(_list.size);
          for (int _i = 0; _i < _list.size; _i++)
          {
            PageEntry _elem = new PageEntry();
            _elem.read(iprot);
            this.items.addElement(_elem);
          }
          iprot.readListEnd();
        }
        else
        {
          // A field with id 1 but a non-list type is skipped whole, leaving items as it was.
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2: 
        // Featured, banners and recommended follow the same decode pattern as items, each filling
        // its own Vector.
        if (field.type == 15)
        {
          TList _list = iprot.readListBegin();
          this.featured = new Vector(_list.size);
          for (int _i = 0; _i < _list.size; _i++)
          {
            PageEntry _elem = new PageEntry();
            _elem.read(iprot);
            this.featured.addElement(_elem);
          }
          iprot.readListEnd();
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 4: 
        if (field.type == 15)
        {
          TList _list = iprot.readListBegin();
          this.banners = new Vector(_list.size);
          for (int _i = 0; _i < _list.size; _i++)
          {
            PageEntry _elem = new PageEntry();
            _elem.read(iprot);
            this.banners.addElement(_elem);
          }
          iprot.readListEnd();
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 5: 
        if (field.type == 15)
        {
          TList _list = iprot.readListBegin();
          this.recommended = new Vector(_list.size);
          for (int _i = 0; _i < _list.size; _i++)
          {
            PageEntry _elem = new PageEntry();
            _elem.read(iprot);
            this.recommended.addElement(_elem);
          }
          iprot.readListEnd();
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default: 
        // Unknown ids are skipped by type so later fields can still be read.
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
      // A present key creates a new Vector even when the array is empty; if the value is not an
      // array, optJSONArray returns null and the length call fails, which the catch below turns
      // into a TException.
      if (json.has(itemsField.name()))
      {
        JSONArray itemsArray = json.optJSONArray(itemsField.name());
        this.items = new Vector(itemsArray.length());
        for (int i = 0; i < itemsArray.length(); i++)
        {
          PageEntry itemsitem = new PageEntry();
          // Each array element is fetched with optJSONObject and handed to a new PageEntry's read,
          // one PageEntry per index.
          itemsitem.read(itemsArray.optJSONObject(i));
          this.items.addElement(itemsitem);
        }
      }
      if (json.has(featuredField.name()))
      {
        JSONArray featuredArray = json.optJSONArray(featuredField.name());
        this.featured = new Vector(featuredArray.length());
        for (int i = 0; i < featuredArray.length(); i++)
        {
          PageEntry featureditem = new PageEntry();
          featureditem.read(featuredArray.optJSONObject(i));
          this.featured.addElement(featureditem);
        }
      }
      if (json.has(bannersField.name()))
      {
        JSONArray bannersArray = json.optJSONArray(bannersField.name());
        this.banners = new Vector(bannersArray.length());
        for (int i = 0; i < bannersArray.length(); i++)
        {
          PageEntry bannersitem = new PageEntry();
          bannersitem.read(bannersArray.optJSONObject(i));
          this.banners.addElement(bannersitem);
        }
      }
      if (json.has(recommendedField.name()))
      {
        JSONArray recommendedArray = json.optJSONArray(recommendedField.name());
        this.recommended = new Vector(recommendedArray.length());
        for (int i = 0; i < recommendedArray.length(); i++)
        {
          PageEntry recommendeditem = new PageEntry();
          recommendeditem.read(recommendedArray.optJSONObject(i));
          this.recommended.addElement(recommendeditem);
        }
      }
    }
    catch (Exception e)
    {
      // Any failure while parsing, including a runtime exception from a malformed value, is
      // wrapped in a TException so callers see one exception type; lists assigned before the
      // failure keep their new values.
      throw new TException(e);
    }
  }
  
  public void write(TProtocol oprot)
    throws TException
  {
    validate();
    
    oprot.writeStructBegin(structDesc);
    // Only non-null lists are written; the list header declares element type 12 (struct) and the
    // Vector's current size, which the reader uses as its element count.
    if (this.items != null)
    {
      oprot.writeFieldBegin(itemsField);
      oprot.writeListBegin(new TList((byte)12, this.items.size()));
      Enumeration iter = this.items.elements();
      while (iter.hasMoreElements())
      {
        // The cast assumes each element is a PageEntry; any other object makes the write throw
        // ClassCastException partway through the stream.
        PageEntry entry = (PageEntry)iter.nextElement();
        entry.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if (this.featured != null)
    {
      oprot.writeFieldBegin(featuredField);
      oprot.writeListBegin(new TList((byte)12, this.featured.size()));
      Enumeration iter = this.featured.elements();
      while (iter.hasMoreElements())
      {
        PageEntry entry = (PageEntry)iter.nextElement();
        entry.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if (this.banners != null)
    {
      oprot.writeFieldBegin(bannersField);
      oprot.writeListBegin(new TList((byte)12, this.banners.size()));
      Enumeration iter = this.banners.elements();
      while (iter.hasMoreElements())
      {
        PageEntry entry = (PageEntry)iter.nextElement();
        entry.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if (this.recommended != null)
    {
      oprot.writeFieldBegin(recommendedField);
      oprot.writeListBegin(new TList((byte)12, this.recommended.size()));
      Enumeration iter = this.recommended.elements();
      while (iter.hasMoreElements())
      {
        PageEntry entry = (PageEntry)iter.nextElement();
        entry.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    // The stop marker closes the field list; the reader's loop relies on it to end.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }
  
  public void write(JSONObject json)
    throws TException
  {
    validate();
    try
    {
      // Each list becomes a JSON array of objects, one per entry, filled by PageEntry.write and
      // stored under the field's name().
      if (this.items != null)
      {
        JSONArray jsonitems = new JSONArray();
        
        Enumeration iter = this.items.elements();
        while (iter.hasMoreElements())
        {
          PageEntry entry = (PageEntry)iter.nextElement();
          // A new JSONObject per entry keeps each entry's keys separate.
          JSONObject _jsonArrayEntry = new JSONObject();
          entry.write(_jsonArrayEntry);
          jsonitems.put(_jsonArrayEntry);
        }
        json.put(itemsField.name(), jsonitems);
      }
      if (this.featured != null)
      {
        JSONArray jsonfeatured = new JSONArray();
        
        Enumeration iter = this.featured.elements();
        while (iter.hasMoreElements())
        {
          PageEntry entry = (PageEntry)iter.nextElement();
          JSONObject _jsonArrayEntry = new JSONObject();
          entry.write(_jsonArrayEntry);
          jsonfeatured.put(_jsonArrayEntry);
        }
        json.put(featuredField.name(), jsonfeatured);
      }
      if (this.banners != null)
      {
        JSONArray jsonbanners = new JSONArray();
        
        Enumeration iter = this.banners.elements();
        while (iter.hasMoreElements())
        {
          PageEntry entry = (PageEntry)iter.nextElement();
          JSONObject _jsonArrayEntry = new JSONObject();
          entry.write(_jsonArrayEntry);
          jsonbanners.put(_jsonArrayEntry);
        }
        json.put(bannersField.name(), jsonbanners);
      }
      if (this.recommended != null)
      {
        JSONArray jsonrecommended = new JSONArray();
        
        Enumeration iter = this.recommended.elements();
        while (iter.hasMoreElements())
        {
          PageEntry entry = (PageEntry)iter.nextElement();
          JSONObject _jsonArrayEntry = new JSONObject();
          entry.write(_jsonArrayEntry);
          jsonrecommended.put(_jsonArrayEntry);
        }
        json.put(recommendedField.name(), jsonrecommended);
      }
    }
    catch (Exception e)
    {
      // JSON errors from put or from an entry's write are wrapped as TException; keys already put
      // stay in the target object.
      throw new TException(e);
    }
  }
}
