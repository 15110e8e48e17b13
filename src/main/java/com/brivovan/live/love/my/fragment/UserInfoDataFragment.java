/*
 * Shows a user's profile details from a room record: id, intro, trade, marriage, languages,
 * residence, skills, hobby tag groups and realtime impressions. The record arrives through the
 * arguments or later through setUserRoom. onViewCreated reads the record, looks up the views and
 * calls refreshData, which routes each value through bindKeyValue or bindTags. Those two helpers
 * only ever hide a row or list whose value is missing or empty and never make one visible again.
 * getScrollableView hands the scroll container to the header view pager base class.
 */
package com.brivovan.live.love.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.viewpager.headerviewpager.BaseFragment;
import com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse;
import com.brivovan.live.keep.bean.http.my.TagResponse;
import com.brivovan.live.love.my.adapter.FeaturesAdapter;
import com.brivovan.live.love.my.view.MediumTextView;
import com.brivovan.live.love.my.view.UserInfoKVView;
import com.brivovan.live.love.my.view.UserInfoRecyclerView;
import com.brivovan.live.love.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserInfoDataFragment extends BaseFragment {
    private ToUserRoomInfoResponse.ToUserRoom userRoom;

    private View contentView;
    private UserInfoKVView idView;
    private UserInfoKVView signView;
    private UserInfoKVView emotionView;
    private UserInfoKVView occupationView;
    private UserInfoKVView languageView;
    private UserInfoKVView residentView;
    private MediumTextView impressionText;

    private TextView hobbyTitle;
    private UserInfoRecyclerView featuresRecycler, hobbyMotionRecycler, hobbyFoodRecycler, hobbyMusicRecycler, impressionRecycler;

    /**
     * The record is stored as a Serializable under toUserInfo only when it is non-null. A null
     * record leaves the page unfilled until setUserRoom supplies one.
     */
    public static UserInfoDataFragment newInstance(String toUid, ToUserRoomInfoResponse.ToUserRoom userRoom) {
        Bundle args = new Bundle();

        UserInfoDataFragment fragment = new UserInfoDataFragment();
        args.putString("toUid", toUid);
        if (userRoom != null) {
            args.putSerializable("toUserInfo", userRoom);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_userinfo_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new WeakReference<>(getActivity());
        getArguments().getString("toUid");
        // getArguments() is dereferenced directly here, which relies on the fragment having been
        // created through newInstance, since that always sets a Bundle.
        userRoom = (ToUserRoomInfoResponse.ToUserRoom) getArguments().getSerializable("toUserInfo");
        initViews(view);
        refreshData();
    }

    private void initViews(View root) {
        contentView = root.findViewById(R.id.userinfo_scrollview);
        idView = (UserInfoKVView) root.findViewById(R.id.fragment_userinfo_data_tv_id);
        signView = (UserInfoKVView) root.findViewById(R.id.fragment_userinfo_data_tv_sign);
        emotionView = (UserInfoKVView) root.findViewById(R.id.fragment_userinfo_data_tv_emotion);
        languageView = (UserInfoKVView) root.findViewById(R.id.fragment_userinfo_data_tv_language);
        residentView = (UserInfoKVView) root.findViewById(R.id.fragment_userinfo_data_tv_resident);
        occupationView = (UserInfoKVView) root.findViewById(R.id.fragment_userinfo_data_tv_occupation);
        impressionText = (MediumTextView) root.findViewById(R.id.fragment_userinfo_data_tv_impression);

        initHobbyViews(root);
    }

    private void initHobbyViews(View root) {
        hobbyTitle = (TextView) root.findViewById(R.id.fragment_userinfo_data_tv_hobby);
        featuresRecycler = (UserInfoRecyclerView) root.findViewById(R.id.fragment_userinfo_data_recycler_features);
        hobbyMotionRecycler = (UserInfoRecyclerView) root.findViewById(R.id.fragment_userinfo_data_recycler_hobby_motion);
        hobbyFoodRecycler = (UserInfoRecyclerView) root.findViewById(R.id.fragment_userinfo_data_recycler_hobby_food);
        hobbyMusicRecycler = (UserInfoRecyclerView) root.findViewById(R.id.fragment_userinfo_data_recycler_hobby_music);
        impressionRecycler = (UserInfoRecyclerView) root.findViewById(R.id.fragment_userinfo_data_recycler_impression);
    }

    /**
     * A null or empty list hides the recycler; otherwise the items are set and the visibility is
     * left as it is.
     */
    private void bindTags(UserInfoRecyclerView recyclerView, List<? extends FeaturesAdapter.FeatureItem> tags) {
        if (tags != null && tags.size() != 0) {
            recyclerView.setItems(tags);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The scroll view is the only container offered to the base class for scrolling, whatever
     * content is shown.
     */
    @Override
    public View getScrollableView() {
        return contentView;
    }

    /**
     * A null or empty string hides the row. A value is set only on rows that pass this check.
     */
    public void bindKeyValue(UserInfoKVView view, String value) {
        if (value != null && !TextUtils.isEmpty(value)) {
            view.setValueStr(value);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * refreshData uses the bound views without null checks, so this must not be called before
     * onViewCreated has run initViews.
     */
    public void setUserRoom(ToUserRoomInfoResponse.ToUserRoom userRoom) {
        this.userRoom = userRoom;
        refreshData();
    }

    private void refreshData() {
        if (userRoom == null) return;

        // A null trade or marriage passes null, which hides that row instead of building text for
        // it. The uid is turned into text by concatenation, so bindKeyValue never hides the id
        // row.
        bindKeyValue(signView, userRoom.getIntro());
        bindKeyValue(idView, userRoom.getUid() + "");
        bindKeyValue(occupationView, userRoom.getTrade() == null ? null : CommonUtils.getTradeText(userRoom));
        bindKeyValue(emotionView, userRoom.getMarriage() == null ? null : CommonUtils.getMarriageText(userRoom));

        bindKeyValue(occupationView, CommonUtils.getTradeText(userRoom));
        // Languages need a non-empty list to be shown, while residence only needs a non-null
        // value.
        bindKeyValue(languageView, userRoom.getSpeak_lang() != null && userRoom.getSpeak_lang().size() != 0 ? CommonUtils.getSpeakLangText(userRoom) : null);
        bindKeyValue(residentView, userRoom.getLive_location() != null ? CommonUtils.getLiveLocationText(userRoom) : null);

        bindTags(featuresRecycler, userRoom.getSkills());

        // Tag groups are sorted by group id: 1 goes to motion, 2 to food and 3 to music. Other
        // ids, and groups without child tags, are skipped. For example, groups [id 2 with A, B; id
        // 5 with C] leave only foodTags = [A, B].
        List<TagResponse.Tags> tagGroups = userRoom.getTag();
        List<TagResponse.ChildTag> motionTags = new ArrayList<>();
        List<TagResponse.ChildTag> foodTags = new ArrayList<>();
        List<TagResponse.ChildTag> musicTags = new ArrayList<>();

        if (tagGroups != null) {
            for (TagResponse.Tags tags : tagGroups) {
                 List<TagResponse.ChildTag> childTags = tags.getTags();

                 if(childTags == null || childTags.size() == 0) continue;

                 switch (tags.getId()) {
                     case 1:
                         motionTags.addAll(childTags);
                         break;
                     case 2:
                         foodTags.addAll(childTags);
                         break;
                     case 3:
                         musicTags.addAll(childTags);
                         break;
                 }
            }
        }

        // Each realtime string becomes one UserImpression item. With none, the impression heading
        // is hidden, and the empty list then hides the impression recycler too.
        List<ToUserRoomInfoResponse.UserImpression> impressions = new ArrayList<>();
        if (userRoom.getRealtime() != null && userRoom.getRealtime().size() > 0) {
            for (String realTime : userRoom.getRealtime()) {
                impressions.add(new ToUserRoomInfoResponse.UserImpression(realTime));
            }
        } else {
            impressionText.setVisibility(View.GONE);
        }

        bindTags(hobbyMotionRecycler, motionTags);
        bindTags(hobbyFoodRecycler, foodTags);
        bindTags(hobbyMusicRecycler, musicTags);
        bindTags(impressionRecycler, impressions);

        // The hobby heading is hidden only when all three hobby recyclers are hidden, so this
        // check must follow the three bindTags calls above.
        if (hobbyFoodRecycler.getVisibility() == View.GONE
                && hobbyMotionRecycler.getVisibility() == View.GONE
                && hobbyMusicRecycler.getVisibility() == View.GONE) {
            hobbyTitle.setVisibility(View.GONE);
        }
    }
}
