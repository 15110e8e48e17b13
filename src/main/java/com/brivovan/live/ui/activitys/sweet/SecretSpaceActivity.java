/*
 * Builds an intent for the web-view screen with a title and the secret-space URL carrying the
 * friend's uid as the tuid query parameter, then starts that screen from the given context.
 */
package com.brivovan.live.ui.activitys.sweet;

import android.content.Context;
import android.content.Intent;

import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;

/** The secret space shared with one sweet friend: the secret-space page for that user. */
public class SecretSpaceActivity extends CacheWebViewActivity {
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, SecretSpaceActivity.class);
        intent.putExtra("title", context.getString(R.string.secret_space));
        // For uid "42" the URL becomes the SECRET_SPACE address followed by "?tuid=42".
        intent.putExtra(IntentKeys.URL, ApiUrls.getUrl(ApiUrls.SECRET_SPACE) + "?tuid=" + uid);
        context.startActivity(intent);
    }
}
