// Stand-in for the customised Thrift runtime's ThriftUtil: the JSON form of TBase structs
// (read(JSONObject)/write(JSONObject)) for one struct or a list of them.
package org.apache.thrift;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ThriftUtil {

    public static <T> T fromJson(String json, Class<T> cls) throws Exception {
        T t = cls.newInstance();
        ((TBase) t).read(new JSONObject(json));
        return t;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> cls) throws Exception {
        JSONArray array = new JSONArray(json);
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            T t = cls.newInstance();
            ((TBase) t).read(array.getJSONObject(i));
            list.add(t);
        }
        return list;
    }

    /** JSON text of one struct, or of a collection of structs as an array. */
    public static String toString(Object data) {
        try {
            if (data instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object o : (Collection<?>) data) {
                    array.put(toJson((TBase) o));
                }
                return array.toString();
            }
            return data == null ? "" : toJson((TBase) data).toString();
        } catch (TException e) {
            return "";
        }
    }

    private static JSONObject toJson(TBase data) throws TException {
        JSONObject json = new JSONObject();
        data.write(json);
        return json;
    }
}
