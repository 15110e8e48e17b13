/*
 * Holds a record of ten numbered fields and converts it to and from a Thrift protocol stream and a
 * JSON object, using the static field descriptors for ids, wire types and JSON keys. The five
 * primitive fields record whether they are set in a shared boolean array, while the string and
 * list fields count as set when they are non-null. read(TProtocol) fills fields by id until a stop
 * marker, write(TProtocol) emits them in id order, and the JSON read and write follow the same
 * field sequence with each descriptor's name() as the key. deepEquals, equals and compareTo walk
 * the fields in that same id order. The static block must build the descriptors before any
 * serialization, which class initialization guarantees.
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

public class ServerConfig implements TBase {
   /**
    * The struct descriptor has an empty name; write(TProtocol) passes it to writeStructBegin, so
    * no struct name is written.
    */
   private static final TStruct STRUCT_DESC;
   /**
    * Each descriptor pairs a name with a Thrift type code and field id (1 to 10); read(TProtocol)
    * matches incoming ids against these numbers, and both JSON methods use name() as the key.
    */
   public static final TField ENABLED_FIELD_DESC;
   public static final TField COUNT_FIELD_DESC;
   public static final TField TITLE_FIELD_DESC;
   public static final TField URL_FIELD_DESC;
   public static final TField IDS_FIELD_DESC;
   public static final TField OFFSET_FIELD_DESC;
   public static final TField LIMIT_FIELD_DESC;
   public static final TField TIMESTAMPS_FIELD_DESC;
   public static final TField MODE_FIELD_DESC;
   public static final TField USER_IDS_FIELD_DESC;
   private boolean enabled;
   private int count;
   private String title;
   private String url;
   /**
    * Elements are Integer objects; read and write cast them back to Integer, so adding another
    * element type leads to a ClassCastException on write.
    */
   private Vector ids;
   private int offset;
   private int limit;
   /**
    * Elements are Long objects, as they are for userIds; write(TProtocol) and write(JSONObject)
    * cast each element to Long.
    */
   private Vector timestamps;
   private int mode;
   private Vector userIds;
   /**
    * Presence flags for the primitive fields: slot 0 enabled, 1 count, 2 offset, 3 limit, 4 mode.
    * Primitives cannot be null, so these slots are the only record of whether a value was assigned
    * or read.
    */
   private boolean[] __isset_vector;

   public ServerConfig() {
      // All five flags start false, so the defaults assigned below count as unset even though
      // write still emits them.
      this.__isset_vector = new boolean[5];
      this.enabled = false;
      this.offset = 0;
      // Defaults are offset 0, limit 1 and mode 2; a read that lacks these fields leaves these
      // values in place.
      this.limit = 1;
      this.mode = 2;
   }

   /**
    * Compares field by field in id order and stops at the first difference. Primitive fields
    * compare by value alone and ignore their set flags, so a default limit of 1 equals a limit of
    * 1 read from the wire.
    */
   public boolean deepEquals(ServerConfig other) {
      if(other == null) {
         return false;
      } else if(this.enabled != other.enabled) {
         return false;
      } else if(this.count != other.count) {
         return false;
      } else {
         boolean thisPresent = this.isTitleSet();
         boolean thatPresent = other.isTitleSet();
         // Nullable fields match when both are absent, or both are present with equal values. For
         // example, a null title against "x" is a mismatch, and null against null passes through
         // to the next field.
         if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || !this.title.equals(other.title))) {
            return false;
         } else {
            thisPresent = this.isUrlSet();
            thatPresent = other.isUrlSet();
            if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || !this.url.equals(other.url))) {
               return false;
            } else {
               thisPresent = this.isIdsSet();
               thatPresent = other.isIdsSet();
               // Vector.equals compares elements in order, so the same ids in a different order
               // are unequal.
               if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || !this.ids.equals(other.ids))) {
                  return false;
               } else if(this.offset != other.offset) {
                  return false;
               } else if(this.limit != other.limit) {
                  return false;
               } else {
                  thisPresent = this.isTimestampsSet();
                  thatPresent = other.isTimestampsSet();
                  if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || !this.timestamps.equals(other.timestamps))) {
                     return false;
                  } else if(this.mode != other.mode) {
                     return false;
                  } else {
                     thisPresent = this.isUserIdsSet();
                     thatPresent = other.isUserIdsSet();
                     // This is the last field, so the presence-and-value test is returned directly
                     // instead of being followed by another check.
                     return (!thisPresent && !thatPresent || thisPresent && thatPresent && this.userIds.equals(other.userIds));
                  }
               }
            }
         }
      }
   }

   public Vector getIds() {
      return this.ids;
   }

   public Vector getTimestamps() {
      return this.timestamps;
   }

   @Override
   public int compareTo(Object object) {
      // An object of a different class is ordered by comparing the two class names. A subclass
      // instance falls into this branch too, because the test is exact class equality rather than
      // instanceof.
      if(!ServerConfig.class.equals(object.getClass())) {
         return ServerConfig.class.getName().compareTo(object.getClass().getName());
      } else {
         ServerConfig other = (ServerConfig)object;
         // For each field in id order, the set flags are compared first and the values second, and
         // only when this object has the field set. Unlike deepEquals, this makes an unset
         // primitive differ from a set one that holds the same value.
         int result = TBaseHelper.compareTo(this.isEnabledSet(), other.isEnabledSet());
         if(result != 0) {
            return result;
         } else {
            // Because both flags are equal at this point, checking only this object's flag is
            // enough to know both values are present.
            if(this.isEnabledSet()) {
               result = TBaseHelper.compareTo(this.enabled, other.enabled);
               if(result != 0) {
                  return result;
               }
            }

            result = TBaseHelper.compareTo(this.isCountSet(), other.isCountSet());
            if(result != 0) {
               return result;
            } else {
               if(this.isCountSet()) {
                  result = TBaseHelper.compareTo(this.count, other.count);
                  if(result != 0) {
                     return result;
                  }
               }

               result = TBaseHelper.compareTo(this.isTitleSet(), other.isTitleSet());
               if(result != 0) {
                  return result;
               } else {
                  if(this.isTitleSet()) {
                     result = TBaseHelper.compareTo(this.title, other.title);
                     if(result != 0) {
                        return result;
                     }
                  }

                  result = TBaseHelper.compareTo(this.isUrlSet(), other.isUrlSet());
                  if(result != 0) {
                     return result;
                  } else {
                     if(this.isUrlSet()) {
                        result = TBaseHelper.compareTo(this.url, other.url);
                        if(result != 0) {
                           return result;
                        }
                     }

                     result = TBaseHelper.compareTo(this.isIdsSet(), other.isIdsSet());
                     if(result != 0) {
                        return result;
                     } else {
                        if(this.isIdsSet()) {
                           result = TBaseHelper.compareTo(this.ids, other.ids);
                           if(result != 0) {
                              return result;
                           }
                        }

                        result = TBaseHelper.compareTo(this.isOffsetSet(), other.isOffsetSet());
                        if(result != 0) {
                           return result;
                        } else {
                           if(this.isOffsetSet()) {
                              result = TBaseHelper.compareTo(this.offset, other.offset);
                              if(result != 0) {
                                 return result;
                              }
                           }

                           result = TBaseHelper.compareTo(this.isLimitSet(), other.isLimitSet());
                           if(result != 0) {
                              return result;
                           } else {
                              if(this.isLimitSet()) {
                                 result = TBaseHelper.compareTo(this.limit, other.limit);
                                 if(result != 0) {
                                    return result;
                                 }
                              }

                              result = TBaseHelper.compareTo(this.isTimestampsSet(), other.isTimestampsSet());
                              if(result != 0) {
                                 return result;
                              } else {
                                 if(this.isTimestampsSet()) {
                                    result = TBaseHelper.compareTo(this.timestamps, other.timestamps);
                                    if(result != 0) {
                                       return result;
                                    }
                                 }

                                 result = TBaseHelper.compareTo(this.isModeSet(), other.isModeSet());
                                 if(result != 0) {
                                    return result;
                                 } else {
                                    if(this.isModeSet()) {
                                       result = TBaseHelper.compareTo(this.mode, other.mode);
                                       if(result != 0) {
                                          return result;
                                       }
                                    }

                                    result = TBaseHelper.compareTo(this.isUserIdsSet(), other.isUserIdsSet());
                                    if(result != 0) {
                                       return result;
                                    } else {
                                       if(this.isUserIdsSet()) {
                                          result = TBaseHelper.compareTo(this.userIds, other.userIds);
                                          if(result != 0) {
                                             return result;
                                          }
                                       }

                                       // All ten fields matched in presence and value.
                                       return 0;
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   public int getLimit() {
      return this.limit;
   }

   public int getOffset() {
      return this.offset;
   }

   @Override
   public boolean equals(Object object) {
      // Accepts any ServerConfig instance, including subclasses, and delegates the field
      // comparison to deepEquals.
      return object == null?false:(object instanceof ServerConfig?this.deepEquals((ServerConfig)object):false);
   }

   public int getCount() {
      return this.count;
   }

   public Vector getUserIds() {
      return this.userIds;
   }

   public int getMode() {
      return this.mode;
   }

   @Override
   public int hashCode() {
      return 0;
   }

   public String getUrl() {
      return this.url;
   }

   public String getTitle() {
      return this.title;
   }

   /**
    * The list and string fields need no set flag slot; null marks them absent.
    */
   public boolean isIdsSet() {
      return this.ids != null;
   }

   public boolean isTimestampsSet() {
      return this.timestamps != null;
   }

   public boolean isLimitSet() {
      return this.__isset_vector[3];
   }

   public boolean isOffsetSet() {
      return this.__isset_vector[2];
   }

   public boolean isEnabledSet() {
      return this.__isset_vector[0];
   }

   public boolean isCountSet() {
      return this.__isset_vector[1];
   }

   public boolean isUserIdsSet() {
      return this.userIds != null;
   }

   public boolean isModeSet() {
      return this.__isset_vector[4];
   }

   /**
    * Reads fields until the STOP marker (type 0). Fields missing from the stream keep their
    * current or default values instead of being cleared, so reusing an instance can merge two
    * messages.
    */
   @Override
   public void read(TProtocol protocol) throws TException {
      protocol.readStructBegin();

      while(true) {
         TField field = protocol.readFieldBegin();
         byte type = field.type;
         // Type 0 is Thrift's STOP marker; the struct end is consumed before validate runs and the
         // method returns.
         if(type == 0) {
            protocol.readStructEnd();
            this.validate();
            return;
         }

         int index;
         TList list;
         // A field is accepted only when both its id and its Thrift type match (2 bool, 8 i32, 11
         // string, 15 list). Anything else is skipped, so unknown or mistyped fields do not break
         // decoding.
         switch(field.id) {
         case 1:
            if(type == 2) {
               this.enabled = protocol.readBool();
               // Sets the flag so that compareTo and isEnabledSet treat the value as received
               // rather than default.
               this.setEnabledSet(true);
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         case 2:
            if(type == 8) {
               this.count = protocol.readI32();
               this.setCountSet(true);
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         case 3:
            if(type == 11) {
               // Strings get no set flag; a non-null value is what marks them present.
               this.title = protocol.readString();
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         case 4:
            if(type == 11) {
               this.url = protocol.readString();
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         case 5:
            if(type == 15) {
               // The list header gives the element count; the loop below reads each element as i32
               // without checking the header's element type.
               list = protocol.readListBegin();
               // A new Vector replaces any earlier list, so a repeated field id keeps only the
               // last list read.
               this.ids = new Vector();

               for(index = 0; index < list.size; ++index) {
                  int id = protocol.readI32();
                  this.ids.addElement(new Integer(id));
               }

               protocol.readListEnd();
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         case 6:
            if(type == 8) {
               this.offset = protocol.readI32();
               this.setOffsetSet(true);
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         case 7:
            if(type == 8) {
               this.limit = protocol.readI32();
               this.setLimitSet(true);
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         case 8:
            if(type == 15) {
               list = protocol.readListBegin();
               this.timestamps = new Vector();

               for(index = 0; index < list.size; ++index) {
                  long timestamp = protocol.readI64();
                  // Each i64 is boxed as a Long, the element type that both write methods cast to.
                  this.timestamps.addElement(new Long(timestamp));
               }

               protocol.readListEnd();
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         case 9:
            if(type == 8) {
               this.mode = protocol.readI32();
               this.setModeSet(true);
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         case 10:
            if(type == 15) {
               list = protocol.readListBegin();
               this.userIds = new Vector();

               for(index = 0; index < list.size; ++index) {
                  long userId = protocol.readI64();
                  this.userIds.addElement(new Long(userId));
               }

               protocol.readListEnd();
            } else {
               TProtocolUtil.skip(protocol, type);
            }
            break;
         // Unknown field ids are skipped whole, including nested structures, so the loop stays
         // aligned on the next field header.
         default:
            TProtocolUtil.skip(protocol, type);
         }

         // Each accepted or skipped field is closed here before the next header is read.
         protocol.readFieldEnd();
      }
   }

   /**
    * Fills only the keys present in the object and leaves every other field as it was. Any
    * exception raised while reading, such as a key holding a non-array where a list is expected,
    * is rethrown as a TException.
    */
   @Override
   public void read(JSONObject json) throws TException {
      this.validate();

      try {
         int index;
         if(json.has(ENABLED_FIELD_DESC.name())) {
            // optBoolean and optInt fall back to false or 0 when a present value cannot be
            // converted, and the set flag is still raised.
            this.enabled = json.optBoolean(ENABLED_FIELD_DESC.name());
            this.setEnabledSet(true);
         }

         if(json.has(COUNT_FIELD_DESC.name())) {
            this.count = json.optInt(COUNT_FIELD_DESC.name());
            this.setCountSet(true);
         }

         if(json.has(TITLE_FIELD_DESC.name())) {
            this.title = json.optString(TITLE_FIELD_DESC.name());
         }

         if(json.has(URL_FIELD_DESC.name())) {
            this.url = json.optString(URL_FIELD_DESC.name());
         }

         if(json.has(IDS_FIELD_DESC.name())) {
            // optJSONArray returns null when the value is not an array; idArray.length() then
            // throws, and the catch below turns that into a TException.
            JSONArray idArray = json.optJSONArray(IDS_FIELD_DESC.name());
            // The vector is pre-sized to the array length; elements that are not numbers become 0
            // through optInt.
            this.ids = new Vector(idArray.length());

            for(index = 0; index < idArray.length(); ++index) {
               int id = idArray.optInt(index);
               this.ids.addElement(new Integer(id));
            }
         }

         JSONArray array;
         if(json.has(OFFSET_FIELD_DESC.name())) {
            this.offset = json.optInt(OFFSET_FIELD_DESC.name());
            this.setOffsetSet(true);
         }

         if(json.has(LIMIT_FIELD_DESC.name())) {
            this.limit = json.optInt(LIMIT_FIELD_DESC.name());
            this.setLimitSet(true);
         }

         if(json.has(TIMESTAMPS_FIELD_DESC.name())) {
            array = json.optJSONArray(TIMESTAMPS_FIELD_DESC.name());
            this.timestamps = new Vector(array.length());

            for(index = 0; index < array.length(); ++index) {
               // optLong yields 0 for elements that cannot be converted, so each index still
               // produces one entry.
               long timestamp = array.optLong(index);
               this.timestamps.addElement(new Long(timestamp));
            }
         }

         if(json.has(MODE_FIELD_DESC.name())) {
            this.mode = json.optInt(MODE_FIELD_DESC.name());
            this.setModeSet(true);
         }

         if(json.has(USER_IDS_FIELD_DESC.name())) {
            array = json.optJSONArray(USER_IDS_FIELD_DESC.name());
            this.userIds = new Vector(array.length());

            for(index = 0; index < array.length(); ++index) {
               long userId = array.optLong(index);
               this.userIds.addElement(new Long(userId));
            }
         }

      } catch (Exception e) {
         // Wraps the cause so callers only need to handle TException, as they do for the protocol
         // read.
         throw new TException(e);
      }
   }

   public boolean isUrlSet() {
      return this.url != null;
   }

   public boolean isTitleSet() {
      return this.title != null;
   }

   /**
    * These setters only change flags; the values themselves are assigned directly by the read
    * methods.
    */
   public void setLimitSet(boolean value) {
      this.__isset_vector[3] = value;
   }

   public void setOffsetSet(boolean value) {
      this.__isset_vector[2] = value;
   }

   public void setEnabledSet(boolean value) {
      this.__isset_vector[0] = value;
   }

   /**
    * Writes in id order. The five primitive fields are written every time, whatever their set
    * flags say, while strings and lists are written only when non-null.
    */
   @Override
   public void write(TProtocol protocol) throws TException {
      this.validate();
      protocol.writeStructBegin(STRUCT_DESC);
      // The flag is not consulted, so a reader always gets enabled and count, even if they still
      // hold their constructor defaults.
      protocol.writeFieldBegin(ENABLED_FIELD_DESC);
      protocol.writeBool(this.enabled);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin(COUNT_FIELD_DESC);
      protocol.writeI32(this.count);
      protocol.writeFieldEnd();
      if(this.title != null) {
         protocol.writeFieldBegin(TITLE_FIELD_DESC);
         protocol.writeString(this.title);
         protocol.writeFieldEnd();
      }

      if(this.url != null) {
         protocol.writeFieldBegin(URL_FIELD_DESC);
         protocol.writeString(this.url);
         protocol.writeFieldEnd();
      }

      Enumeration elements;
      if(this.ids != null) {
         protocol.writeFieldBegin(IDS_FIELD_DESC);
         // The list header declares element type 8 (i32) and the vector's size, which must match
         // the number of elements written next.
         protocol.writeListBegin(new TList((byte)8, this.ids.size()));

         // The loop body is empty; the update clause writes each element, unboxing it from
         // Integer.
         for(elements = this.ids.elements(); elements.hasMoreElements(); protocol.writeI32(((Integer)elements.nextElement()).intValue())) {
            ;
         }

         protocol.writeListEnd();
         protocol.writeFieldEnd();
      }

      protocol.writeFieldBegin(OFFSET_FIELD_DESC);
      protocol.writeI32(this.offset);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin(LIMIT_FIELD_DESC);
      protocol.writeI32(this.limit);
      protocol.writeFieldEnd();
      if(this.timestamps != null) {
         protocol.writeFieldBegin(TIMESTAMPS_FIELD_DESC);
         // Type 10 marks i64 elements, matching the readI64 calls that read(TProtocol) uses for
         // this field.
         protocol.writeListBegin(new TList((byte)10, this.timestamps.size()));

         for(elements = this.timestamps.elements(); elements.hasMoreElements(); protocol.writeI64(((Long)elements.nextElement()).longValue())) {
            ;
         }

         protocol.writeListEnd();
         protocol.writeFieldEnd();
      }

      protocol.writeFieldBegin(MODE_FIELD_DESC);
      protocol.writeI32(this.mode);
      protocol.writeFieldEnd();
      if(this.userIds != null) {
         protocol.writeFieldBegin(USER_IDS_FIELD_DESC);
         protocol.writeListBegin(new TList((byte)10, this.userIds.size()));

         for(elements = this.userIds.elements(); elements.hasMoreElements(); protocol.writeI64(((Long)elements.nextElement()).longValue())) {
            ;
         }

         protocol.writeListEnd();
         protocol.writeFieldEnd();
      }

      // The stop field ends the field list; read(TProtocol) relies on it to leave its loop.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
   }

   /**
    * Mirrors write(TProtocol): primitives are always put, while null strings and lists leave their
    * keys out, so read(JSONObject) keeps defaults for them.
    */
   @Override
   public void write(JSONObject json) throws TException {
      this.validate();

      try {
         // Primitives are boxed before put, so the JSON value is a Boolean or Integer object.
         Boolean enabledValue = Boolean.valueOf(this.enabled);
         json.put(ENABLED_FIELD_DESC.name(), enabledValue);
         Integer intValue = Integer.valueOf(this.count);
         json.put(COUNT_FIELD_DESC.name(), intValue);
         if(this.title != null) {
            String titleValue = this.title;
            json.put(TITLE_FIELD_DESC.name(), titleValue);
         }

         if(this.url != null) {
            String urlValue = this.url;
            json.put(URL_FIELD_DESC.name(), urlValue);
         }

         JSONArray array;
         Enumeration elements;
         if(this.ids != null) {
            array = new JSONArray();

            // Each element is added to the JSON array in vector order, so list order survives a
            // JSON round trip.
            for(elements = this.ids.elements(); elements.hasMoreElements(); array.put((Integer)elements.nextElement())) {
               ;
            }

            json.put(IDS_FIELD_DESC.name(), array);
         }

         Integer offsetValue = Integer.valueOf(this.offset);
         json.put(OFFSET_FIELD_DESC.name(), offsetValue);
         // intValue is reused for limit and, below, for mode; each put is made before the variable
         // is overwritten.
         intValue = Integer.valueOf(this.limit);
         json.put(LIMIT_FIELD_DESC.name(), intValue);
         if(this.timestamps != null) {
            array = new JSONArray();

            for(elements = this.timestamps.elements(); elements.hasMoreElements(); array.put((Long)elements.nextElement())) {
               ;
            }

            json.put(TIMESTAMPS_FIELD_DESC.name(), array);
         }

         intValue = Integer.valueOf(this.mode);
         json.put(MODE_FIELD_DESC.name(), intValue);
         if(this.userIds != null) {
            array = new JSONArray();

            for(elements = this.userIds.elements(); elements.hasMoreElements(); array.put((Long)elements.nextElement())) {
               ;
            }

            json.put(USER_IDS_FIELD_DESC.name(), array);
         }

      } catch (Exception e) {
         throw new TException(e);
      }
   }

   public void setCountSet(boolean value) {
      this.__isset_vector[1] = value;
   }

   public void setModeSet(boolean value) {
      this.__isset_vector[4] = value;
   }

   /**
    * The method performs no checks, so the calls from the read and write methods never throw here.
    */
   public void validate() throws TException {
   }

   static {
      STRUCT_DESC = new TStruct("");
      // Each descriptor receives the shared Crypt instance along with its name string; the JSON
      // methods use whatever name() returns as the key.
      ENABLED_FIELD_DESC = new TField("AA2A7C3C5F9D61261DA68FF7763B3156", (byte)2, (short)1, Crypt.shared());
      COUNT_FIELD_DESC = new TField("E1E80F1A4263B5DFE25B9499355505C7", (byte)8, (short)2, Crypt.shared());
      TITLE_FIELD_DESC = new TField("5A43DE9BA901C99970776B65C5A864FC", (byte)11, (short)3, Crypt.shared());
      URL_FIELD_DESC = new TField("7B53D753A29973372C90A04FC0AA3CB2", (byte)11, (short)4, Crypt.shared());
      IDS_FIELD_DESC = new TField("7A74EBF8F10B833DE2777A494DD492E8F50F6BC7794B0CFDA4BD6C46BD30FAE1", (byte)15, (short)5, Crypt.shared());
      OFFSET_FIELD_DESC = new TField("B56F9614C9B43C6E560CE76643E373A4", (byte)8, (short)6, Crypt.shared());
      LIMIT_FIELD_DESC = new TField("16AFA2762138799A1EDB809FC818492E", (byte)8, (short)7, Crypt.shared());
      TIMESTAMPS_FIELD_DESC = new TField("D8384A9894FC556792302A9C5448D413", (byte)15, (short)8, Crypt.shared());
      MODE_FIELD_DESC = new TField("BF9681D17779F372684A150E3369B1D8", (byte)8, (short)9, Crypt.shared());
      USER_IDS_FIELD_DESC = new TField("0C943709590E1E6C56E9BEF2D56A88D5", (byte)15, (short)10, Crypt.shared());
   }
}
