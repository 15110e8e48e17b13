/*
 * Checks the me tab and the own-profile screen for one account under Robolectric. The home
 * activity is built from the intent returned by AppTestSupport.login, switched to the MY tab, and
 * awaited until the income-today text reads 0; clicking the income layout must start
 * CacheWebViewActivity. The profile is then opened twice through Navigator.openUserInfo, before
 * and after FeedRoutes adds a post for the same uid, because the first screen was built before the
 * post existed.
 */
package com.brivovan.live.love.my.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.my.activity.UserInfoActivity;
import com.brivovan.live.love.navigation.Navigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

import server.FeedRoutes;

/** P6: the me tab of a woman shows her income and opens the income page; her profile shows her data and her posts (none yet, then listed), no Follow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FemaleProfileFragmentTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void incomeAndProfileTabs() throws Exception {
        // Here login returns the intent that the home activity is built with.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550803", 2)).setup().get();
        home.setTabSel(HomeActivity.TABLEINDEX.MY);
        // The income view can be absent until the tab's content is added, so the null check comes
        // before the cast.
        AppTestSupport.await(() -> home.findViewById(R.id.my_girl_income_today1) != null
                && "0".contentEquals(((TextView) home.findViewById(R.id.my_girl_income_today1)).getText()));
        home.findViewById(R.id.my_girl_income_layout).performClick();
        Intent income = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CacheWebViewActivity.class.getName(), income.getComponent().getClassName());

        // The logged-in account's uid is used both to open her own profile and to add her post.
        int uid = UserLoginInfo.getInstance().getUid();
        Navigator.openUserInfo(home, uid, null);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // The ID text is matched with contains, so any text around the uid is allowed.
        AppTestSupport.await(() -> profile.findViewById(R.id.fragment_userinfo_data_tv_id) != null
                && ((TextView) profile.findViewById(R.id.fragment_userinfo_data_tv_id)).getText().toString().contains("" + uid));
        TextView posts = profile.findViewById(R.id.activity_user_dynamic_empty_text);
        assertEquals(profile.getString(R.string.first_moment), posts.getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.user_info_follow).getVisibility()); // her own: no Follow

        // with a post, her profile lists it with its time
        FeedRoutes.of(AppTestSupport.server()).addPost(uid, "my moment");
        Navigator.openUserInfo(home, uid, null);
        UserInfoActivity listed = Robolectric.buildActivity(UserInfoActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits until row 0 is bound as a view holder, which needs both the list and its first row
        // laid out.
        AppTestSupport.await(() -> listed.findViewById(R.id.list_view) != null
                && ((RecyclerView) listed.findViewById(R.id.list_view)).findViewHolderForAdapterPosition(0) != null);
        View row = ((RecyclerView) listed.findViewById(R.id.list_view)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("my moment", ((TextView) row.findViewById(R.id.dynamic_list_item_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.dynamic_list_item_time).getVisibility());
    }
}
