/*
 * Overlays an onboarding guide, made of a hand image and a text box, that points at a target view.
 * showGuide inflates one of two guide layouts and adds it as a child, choosing by whether the
 * guide sits below the target (TOP) or above it (BOTTOM), then sets the text. A posted task reads
 * the target's window position once layout has run. It then sets the hand's left margin by guide
 * type, the text box margins, the hand's rotation and this view's own top margin.
 */
package com.brivovan.live.ui.widget.hand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivovan.live.R;
import com.brivovan.live.guid.GuidController;
import com.brivovan.live.love.util.ScreenUtils;

public class GuidLayout extends FrameLayout {

    /**
     * Kept for LayoutInflater in showGuide; every constructor sets it.
     */
    private Context context;
    /**
     * The guide layout from the latest showGuide call with TOP or BOTTOM; the view lookups below
     * search only inside it.
     */
    private View inflatedView;
    private ConstraintLayout rootLayout;
    TextView guideText;
    ImageView handImage;
    LinearLayout textLayout;

    public GuidLayout(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    public GuidLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public GuidLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    void setContext(Context context) {
        this.context = context;
    }

    /**
     * A null target returns before anything is inflated. gravity picks the layout and the vertical
     * placement, type picks the hand's horizontal offset, spaceLeft and width become the text
     * box's left and right margins, and rotat is the hand's rotation in degrees.
     */
    public void showGuide(final GuidController.GuidType type, final View v, String text, final int gravity, final int maxWidth, final int gravity2, final float width, final float spaceLeft, final int rotat, final float actionDiff) {

        if (v == null) return;
        // Inflated unattached and then added, so inflatedView is the new copy and not this view.
        if (gravity == Gravity.TOP) {
            inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_guide_bg_top, this, false);
            addView(inflatedView);
        } else if (gravity == Gravity.BOTTOM) {
            inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_guid_bg, this, false);
            addView(inflatedView);
        }

        rootLayout = inflatedView.findViewById(R.id.root);
        guideText = inflatedView.findViewById(R.id.text);
        handImage = inflatedView.findViewById(R.id.iv_hand);
        textLayout = inflatedView.findViewById(R.id.ly_txt);
        guideText.setText("" + text);
        // Position the hand and the text relative to the target view once it has been laid out
        guideText.post(new Runnable() {
            @Override
            public void run() {
                int[] locations = new int[2];
                v.getLocationInWindow(locations);
                int x = locations[0];
                int y = locations[1];
                // These casts require iv_hand and ly_txt to be direct children of a
                // ConstraintLayout in both guide layouts.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) handImage.getLayoutParams();
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) textLayout.getLayoutParams();
                if (gravity2 <= 0) {
                    textLayout.getMeasuredWidth();
                }
                layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                textLayout.getMeasuredHeight();
                int tw2 = handImage.getMeasuredWidth();
                handImage.getMeasuredHeight();
                // This cast requires this view's parent to be a FrameLayout; its top margin moves
                // the whole overlay.
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) getLayoutParams();
                int top = 0;
                if (gravity == Gravity.TOP) {
                    // TOP places the overlay just under the target: y 200 and target height 100
                    // give a top of 300.
                    top = y + v.getMeasuredHeight();
                } else if (gravity == Gravity.BOTTOM) {
                    // BOTTOM makes the overlay end at the target's top: y 800 and a root height of
                    // 300 give 500. rootLayout has been measured here because this code runs in a
                    // posted task.
                    top = (int) +y - rootLayout.getMeasuredHeight();
                }

                if (type == GuidController.GuidType.OPEN_DRAWER || type == GuidController.GuidType.OPEN_DRAWER_FOR_WAIT) {
                    // Shifts the hand left by its own measured width: x 500 and a hand width of 80
                    // give a margin of 420.
                    x -= tw2;
                    layoutParams.leftMargin = x;
                } else if (type == GuidController.GuidType.OPEN_USER_CARD) {
                    layoutParams.leftMargin = x;
                } else if (type == GuidController.GuidType.SEND_GIFT_USER) {
                    // Adds a quarter of the screen width: x 100 on a screen 1080 wide gives 370.
                    int left = (int) (x + (ScreenUtils.screenWidth * 0.25));
                    layoutParams.leftMargin = left;
                } else if (type == GuidController.GuidType.SEND_GIFT_NUM) {
                    layoutParams.leftMargin = x;
                } else if (type == GuidController.GuidType.SEND_GIFT_LUCKY) {
                    // Uses a fraction of the target's width, not its position: a width of 400
                    // gives 50.
                    int left = v.getMeasuredWidth() / 8;
                    layoutParams.leftMargin = left;
                } else if (type == GuidController.GuidType.OPEN_TOOL) {
                    layoutParams.leftMargin = x;
                }

                // The float margins are truncated to whole pixels.
                layoutParams2.leftMargin = (int) spaceLeft;
                layoutParams2.rightMargin = (int) width;


                handImage.setRotation(rotat);
                handImage.setLayoutParams(layoutParams);
                textLayout.setLayoutParams(layoutParams2);

                layoutParams1.topMargin = top;
                setLayoutParams(layoutParams1);

                requestLayout();
            }
        });
    }

}
