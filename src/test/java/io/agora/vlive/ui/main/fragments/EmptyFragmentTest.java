package io.agora.vlive.ui.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build links src/main/res through aapt: the live pager's blank page inflates its layout. */
@RunWith(RobolectricTestRunner.class)
public class EmptyFragmentTest {

    @Test
    public void blankPageInflatesItsLayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmptyFragment fragment = new EmptyFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        assertTrue(fragment.getView() instanceof FrameLayout);
        assertEquals(0, ((ViewGroup) fragment.getView()).getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, fragment.getView().getLayoutParams().width);
    }
}
