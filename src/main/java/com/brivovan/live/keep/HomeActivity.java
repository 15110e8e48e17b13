package com.brivovan.live.keep;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.brivovan.live.R;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * The home screen: a tab bar over one fragment container. Each tab shows its area's fragment
 * once that area is in the build (see README).
 */
public class HomeActivity extends BaseActivity {

    public enum TABLEINDEX {
        FEED, FIND, LIVE, MSG, MY
    }

    private static final int[] TAB_IDS = {R.id.home_tab_feed, R.id.home_tab_find, R.id.home_tab_live,
            R.id.home_tab_msg, R.id.home_tab_my};

    private RadioGroup tabs;
    private TABLEINDEX current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabs = findViewById(R.id.home_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    show(TABLEINDEX.values()[i]);
                }
            }
        });
        setTabSel(TABLEINDEX.FEED);
    }

    public void setTabSel(TABLEINDEX index) {
        tabs.check(TAB_IDS[index.ordinal()]);
    }

    private void show(TABLEINDEX index) {
        if (index == current) {
            return;
        }
        current = index;
        Fragment fragment = createTab(index);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commitAllowingStateLoss();
        }
    }

    /** The fragment of a tab; null while its area is not yet in the build. */
    private Fragment createTab(TABLEINDEX index) {
        return null;
    }
}
