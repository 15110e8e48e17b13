/*
 * A single shared uploader builds a multipart form from the given fields plus one file part, sends
 * it asynchronously on one OkHttp client and turns the outcome into callback calls. The caller
 * sets the callback first and then calls upload. The callback in place at that moment is the one
 * told about that request.
 */
package com.brivovan.live.love.util;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts one image with form fields as a multipart request and reports to its callback. */
public class ImageUploader {
    private static final ImageUploader INSTANCE = new ImageUploader();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Shared by every caller of the singleton; setting it again replaces the listener for later
     * uploads only.
     */
    private UploadCallback callback;

    public interface UploadCallback {
        void onUploadProgress(int progress);

        void onUploadSuccess(int code, String result);

        void onUploadFailed(int code);
    }

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(byte[] data, String fileName, String fieldName, String url, Map<String, String> params, String mimeType) {
        // Captured now, so a setCallback call made while the request is in flight does not
        // redirect this request's result.
        final UploadCallback cb = callback;
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params must not be null; a null value is sent as the text "null" because of
        // String.valueOf.
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        // A null data array is sent as an empty file part.
        body.addFormDataPart(fieldName, fileName, RequestBody.create(MediaType.parse(mimeType), data == null ? new byte[0] : data));
        client.newCall(new okhttp3.Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            // Runs on an OkHttp worker thread; transport errors report -1, a value no HTTP status
            // uses.
            @Override public void onFailure(Call call, IOException e) {
                if (cb != null) cb.onUploadFailed(-1);
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                // The body is read even when no callback listens; string() also closes it.
                String text = response.body() == null ? "" : response.body().string();
                if (cb == null) return;
                if (response.isSuccessful()) {
                    // Progress is reported only once, as 100, just before success; non-2xx
                    // statuses go to onUploadFailed with the status code.
                    cb.onUploadProgress(100);
                    cb.onUploadSuccess(response.code(), text);
                } else {
                    cb.onUploadFailed(response.code());
                }
            }
        });
    }
}
