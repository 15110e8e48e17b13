/*
 * Sends GET and POST requests through a shared OkHttp client and reports the results to loopj
 * AsyncHttpResponseHandler callbacks. setUp must run first, because it stores the Context, the
 * IHttpCallback and the HttpConfig that every send path reads. Each public send method first
 * checks connectivity and then passes its params through fillCommonParams, which may instead queue
 * the request in requestCaches until clearCacheRequest replays it. addSecret then adds a timestamp
 * and a sign. post can also AES-encrypt and hex-encode the params and decrypt a hex reply,
 * depending on the config flag, while get and postOld send plain query or form fields.
 */
package com.mt.http.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mt.http.NetMonitor;
import com.mt.http.bean.NetRequestCache;
import com.mt.http.iface.IHttpCallback;
import com.mt.http.iface.ILoading;
import com.mt.http.protocols.SetupConfig;
import com.mt.http.protocols.protoConstants;
import com.mt.http.util.AesUtil;
import com.mt.http.util.Hex;
import com.mt.http.util.Tools;
import com.mt.http.util.Utils;
import com.brivovan.live.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRestClient {
	static final String TAG = "httpTest";
	private final static int TIMEOUT = 20000;

	/**
	 * Requests deferred by fillCommonParams, kept in arrival order. It is null until the first
	 * request is queued, and null again once clearCacheRequest takes the list.
	 */
	private static List<NetRequestCache> requestCaches;
	/**
	 * Set once by setUp. While it is non-null, later setUp calls are ignored, and fillCommonParams
	 * throws until it is set.
	 */
	static IHttpCallback mIHttpCallback;
	static HttpConfig mhttpConfig;
	private static Context mContext;
	static SetupConfig mSetupConfig;
	static Map<String, Long> timeMap = new HashMap<>();

	/**
	 * Returns false before setUp has run. Otherwise the callback decides which URLs get buvid
	 * handling or may be deferred.
	 */
	private static boolean filterUrl(String url) {
		if (mIHttpCallback == null) {
			return false;
		}
		return mIHttpCallback.filterUrl(url);
	}

	/** How a deferred request was made, and so how it goes out again. */
	static final int POST = 0, POST_PLAIN = 1, POST_OLD = 2, GET = 3;

	/**
	 * Sends each deferred request the way it was made (get, postOld, or post with or without
	 * encryption), with sync as the asyncRequest flag; get has no such flag and is always async.
	 * Buvid, the common params and the sign are added at replay time, not at queue time. The list
	 * is dropped first, so a request deferred again starts a new one.
	 */
	public static void clearCacheRequest(boolean sync) {
		// The field is read and cleared before the loop, so the list being iterated is never the
		// one that replays append to when they are deferred again.
		List<NetRequestCache> caches = requestCaches;
		requestCaches = null;
		if (caches != null) {
			for (NetRequestCache cache : caches) {
				if (cache.getMethod() == GET) {
					get(cache.getUrl(), cache.getParams(), cache.getResponseHandler());
				} else if (cache.getMethod() == POST_OLD) {
					postOld(null, cache.getUrl(), cache.getParams(), cache.getResponseHandler(), sync);
				} else {
					// A replayed post passes a null loading view, so no loading indicator is shown
					// for it.
					post(null, cache.getUrl(), cache.getParams(), cache.getResponseHandler(), sync, cache.getMethod() == POST);
				}
			}
			caches.clear();
		}
	}

	/**
	 * Returns the params to send, or null when the request was queued instead, and every caller
	 * stops on null. A null requestParams becomes an empty set. For a filtered URL, buvid is added
	 * when the request is sync or the callback reports the URL as not cached. A sync request is
	 * therefore never queued. A queued request stores its raw params, so buvid, the common params
	 * and the sign are applied only when it is replayed. Throws if setUp has not run.
	 */
	static RequestParams fillCommonParams(String url, boolean asyncRequest,
			AsyncHttpResponseHandler responseHandler,
			RequestParams requestParams, int method) {
		RequestParams paramsTmp = requestParams;
		if (mIHttpCallback == null) {
			throw new RuntimeException("init http module callback error");
		}
		if(paramsTmp==null){
			paramsTmp=new RequestParams(new HashMap<String, String>());
		}
		if (filterUrl(url)) {
			if (!asyncRequest || !mIHttpCallback.isCachedRequest(url)) {
				paramsTmp.put(protoConstants.PARAM_BUVID,
						mIHttpCallback.getBuvid());
			} else {
				NetRequestCache cache = new NetRequestCache();
				cache.setUrl(url);
				cache.setParams(paramsTmp);
				cache.setResponseHandler(responseHandler);
				cache.setMethod(method);
				if (requestCaches == null) {
					requestCaches = new ArrayList<NetRequestCache>();
				}
				requestCaches.add(cache);
				return null;
			}

		}
		// Whatever the callback returns is what the caller signs and sends. A null return makes
		// the caller stop, exactly as if the request had been queued.
		return mIHttpCallback.setParams(paramsTmp);
	}
	
	
	/**
	 * Puts a millisecond _timestamp first so that it is covered by the sign. The sorted param
	 * string plus the config's sign key goes through Utils.encode and then md5, and the digest is
	 * stored as sign. Because sign is added last, it is not part of its own input. The same params
	 * object is mutated and returned.
	 */
	private static RequestParams addSecret(RequestParams requestParams) {
		requestParams
				.put("_timestamp", System.currentTimeMillis() + "");
		Map<String, String> params = requestParams.getParams();
		String keys = Utils
				 				.encode(key_sort(params) + mhttpConfig.getSignKey());
		requestParams.put("sign", Utils.md5(keys));
		return requestParams;
	}
	/**
	 * Replaces null values with empty strings in the map that getParams returned, so the signed
	 * string never contains nulls. The entries are then ordered by String.compareTo. For example,
	 * keys b, _timestamp and a come out as _timestamp, a, b, because '_' sorts before lowercase
	 * letters.
	 */
	private static String key_sort(Map<String, String> paramsmap) {
		for (Map.Entry<String, String> entry : paramsmap.entrySet()) {
			if (entry.getValue() == null) {
				entry.setValue("");
			}
		}
		Map<String, String> treeMap = new TreeMap<String, String>(String::compareTo);
		treeMap.putAll(paramsmap);
		return Utils.buildOrderParam(treeMap);
	}

	/**
	 * Read from the config on first use and cached from then on, so a later setApiSecrityKey on
	 * the config does not reach requests. Needs setUp to have stored a config.
	 */
	public static String getKey(){
		if(sKey==null){
			sKey = getHttpConfig()
					.getApiSecrityKey();
		}
		return sKey;
	}
	/**
	 * Caches the IV the same way getKey caches the key, but under the class lock.
	 */
	public static synchronized String getIV(){
		if(sIv==null){
			sIv = getHttpConfig()
					.getApiSecrityIV();
		}
		return sIv;
	}
	public static HttpConfig getHttpConfig(){
		return mhttpConfig;
	}
	/**
	 * Always goes through fillCommonParams as an async request, so a cached filtered URL may be
	 * queued. It is signed and sent as query parameters, with no encryption and without the
	 * headers that post adds.
	 */
	public static void get(String url, RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
		if (!checkNet(null, responseHandler)) {
			return;
		}
		requestParams = fillCommonParams(url, true, responseHandler,
				requestParams, GET);
		if (requestParams == null) {
			return;
		}
		requestParams = addSecret(requestParams);
		getNOtEncryption(url,requestParams,responseHandler);
	}
	/**
	 * Adds each param to the URL's query, with null values sent as empty. HttpUrl.get throws on a
	 * malformed url, before anything is sent. Any HTTP status, error codes included, reaches
	 * onSuccess with the body as UTF-8 bytes. Only transport errors reach onFailure, with the code
	 * -1.
	 */
	private static void getNOtEncryption(String url, RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {

		Request.Builder builder = new Request.Builder();
		HttpUrl.Builder urlBuilder =   HttpUrl.get(url).newBuilder();

		Map<String, String> params = requestParams.getParams();
		for (Map.Entry<String, String> p : params.entrySet()) {
			if (p.getValue()== null){
				urlBuilder.addQueryParameter(p.getKey(),"");
			}else {
				urlBuilder.addQueryParameter(p.getKey(),p.getValue());
			}
		}
		builder.url(urlBuilder.build());
		Request request = builder.build();

		Call call = OkHttpClientManager.Companion.getINSTANCE().getMClient().newCall(request);
		// OkHttp runs these callbacks on its own worker threads, so handlers are called off the
		// main thread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if(responseHandler!=null){
					responseHandler.onFailure(-1, null, null, e);
				}
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				if(responseHandler!=null){
					responseHandler.onSuccess(response.code(), null, response.body().string().getBytes(protoConstants.utf_8));
				}
			}
		});

	}

	/**
	 * Returns false when Tools.getAPNType reports -1, after failing the handler and dismissing the
	 * loading view. Handlers passed while offline must be JSONHttpResponseHandler instances,
	 * because of the cast.
	 */
	private static boolean checkNet(ILoading useLoding,
			AsyncHttpResponseHandler responseHandler) {
		if (Tools.getAPNType(mContext) == -1) {
			if (responseHandler != null) {
				((JSONHttpResponseHandler<?>) responseHandler)
						.onFailure(new Throwable(mContext
								.getString(R.string.fail_to_net)));
			}
			if (useLoding != null) {
				useLoding.dismiss();
			}
			return false;
		}
		return true;
	}
	public static void post(ILoading useLoding, String url,
			RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
		post(useLoding, url, requestParams, responseHandler, true);
	}
	static String sKey;
	static String sIv;
	/**
	 * Defaults encryption to true.
	 */
	public static void post(ILoading useLoding, String url,
			RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler, boolean asyncRequest) {
		post(useLoding, url, requestParams, responseHandler, asyncRequest, true);
	}
	/**
	 * delayShow is called before the params are filled, so a request that gets queued returns with
	 * the loading view already shown.
	 */
	public static void post(ILoading useLoding, String url,
			RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler, boolean asyncRequest,boolean encryption) {
		if (!checkNet(useLoding, responseHandler)) {
			return;
		}
		if (useLoding != null) {
			useLoding.delayShow();
		}
		requestParams = fillCommonParams(url, asyncRequest, responseHandler,
				requestParams, encryption ? POST : POST_PLAIN);
		if (requestParams == null) {
			return;
		}
		requestParams = addSecret(requestParams);
		String pramsJson = "";
		// The params are encrypted on every call, even when the body will be sent as a form. Any
		// failure leaves pramsJson empty.
		try {
			pramsJson = requestParams.toString();

			// The string form of the signed params is AES-encrypted with the cached key and IV,
			// and the resulting bytes are hex-encoded into the body text.
			byte[] databyte = AesUtil.doEncriptySameWithPhp(getKey(), getIV(), pramsJson);
			pramsJson = Hex.hex(databyte);
		} catch (Throwable i) {
			i.printStackTrace();
			pramsJson = "";
		}
		RequestBody requestBody =null;

		NetMonitor.onInEvent(url);
		// The encrypted hex body is used only when the config flag is nonzero and this request
		// asked for encryption. Otherwise the signed params go out as an ordinary form, with nulls
		// sent as empty.
		if(mhttpConfig.mEncryption!=0 &&encryption){
			requestBody = RequestBody.create(MediaType.get("application/x-stream"),pramsJson.getBytes());
		}else {
			FormBody.Builder builder = new FormBody.Builder();
			Map<String, String> params = requestParams.getParams();
			for (Map.Entry<String, String> p : params.entrySet()) {
				if (p.getValue()== null){
					builder.add(p.getKey(),"");
				}else {
					builder.add(p.getKey(),p.getValue());
				}
			}
			 requestBody =  builder.build();
		}
		Request.Builder builder = new Request.Builder();
		// The headers are added before url and post, and all of them come from the current config.
		addOkHttpHead(builder);
		Request request = builder.url(url).post(requestBody).build();
		Log.d(TAG, "post:"+url+" thread "+Thread.currentThread()+"  "+(Thread.currentThread()==Looper.getMainLooper().getThread()));
		Call call = OkHttpClientManager.Companion.getINSTANCE().getMClient().newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Reports -1 and an empty body to the handler. If that call throws, the thrown
				// error is reported to the handler again.
				try{
					NetMonitor.takeEvent(url,-1,"");
					String result = "";
					boolean isOK = false;
					if(!TextUtils.isEmpty(result)){
						isOK =true;
					}
					if(responseHandler!=null){
						responseHandler.onFailure(-1, null, result.getBytes(protoConstants.utf_8), e);
					}
				}catch (Throwable ex){
					ex.printStackTrace();
					if(responseHandler!=null){
						responseHandler.onFailure(-1, null, null, ex);
					}
				}
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				String result = "";
				try{
					String decryptResult = response.body().string();
					try {
						NetMonitor.takeEvent(url,response.code(),"");
						// The reply is decrypted only when the flag equals 1 and this request
						// asked for encryption. Otherwise the body is passed on unchanged.
						if (mhttpConfig.mEncryption == 1 && encryption) {
							result = AesUtil.decryptStringSameWithPhp(getKey(), getIV(), Hex.fromHex(decryptResult));
							if(TextUtils.isEmpty(result)){
								result = "";
							}
						}else {
							result = decryptResult;
						}
						if(responseHandler!=null){
							// Every HTTP status, error codes included, goes to onSuccess with its
							// code.
							responseHandler.onSuccess(response.code(), null, result.getBytes(protoConstants.utf_8));
						}
					}catch (Throwable o){
						o.printStackTrace();
						Log.d("TestSplash", "sucess exception:"+url+"  "+o.getMessage());
						if(responseHandler!=null){
							responseHandler.onFailure(response.code(), null, null, o);
						}
					}
				}catch (Throwable e){
					e.printStackTrace();
					if(responseHandler!=null){
						responseHandler.onFailure(response.code(), null, null, e);
					}
				}
			}
		});



	}

	public static void post(String url, RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
		post(null, url, requestParams, responseHandler, true);
	}
	
	public static void post(String url, RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler, boolean asyncRequest) {
		post(null, url, requestParams, responseHandler, asyncRequest);
	}

	/**
	 * Runs the same connectivity check, queueing and signing as post, but always sends the signed
	 * params as a plain form. A queued request keeps this path through POST_OLD when it is
	 * replayed.
	 */
	public static void postOld(ILoading useLoding, String url,
			RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler, boolean asyncRequest) {
		if (!checkNet(useLoding, responseHandler)) {
			return;
		}
		if (useLoding != null) {
			useLoding.delayShow();
		}
		requestParams = fillCommonParams(url, asyncRequest, responseHandler,
				requestParams, POST_OLD);
		if (requestParams == null) {
			return;
		}

		requestParams = addSecret(requestParams);

		postNotEncryption(url,requestParams,responseHandler);
	}
	/**
	 * Sends a form with the config headers. Exceptions thrown inside the success handler are only
	 * logged, and the handler gets no onFailure for them.
	 */
	private static void postNotEncryption(String url, RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
		FormBody.Builder builder = new FormBody.Builder();
		Map<String, String> params = requestParams.getParams();
		for (Map.Entry<String, String> p : params.entrySet()) {
			if (p.getValue()== null){
				builder.add(p.getKey(),"");
			}else {
				builder.add(p.getKey(),p.getValue());
			}
		}
		RequestBody requestBody =  builder.build();
		Request.Builder builder1 = new Request.Builder();
		addOkHttpHead(builder1);
		Request request = builder1.url(url).post(requestBody).build();
		Call call = OkHttpClientManager.Companion.getINSTANCE().getMClient().newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				try{
					NetMonitor.takeEvent(url,-1,"");
					String result = "";
					boolean isOK = false;
					if(!TextUtils.isEmpty(result)){
						isOK =true;
					}
					if(responseHandler!=null){
						responseHandler.onFailure(-1, null, result.getBytes(protoConstants.utf_8), e);
					}
				}catch (Throwable ex){
					ex.printStackTrace();
					if(responseHandler!=null){
						responseHandler.onFailure(-1, null, null, ex);
					}
				}
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				String result = response.body().string();
				try {
					Log.d("TestSplash", "sucess:"+url+"  "+result.length());
					NetMonitor.takeEvent(url,response.code(),"");
					if(responseHandler!=null){
						responseHandler.onSuccess(response.code(), null, result.getBytes(protoConstants.utf_8));
					}
				}catch (Throwable o){
					o.printStackTrace();
					Log.d("TestSplash", "sucess exception:"+url+"  "+o.getMessage());
				}
			}
		});

	}
	public static void postOld(String url, RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
		postOld(null, url, requestParams, responseHandler, true);
	}


	/**
	 * Takes effect only while no callback is stored. Later calls log and return without replacing
	 * the context or the config. A null callback throws. The config is not checked here, but every
	 * send reads it.
	 */
	public static synchronized void setUp(Context app, HttpConfig config,
							 IHttpCallback response) {
		if (mIHttpCallback != null) {
			Log.e(TAG, "had init");
			return;
		}
		if (response == null) {
			throw new RuntimeException("init http module callback error");
		}
		mContext = app;
		mIHttpCallback = response;
		mhttpConfig = config;
	}
	
	/**
	 * Creates a default SetupConfig on first use if none was set.
	 */
	public static SetupConfig getSetupConfig(){
		if(mSetupConfig == null){
			mSetupConfig = new SetupConfig();
		}
		return mSetupConfig;
	}

	/**
	 * A null argument is ignored and keeps the current SetupConfig.
	 */
	public static void setSetupConfig(SetupConfig setupConfig) {
		if(setupConfig!=null){
			mSetupConfig = setupConfig;
		}
	}
	/**
	 * The Encryption-Type header carries the config flag, not whether this particular request
	 * encrypts its body. The channel header is omitted when no channel is set.
	 */
	static void addOkHttpHead(Request.Builder builder) {
		if(builder==null){
			return;
		}
		builder.addHeader("User-Agent","Android");
		builder.addHeader("appid",mhttpConfig.getApplicationId());
		if(mhttpConfig.getChannel()!=null){
			builder.addHeader("channel",mhttpConfig.getChannel());
		}
		builder.addHeader("Encryption-Type",""+mhttpConfig.getmEncryption());
		builder.addHeader(protoConstants.version_code,""+mhttpConfig.getVersionCode());

	}





	/**
	 * Holds the keys and app identity used for signing, encryption and headers. The constructor
	 * throws unless the security key, sign key, application id, IV and API key are all non-empty,
	 * while channel, version code and flag are optional. The setters bypass that check. Because
	 * HttpRestClient caches the key and IV on first use, later changes reach only the sign key,
	 * the headers and the flag.
	 */
	public static class HttpConfig {
		private String mSecurityKey;
		private int mVersionCode;
		private String applicationId;
		private String channel;
		private String mApiSecrityIV;
		private String mApiSecrityKey;
		private String mSignKey;
		/**
		 * 0 sends post bodies as forms. A nonzero value encrypts the post bodies that ask for it,
		 * and only 1 also decrypts their replies.
		 */
		private int mEncryption;
		public HttpConfig(HttpConfig.Builder builder) {
			mSecurityKey = builder.mSecurityKey;
			mVersionCode = builder.mVersionCode;
			this.applicationId = builder.applicationId;
			this.channel = builder.channel;
			mApiSecrityIV = builder.mApiSecrityIV;
			mApiSecrityKey = builder.mApiSecrityKey;
			mSignKey = builder.mSignKey;
			mEncryption = builder.mEncryption;
			boolean ok = !TextUtils.isEmpty(mSecurityKey) && !TextUtils.isEmpty(mSignKey) && !TextUtils.isEmpty(applicationId)&& !TextUtils.isEmpty(mApiSecrityIV)&& !TextUtils.isEmpty(mApiSecrityKey);
			if(!ok){
				throw new RuntimeException("init http module param error");
			}
		}


		public String getApiSecrityIV() {
			return mApiSecrityIV;
		}

		public String getApiSecrityKey() {
			return mApiSecrityKey;
		}

		public String getApplicationId() {
			return applicationId;
		}

		public String getChannel() {
			return channel;
		}

		public String getSecurityKey() {
			return mSecurityKey;
		}

		public String getSignKey() {
			return mSignKey;
		}

		public int getVersionCode() {
			return mVersionCode;
		}

		public int getmEncryption() {
			return mEncryption;
		}

		public void setApiSecrityIV(final String apiSecrityIV) {
			mApiSecrityIV = apiSecrityIV;
		}

		public void setApiSecrityKey(final String apiSecrityKey) {
			mApiSecrityKey = apiSecrityKey;
		}

		public void setApplicationId(final String applicationId) {
			this.applicationId = applicationId;
		}

		public void setChannel(final String channel) {
			this.channel = channel;
		}

		public void setSecurityKey(final String securityKey) {
			mSecurityKey = securityKey;
		}

		public void setSignKey(final String signKey) {
			mSignKey = signKey;
		}

		public void setVersionCode(final int versionCode) {
			mVersionCode = versionCode;
		}

		public void setmEncryption(final int anInt) {
			mEncryption = anInt;
		}

		/**
		 * Collects values for HttpConfig. build runs the constructor's check, so a missing
		 * required value throws at build time.
		 */
		public static final class Builder {

			private String mSecurityKey;
			private int mVersionCode;
			private String applicationId;
			private String channel;
			private String mApiSecrityIV;
			private String mApiSecrityKey;
			private String mSignKey;
			private int mEncryption;

			public Builder() {
			}

			public HttpConfig build() {
				return new HttpConfig(this);
			}

			/**
			 * Stores the int flag as mEncryption.
			 */
			public HttpConfig.Builder isEncryption(int encryption) {
				mEncryption = encryption;
				return this;
			}
			public HttpConfig.Builder setApiSecrityIV(String apiSecrityIV) {
				mApiSecrityIV = apiSecrityIV;
				return this;
			}

			public HttpConfig.Builder setApiSecrityKey(String apiSecrityKey) {
				mApiSecrityKey = apiSecrityKey;
				return this;
			}

			public HttpConfig.Builder setApplicationId(String applicationId) {
				this.applicationId = applicationId;
				return this;
			}

			public HttpConfig.Builder setChannel(String channel) {
				this.channel = channel;
				return this;
			}

			/**
			 * Sets the security key, not the API key.
			 */
			public HttpConfig.Builder setSecurityKey(String apiSecrityKey) {
				mSecurityKey = apiSecrityKey;
				return this;
			}

			public HttpConfig.Builder setSignKey(String signKey) {
				mSignKey = signKey;
				return this;
			}

			public HttpConfig.Builder setVersionCode(int versionCode) {
				mVersionCode = versionCode;
				return this;
			}

		}
	}




}
