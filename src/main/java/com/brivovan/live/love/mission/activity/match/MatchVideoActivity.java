package com.brivovan.live.love.mission.activity.match;

import android.os.Bundle;

import com.brivovan.live.R;
import com.brivovan.live.love.mission.activity.fragment.RandomMatchFragment;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * Random video matching on its own screen: the match hub's random page, asking for a video match.
 */
public class MatchVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_match);
        findViewById(R.id.mission_back).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.random_match_container, RandomMatchFragment.newInstance(matchType())).commit();
        }
    }

    /** The match kind handed to the random page (RandomMatchFragment.newInstance). */
    protected int matchType() {
        return 1;
    }
}
