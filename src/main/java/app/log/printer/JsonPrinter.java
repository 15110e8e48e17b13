/*
 * Pretty-prints a JSON message and writes it line by line at debug level. Text starting with { or
 * [ is parsed and re-indented by four spaces, and text that fails to parse is printed as given.
 * The header and every line get a box-drawing prefix, and LogSwitch.setTagEnabled is called with
 * true before the lines and with false after them.
 */
package app.log.printer;

import android.util.Log;

import app.log.KLog;
import app.log.LogSwitch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPrinter {

    public static void printJson(String tag, String json, String headString) {
        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(4);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(4);
            }
        } catch (JSONException e) {
        }

        LogSwitch.setTagEnabled(tag, true);

        // Splitting on the separator gives each header or JSON line its own Log.d entry.
        String[] lines = (headString + KLog.LINE_SEPARATOR + json).split(KLog.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
        LogSwitch.setTagEnabled(tag, false);
    }
}
