/*
 * Collects picked media, then publishes it through a chain driven by callbacks. send clears the
 * address list and calls uploadNext. Each upload success appends the returned address on the UI
 * thread and calls uploadNext again. Once every file has an address, publish posts the text. The
 * size of urls is the index of the next file, so uploads run one at a time in pick order. The
 * ImageUploader singleton calls back into this activity. Any failure shows a toast and re-enables
 * Send, and the next tap starts again from the first file.
 */
package com.brivovan.live.love.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.dynamic.DynamicDetailResponse;
import com.brivovan.live.love.common.helper.picture.PictureHelper;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.ImageUploader;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.ui.activitys.BaseActivity;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A new post, opened by Navigator.openPictureSelect (extras fromPublic, type, media_list): its
 * pictures from the camera (type 1) or the gallery (2), or a video (3), picked through the picture
 * selector, and a text. Send uploads each file (UPLOAD_DYNAMIC), then publishes the text with
 * their addresses (PUBLISH_DYNAMIC); the new post is handed back under Constants.KEY_DYNAMIC.
 */
public class PictureSelectActivity extends BaseActivity implements ImageUploader.UploadCallback {
    /**
     * 1 takes a photo, 3 picks a video, any other value picks from the gallery; publish also uses
     * it to choose between the video and imgs parameters.
     */
    private int type;
    private List<LocalMedia> media = new ArrayList<>();
    /**
     * Server addresses in upload order; the list's size is also the position of the next file to
     * upload.
     */
    private final List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select);
        // Defaults to 2, the gallery, when the extra is absent.
        type = getIntent().getIntExtra("type", 2);
        findViewById(R.id.picture_select_media).setOnClickListener(v -> pick());
        findViewById(R.id.picture_select_send).setOnClickListener(v -> send());
        // Media passed in skips the selector; without it the selector opens at once.
        List<LocalMedia> given = (List<LocalMedia>) getIntent().getSerializableExtra("media_list");
        if (given != null) {
            onPicked(given);
        } else {
            pick();
        }
    }

    private void pick() {
        if (type == 1) {
            PictureHelper.takePhoto(this);
        } else {
            PictureHelper.pickMedia(this, type == 3);
        }
    }

    /** What the picture selector hands back; leaving it with nothing picked leaves the page too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, counts as nothing picked.
        List<LocalMedia> picked = resultCode == RESULT_OK && data != null ? PictureSelector.obtainMultipleResult(data) : null;
        if (picked != null && !picked.isEmpty()) {
            onPicked(picked);
        } else if (media.isEmpty()) {
            finish();
        }
    }

    private void onPicked(List<LocalMedia> picked) {
        // Replaces the previous pick rather than adding to it; it expects a non-empty list, and
        // the preview shows only the first item, preferring its real path.
        media = picked;
        LocalMedia first = picked.get(0);
        ImageLoader.loadImage((ImageView) findViewById(R.id.picture_select_media),
                first.getRealPath() != null ? first.getRealPath() : first.getPath(), R.drawable.default_img_bg);
    }

    private void send() {
        // Disabled so a second tap cannot start a parallel chain while uploads run.
        findViewById(R.id.picture_select_send).setEnabled(false);
        // Clearing means a retry after a failure uploads every file again, not just the missing
        // ones.
        urls.clear();
        uploadNext();
    }

    /** Uploads the picked files one after another, then publishes. */
    private void uploadNext() {
        // For example, with three picked files the fourth call finds 3 == 3 and publishes; an
        // empty media list publishes straight away.
        if (urls.size() == media.size()) {
            publish();
            return;
        }
        LocalMedia next = media.get(urls.size());
        File file = new File(next.getRealPath() != null ? next.getRealPath() : next.getPath());
        try {
            // The uploader is a shared singleton, so this activity sets itself as the callback
            // again before each upload.
            ImageUploader.getInstance().setCallback(this);
            // The whole file is read into memory and posted as the file field, with the base
            // parameters and the file's MIME type.
            ImageUploader.getInstance().upload(Files.readAllBytes(file.toPath()), file.getName(), "file",
                    ApiUrls.getUploadUrl(ApiUrls.UPLOAD_DYNAMIC), CommonUtils.getBaseParams(), next.getMimeType());
        } catch (IOException e) {
            // An unreadable file ends the send the same way a network failure does.
            onUploadFailed(-1);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared so the uploader does not call into a destroyed activity.
        ImageUploader.getInstance().setCallback(null);
        super.onDestroy();
    }

    @Override
    public void onUploadProgress(int progress) {
    }

    /** The answer's data.url is where the file is kept. */
    @Override
    public void onUploadSuccess(int code, String result) {
        try {
            // A missing data or url, or non-JSON text, is treated as a failed upload; only the
            // list change and the next upload are moved to the UI thread.
            String url = new JSONObject(result).getJSONObject("data").getString("url");
            runOnUiThread(() -> {
                urls.add(url);
                uploadNext();
            });
        } catch (JSONException e) {
            onUploadFailed(code);
        }
    }

    @Override
    public void onUploadFailed(int code) {
        // Posted to the UI thread because this is reached from upload callbacks as well as from
        // the UI thread.
        runOnUiThread(() -> sendFailed(getString(R.string.fail_to_net)));
    }

    /** Says why, and lets Send be tapped again. */
    private void sendFailed(String why) {
        CommonUtils.showToast(why);
        findViewById(R.id.picture_select_send).setEnabled(true);
    }

    private void publish() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("content", ((EditText) findViewById(R.id.picture_select_text)).getText().toString().trim());
        // Addresses are joined with commas into one value, for example two pictures give two
        // addresses with one comma between them.
        params.put(type == 3 ? "video" : "imgs", TextUtils.join(",", urls));
        ApiClient.post(ApiUrls.getUrl(ApiUrls.PUBLISH_DYNAMIC), new RequestParams(params), new JSONHttpResponseHandler(DynamicDetailResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                // Reuses the upload failure path, so a failed publish also shows the network toast
                // and re-enables Send.
                onUploadFailed(-1);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Any result other than 1 is a refusal; the server's own message is shown instead
                // of the network text.
                if (response.getResult() != 1) {
                    sendFailed(response.getMsg());
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(Constants.KEY_DYNAMIC, ((DynamicDetailResponse) response).getData()));
                finish();
            }
        });
    }
}
