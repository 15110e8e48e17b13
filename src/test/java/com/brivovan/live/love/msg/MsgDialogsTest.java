package com.brivovan.live.love.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.msg.adapter.ChatEvaluationAdapter;
import com.brivovan.live.love.msg.dialog.MoreMenuPopup;
import com.brivovan.live.love.msg.dialog.SavePictureDialog;
import com.brivovan.live.love.msg.dialog.SensitiveWordTipsDialog;
import com.brivovan.live.rpc.PageEntry;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** M8 and M9 parts that nothing in the tree opens: each is built on the home screen after login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MsgDialogsTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    private static HomeActivity home(String phone) throws InterruptedException {
        AppTestSupport.login(phone, 1);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** M8, built directly because nothing in the tree opens it: the checked notice, confirmed, is not due again; the confirm runs once it closed. */
    @Test
    public void sensitiveWordNoticeCheckedIsNotDueAgain() throws Exception {
        SensitiveWordTipsDialog notice = new SensitiveWordTipsDialog(home("5551701"));
        assertTrue(UserSession.isCheckExpired());
        boolean[] confirmed = {false};
        notice.setOnConfirmListener(() -> confirmed[0] = !notice.isShowing());
        notice.show();
        CheckBox box = notice.findViewById(R.id.dialog_checkbox);
        assertFalse(box.isChecked());
        box.performClick();
        notice.findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(confirmed[0]);
        assertFalse(UserSession.isCheckExpired());
    }

    /** M8, built directly because nothing in the tree opens it: the unread-only menu shows one action, hands its tap to the owner, cancel closes. */
    @Test
    public void moreMenuForUnreadShowsOnlyClearUnread() throws Exception {
        HomeActivity home = home("5551702");
        MoreMenuPopup menu = new MoreMenuPopup(home, 1);
        int[] tapped = {0};
        menu.setListeners(v -> tapped[0] = v.getId());
        menu.show();
        Button unread = menu.findViewById(R.id.dialog_clear_unread_btn);
        assertTrue(unread.isShown());
        assertEquals(home.getString(R.string.im_clear_unread), unread.getText().toString());
        assertFalse(menu.findViewById(R.id.dialog_clear_list_btn).isShown());
        unread.performClick();
        assertEquals(R.id.dialog_clear_unread_btn, tapped[0]);
        menu.findViewById(R.id.dialog_close_btn).performClick();
        assertFalse(menu.isShowing());
    }

    /** M8, built directly because nothing in the tree opens it: save runs the owner's save and stays open; a tap beside it closes it. */
    @Test
    public void savePictureSavesAndClosesOnTheBackground() throws Exception {
        HomeActivity home = home("5551703");
        SavePictureDialog sheet = new SavePictureDialog(home);
        boolean[] saved = {false};
        sheet.setSaveListener(v -> saved[0] = true);
        sheet.show();
        Button save = sheet.findViewById(R.id.dialog_save_picture_btn);
        assertEquals(home.getString(R.string.save_picture), save.getText().toString());
        save.performClick();
        assertTrue(saved[0] && sheet.isShowing());
        sheet.findViewById(R.id.dialog_save_picture_view).performClick();
        assertFalse(sheet.isShowing());
    }

    /**
     * M9, built directly because nothing in the tree opens it (no dialog holds the adapter, no endpoint serves the
     * tags, and no row layout of its own is in the tree: a layout holding tv_content stands in): the tags read
     * from PageEntry JSON are the rows, in the unselected look.
     */
    @Test
    public void evaluationTagsAreUnselectedRows() throws Exception {
        HomeActivity home = home("5551704");
        List<PageEntry> tags = new ArrayList<>();
        for (String tag : new String[] {"funny", "kind"}) {
            PageEntry entry = new PageEntry();
            entry.read(new JSONObject().put("content", tag));
            tags.add(entry);
        }
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new ChatEvaluationAdapter(R.layout.dynamic_list_item, tags));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        TextView row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content);
        assertEquals("kind", row.getText().toString());
        assertFalse(row.isSelected());
        assertEquals(0xFF333333, row.getCurrentTextColor());
    }
}
