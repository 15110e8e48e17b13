// Stand-in for android-async-http's JsonHttpResponseHandler: parses the body as a JSON object,
// a JSON array or a plain string and calls the matching overload on the handler's looper.
package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

/**
 * Parses the raw body and passes it, through postRunnable, to the overload that matches its parsed
 * type.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
    }

    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, byte[] responseBody) {
        final Object value;
        try {
            // Parsing runs here on the calling thread, unlike the library, which by default parses
            // on a thread of its own; a 204 response is parsed like any other here, where the
            // library gives it an empty JSONObject.
            value = parse(responseBody);
        } catch (final JSONException e) {
            postRunnable(() -> onFailure(statusCode, headers, e, (JSONObject) null));
            return;
        }
        postRunnable(() -> {
            if (value instanceof JSONObject) {
                onSuccess(statusCode, headers, (JSONObject) value);
            } else if (value instanceof JSONArray) {
                onSuccess(statusCode, headers, (JSONArray) value);
            } else if (value instanceof String) {
                onSuccess(statusCode, headers, (String) value);
            } else {
                onSuccess(statusCode, headers, (JSONObject) null);
            }
        });
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, byte[] responseBody, final Throwable error) {
        Object value;
        try {
            value = parse(responseBody);
        } catch (JSONException e) {
            value = null;
        }
        final Object parsed = value;
        postRunnable(() -> {
            if (parsed instanceof JSONObject) {
                onFailure(statusCode, headers, error, (JSONObject) parsed);
            } else if (parsed instanceof JSONArray) {
                onFailure(statusCode, headers, error, (JSONArray) parsed);
            } else if (parsed instanceof String) {
                onFailure(statusCode, headers, (String) parsed, error);
            } else {
                onFailure(statusCode, headers, error, (JSONObject) null);
            }
        });
    }

    /** A JSONObject, a JSONArray, a String, or null for an empty body. */
    protected Object parse(byte[] body) throws JSONException {
        if (body == null) {
            return null;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        if (text.isEmpty()) {
            return null;
        }
        if (text.startsWith("{") || text.startsWith("[")) {
            return new JSONTokener(text).nextValue();
        }
        return text;
    }
}
