package com.brivovan.live.love.msg.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.brivovan.live.love.msg.fragment.RecentContactsFragment;
import com.brivovan.live.ui.activitys.BaseActivity;

/** The chats with strangers, as a list of conversations. */
public class IMStrangerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.view.View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(root.getId(), RecentContactsFragment.newInstance(columns())).commit();
        }
    }

    /** Columns of the list; the card page shows two. */
    protected int columns() {
        return 1;
    }
}
