/*
 * Hosts the app's main tabs: a RadioGroup whose checked button decides which area fragment fills
 * R.id.home_container. A check change maps the button id to a TABLEINDEX by its position in
 * TAB_IDS. show then swaps the container only when that index differs from the one already shown.
 * setTabSel drives the same path from code. Results of the publish page are passed down to the
 * feed list fragments nested inside the feed tab.
 */
package com.brivovan.live.keep;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.brivovan.live.R;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.feed.DynamicListFragment;
import com.brivovan.live.love.feed.HomeFragment;
import com.brivovan.live.love.find.child.HomeFindFragment;
import com.brivovan.live.love.msg.fragment.RecentContactsFragment;
import com.brivovan.live.love.my.fragment.FemaleProfileFragment;
import com.brivovan.live.love.my.fragment.MyBoyFragment;
import com.brivovan.live.vlive.fragment.LiveHomeFragment;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * The home screen: a tab bar over one fragment container, showing each area's home fragment.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Declaration order must match TAB_IDS. The listener maps position i to values()[i] and
     * setTabSel maps ordinal() back into TAB_IDS, so a new constant needs an id at the same index.
     */
    public enum TABLEINDEX {
        FEED, FIND, LIVE, MSG, MY
    }

    private static final int[] TAB_IDS = {R.id.home_tab_feed, R.id.home_tab_find, R.id.home_tab_live,
            R.id.home_tab_msg, R.id.home_tab_my};

    private RadioGroup tabs;
    /**
     * Null until the first show, which lets the initial FEED selection pass the equality check.
     */
    private TABLEINDEX current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabs = findViewById(R.id.home_tabs);
        // For example, checking R.id.home_tab_live matches at i = 2 and shows values()[2], which
        // is LIVE; an id not in TAB_IDS shows nothing.
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    show(TABLEINDEX.values()[i]);
                }
            }
        });
        // The listener is set before this call, so this first check goes through show and fills
        // the container.
        setTabSel(TABLEINDEX.FEED);
        MessageFragment.getGiftConfig(); // fills the gift cache (the flower the feed sends), as the chat does
    }

    /** The publish page, which Navigator starts from here (request 101), hands its post to the feed's follow list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment tab = getSupportFragmentManager().findFragmentById(R.id.home_container);
        // Reaches the feed lists only while the feed tab is in the container; on any other tab the
        // result is dropped.
        if (requestCode == 101 && tab instanceof HomeFragment) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof DynamicListFragment) {
                    page.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public void setTabSel(TABLEINDEX index) {
        tabs.check(TAB_IDS[index.ordinal()]);
    }

    private void show(TABLEINDEX index) {
        if (index == current) {
            return;
        }
        // current is updated before the fragment is built, so a null from createTab still counts
        // as the shown tab.
        current = index;
        Fragment fragment = createTab(index);
        if (fragment != null) {
            // Each switch builds a new fragment and replaces the old one, so a tab's state is not
            // kept between visits. commitAllowingStateLoss lets the swap run even after the
            // activity's state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commitAllowingStateLoss();
        }
    }

    /** The fragment of a tab: the me tab has a form for women (sex 2) and one for men. */
    private Fragment createTab(TABLEINDEX index) {
        switch (index) {
            case FEED:
                return HomeFragment.newInstance();
            case FIND:
                return HomeFindFragment.newInstance();
            case LIVE:
                return LiveHomeFragment.newInstance();
            case MSG:
                return RecentContactsFragment.newInstance(1, true);
            case MY:
                return UserLoginInfo.getInstance().getSex() == 2 ? FemaleProfileFragment.newInstance() : MyBoyFragment.newInstance();
            default:
                return null;
        }
    }
}
