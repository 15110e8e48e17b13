package com.brivovan.live.love.mission.activity.match;

/**
 * Random voice matching: the video screen asking for a voice match (type 3, as the match history
 * names voice matches).
 */
public class MatchAudioActivity extends MatchVideoActivity {

    @Override
    protected int matchType() {
        return 3;
    }
}
