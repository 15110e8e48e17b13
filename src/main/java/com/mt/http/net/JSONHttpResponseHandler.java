/*
 * A loopj JSON handler that turns a reply into an object and routes it to
 * onSuccess(HttpBaseResponse), onTSuccess or onFailure(Throwable), which subclasses override. Raw
 * string replies are hex-decoded and AES-decrypted with HttpRestClient's key and IV before being
 * handed back to loopj for parsing. A JSONObject reply is unwrapped from its ResponseInfo field
 * when that field is present. It is then read with Thrift for TBase classes, with Gson for other
 * given classes, or with JSONTokener when no class was given. Every failure overload logs and then
 * calls onFailure(Throwable).
 */
package com.mt.http.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.protocols.protoConstants;
import com.mt.http.util.AesUtil;
import com.mt.http.util.Hex;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.thrift.TBase;
import org.apache.thrift.ThriftUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONHttpResponseHandler<T> extends JsonHttpResponseHandler {
	final String TAG = "jsonHttpHandler";
	private static Gson gson = new Gson();
	/**
	 * The target type. When it is null, the parsed JSON value is delivered as it is.
	 */
	private Class cls = null;
	public JSONHttpResponseHandler() {
	}

	public JSONHttpResponseHandler(Class cls) {
		this.cls = cls;
	}

	/**
	 * 响应头含 Date 时将默认时区设为 GMT+8
	 */
	private void getSystemTime(Header[] headers) {
		if (headers == null){
			return;
		}
		for (Header header : headers) {
			if (header.getName().equals("Date")) {
				String serverTimeFormat = "EEE, d MMM yyyy HH:mm:ss z";
				if (!TextUtils.isEmpty(header.getValue())) {
					SimpleDateFormat sdf = new SimpleDateFormat(serverTimeFormat, Locale.ENGLISH);
					// This changes the process-wide default time zone, and it does so only when a
					// Date header has a non-empty value.
					TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
				}
				// Only the first Date header is considered.
				break;
			}
		}
	}

	/**
	 * 取出 json 中 ResponseInfo 字段的内容，没有该字段时原样返回
	 */
	private String removeTag(String json) throws JSONException {
		JSONObject jObj = new JSONObject(json);
		if (jObj.has("ResponseInfo")) {
			json = jObj.getString("ResponseInfo");
		}
		return json;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Log.e(TAG, "\nstatusCode:" + statusCode + "\nresponseString:" + responseString);
		onFailure(throwable);
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		Log.e(TAG, "\nstatusCode:" + statusCode + "\nthrowable:" + throwable + "\nerrorResponse:" + errorResponse);
		onFailure(throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		try {
			Log.e(TAG, "\nstatusCode:" + statusCode + "\nthrowable:" + throwable + "\nerrorResponse:" + errorResponse);
			onFailure(throwable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onFailure(Throwable throwable) {
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try{
			// Expects a hex string. Any decrypt or parse error is only printed, and the subclass
			// then gets no callback at all.
			responseString = AesUtil.decryptStringSameWithPhp(HttpRestClient.getKey(), HttpRestClient.getIV(), Hex.fromHex(responseString));
			super.onSuccess(statusCode, headers, responseString.getBytes(protoConstants.utf_8));
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		// A null json leaves str empty, so t stays null while errorStr is still empty. onFailure
		// then gets a NullPointerException with an empty message, and the fallback text is used
		// only when a caught exception has no message.
		String str = json == null ? "" : json.toString().trim();
		getSystemTime(headers);
		Object t = null;
		String errorStr = "";
		try {
			if (str.startsWith("{") || str.startsWith("[")) {

				str = removeTag(str);
				if (cls != null) {
					if(TBase.class.isAssignableFrom(cls)){
						t = ThriftUtil.fromJson(str,cls);
					}else{
						t = gson.fromJson(str, cls);
					}

				} else {
					JSONTokener jt = new JSONTokener(str);
					Object v = jt.nextValue();
					t = v;
				}
			}
			// When nothing was parsed, the original JSONObject is delivered instead.
			t = t != null ? t : json;
		} catch (Exception e) {
			try {
				errorStr = e.getMessage();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}


		try{
			if (t == null) {
				String errorMsg = errorStr == null ? "empty resononse" : errorStr;
				onFailure(new NullPointerException(errorMsg));
			} else {
				// An HttpBaseResponse goes to its own callback whatever T is. Anything else is
				// cast to T without a check.
				if (t instanceof HttpBaseResponse) {
					onSuccess((HttpBaseResponse) t);
				} else {
					onTSuccess((T) t);
				}
			}
		}catch (Throwable i){
			i.getMessage();
		}
	}

	public void onSuccess(HttpBaseResponse response) {
	}


	public void onTSuccess(final T data) {
	}

}
