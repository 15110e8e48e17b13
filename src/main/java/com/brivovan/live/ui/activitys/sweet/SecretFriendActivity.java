package com.brivovan.live.ui.activitys.sweet;

import android.os.Bundle;

import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;

/**
 * The close-friends ("sweet") page, opened without extras from the My tab icon and the message
 * list's function row: the web page at SWEET_PAGE in the app's web view.
 */
public class SecretFriendActivity extends CacheWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra(IntentKeys.URL)) {
            getIntent().putExtra(IntentKeys.URL, ApiUrls.getUrl(ApiUrls.SWEET_PAGE));
        }
        super.onCreate(savedInstanceState);
    }
}
