/*
 * Shows one-time guide overlays in the live room. Each public show method checks a per-type flag
 * persisted in user settings, plus its own room conditions, then hands a highlight rectangle, text
 * and layout offsets to showGuid or showGuidOnRect. Those two build a single guide page through
 * the guide library's builder, anchored on the highlighted area and filled in by GuidLayout from a
 * custom layout. The static currentGuide allows only one guide at a time: it is set when the
 * builder returns and cleared in the registered callback's b method, which is also where most
 * listeners are notified. A show method returning true means a guide was requested, not that it
 * appeared.
 */
package com.brivovan.live.guid;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import com.app.hubert.guide.core.b;
import com.app.hubert.guide.model.HighLight;
import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ScreenUtils;
import com.brivovan.live.ui.widget.hand.GuidLayout;

import g.b.a.a.c.d;
import g.b.a.a.c.e_2;

import io.agora.vlive.RoomInfoCache;

public class GuidController {

    /**
     * Each constant selects its text in getGuidText, and its name() forms the settings key
     * recording that the guide was shown, so renaming a constant makes that guide appear again.
     */
    public enum GuidType {
        OPEN_DRAWER, OPEN_DRAWER_FOR_WAIT, OPEN_USER_CARD, SEND_GIFT_USER, SEND_GIFT_NUM, SEND_GIFT_LUCKY, OPEN_TOOL;
    }

    /**
     * Holds the guide last built by showGuid or showGuidOnRect. While it is non-null, both methods
     * return without showing anything, and it goes back to null only in the callback's b method.
     */
    static b currentGuide;

    /**
     * Maps each type to its localized string; the trailing empty string is reached only by a
     * constant that has no case here.
     */
    static String getGuidText(GuidType type) {
        switch (type) {
            case OPEN_DRAWER:
                return CommonUtils.getString(R.string.guid_open_drawer);
            case OPEN_DRAWER_FOR_WAIT:
                return CommonUtils.getString(R.string.guid_open_drawer_agree);
            case OPEN_USER_CARD:
                return CommonUtils.getString(R.string.guid_open_ucard);
            case SEND_GIFT_USER:
                return CommonUtils.getString(R.string.guid_send_gift_1);
            case SEND_GIFT_NUM:
                return CommonUtils.getString(R.string.guid_send_gift_2);
            case SEND_GIFT_LUCKY:
                return CommonUtils.getString(R.string.guid_send_gift_3);
            case OPEN_TOOL:
                return CommonUtils.getString(R.string.guid_tool);
        }
        return "";
    }

    /**
     * Shown only to the room master and only when the room has at least one top user. Otherwise it
     * returns false without marking the guide, so it can be requested again later.
     */
    public static boolean showOpenDrawer(Activity activity, View view, GuidListener listener) {
        final GuidType type = GuidType.OPEN_DRAWER;
        if (isGuidShown(type)) {
            return false;
        }

        if (!RoomInfoCache.getInstance().isMaster()) {
            return false;
        }
        if (RoomInfoCache.getInstance().getTopUserInfos() == null ||
                RoomInfoCache.getInstance().getTopUserInfos().size() < 1) {
            return false;
        }

        // Gravity 48 equals Gravity.TOP. The offsets scale with screen width; for example, a 1080
        // px wide screen gives vOff 64.8 and hOff 280.8.
        GuidController.showGuid(activity, view, 48, 3,
                type, listener, 25, (float) (ScreenUtils.screenWidth * 0.06),
                (float) (ScreenUtils.screenWidth * 0.26), 1f, (float) (ScreenUtils.screenWidth * 0.66));
        return true;
    }

    /**
     * Same checks as showOpenDrawer, but the guide is posted one second later with targetWidth 1f.
     * The checks are not repeated when the delayed task runs, and true is returned before showGuid
     * decides whether to show anything.
     */
    public static boolean showOpenDrawerForWait(Activity activity, View view, GuidListener listener) {
        final GuidType type = GuidType.OPEN_DRAWER_FOR_WAIT;
        if (isGuidShown(type)) {
            return false;
        }

        if (!RoomInfoCache.getInstance().isMaster()) {
            return false;
        }
        if (RoomInfoCache.getInstance().getTopUserInfos() == null ||
                RoomInfoCache.getInstance().getTopUserInfos().size() < 1) {
            return false;
        }

        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuidController.showGuid(activity, view, 48, 3,
                        type, listener, 25, (float) (ScreenUtils.screenWidth * 0.06),
                        (float) (ScreenUtils.screenWidth * 0.26), 1f, 1f);
            }
        }, 1000L);
        return true;
    }

    /**
     * The view's location and size are read here before anything else, so it must be non-null and
     * already measured. This goes through showGuidOnRect, so only part of the view is highlighted
     * and the listener is notified from the callback rather than on anchor click.
     */
    public static boolean showSendGiftLucky(Activity activity, View view, GuidListener listener) {
        final GuidType type = GuidType.SEND_GIFT_LUCKY;
        if (isGuidShown(type)) {
            return false;
        }

        // highlight only the top-left quarter-width, half-height part of the view
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];
        // Integer division truncates: a view measured 402 x 201 at window position (0, 1500) gives
        // the rectangle (0, 1500, 100, 1600).
        rect.right = rect.left + view.getMeasuredWidth() / 4;
        rect.bottom = rect.top + view.getMeasuredHeight() / 2;
        RectF rectF = new RectF(rect);

        GuidController.showGuidOnRect(activity, view, rectF, Gravity.BOTTOM, 5,
                type, listener, 180, (float) (ScreenUtils.screenWidth * 0.27),
                (float) (ScreenUtils.screenWidth * 0.14), 0.2f, 0f);
        return true;
    }

    /**
     * No room conditions apply here; only the shown flag gates this guide.
     */
    public static boolean showSendGiftNum(Activity activity, View view, GuidListener listener) {
        final GuidType type = GuidType.SEND_GIFT_NUM;
        if (isGuidShown(type)) {
            return false;
        }

        GuidController.showGuid(activity, view, Gravity.BOTTOM, 1,
                type, listener, 180, (float) (ScreenUtils.screenWidth * 0.13),
                (float) (ScreenUtils.screenWidth * 0.05), 1f, 0f);
        return true;
    }

    /**
     * Like showSendGiftNum, gated only by the shown flag.
     */
    public static boolean showSendGiftUser(Activity activity, View view, GuidListener listener) {
        final GuidType type = GuidType.SEND_GIFT_USER;
        if (isGuidShown(type)) {
            return false;
        }

        GuidController.showGuid(activity, view, Gravity.BOTTOM, 1,
                type, listener, 180, (float) (ScreenUtils.screenWidth * 0.2),
                (float) (ScreenUtils.screenWidth * 0.18), 0.45f, 0.8f);
        return true;
    }

    /**
     * Returns true at once. After ten seconds it shows the guide only if the logged-in user,
     * matched by uid as a string, is a guest in the room and the live_click_tool setting is still
     * false, so a user who already used the tool never sees it.
     */
    public static boolean showOpenTool(Activity activity, View view, GuidListener listener) {
        final GuidType type = GuidType.OPEN_TOOL;
        if (isGuidShown(type)) {
            return false;
        }

        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!RoomInfoCache.getInstance().isSelfGuest("" + UserLoginInfo.getInstance().getUid())) {
                    return;
                }

                if(UserSession.getInstance().getSettings().getBoolean("live_click_tool", false)){
                    return;
                }

                GuidController.showGuid(activity, view, Gravity.BOTTOM, 1,
                        type, listener, 160, (float) (ScreenUtils.screenWidth * 0.16),
                        (float) (ScreenUtils.screenWidth * 0.2), 0.35f, 0f);
            }
        }, 10000L);

        return true;
    }

    /**
     * Reads the persisted flag for the type, defaulting to false when the key was never written.
     */
    static boolean isGuidShown(GuidType type) {
        String key = Constants.GUID_KEY_PREFIX + type.name();
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        return UserSession.getInstance().getSettings().getBoolean(key, false);
    }

    /**
     * Writes the flag that isGuidShown reads. showGuid and showGuidOnRect call it only after
     * passing the currentGuide check, so a guide blocked by another one stays unmarked and may be
     * requested again.
     */
    static void markGuidShown(GuidType type) {
        String key = Constants.GUID_KEY_PREFIX + type.name();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        UserSession.getInstance().getSettings().putBoolean(key, true);
    }

    /**
     * Highlights the whole view. gravity, off, angleOff, vOff, hOff and scale are passed unchanged
     * to GuidLayout.showGuide when the page layout is inflated. A null view returns silently
     * without marking the guide.
     */
    public static void showGuid(Activity activity, View view, int gravity, int off,
                                GuidType type, GuidListener listener, int angleOff,
                                float vOff, float hOff, float scale, float targetWidth) {
        String content = getGuidText(type);
        if (view == null) {
            return;
        }

        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        // On anchor click this calls k() on the current guide. Only for OPEN_TOOL does it notify
        // the listener here, because the callback below skips OPEN_TOOL; other types are reported
        // from that callback.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentGuide != null) {
                    currentGuide.k();
                    if (type == GuidType.OPEN_TOOL && listener != null) {
                        listener.onGuidEvent(type);
                    }
                }
            }
        };

        // Checked before marking, so a guide requested while another is up is dropped and left
        // unmarked.
        if (currentGuide != null) {
            return;
        }

        markGuidShown(type);

        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];
        // A view at window position (40, 300) measured 200 x 80 gives the highlight (40, 300, 240,
        // 380); an unmeasured view gives an empty rectangle.
        rect.right = rect.left + view.getMeasuredWidth();
        rect.bottom = rect.top + view.getMeasuredHeight();
        RectF rectF = new RectF(rect);
        // outSider is false for the two drawer guides and the user-card guide and true otherwise;
        // the value is handed to the page's q method.
        boolean outSider = true;
        if (type == GuidType.OPEN_DRAWER ||
                type == GuidType.OPEN_DRAWER_FOR_WAIT ||
                type == GuidType.OPEN_USER_CARD) {
            outSider = false;
        }

        com.app.hubert.guide.core.a builder = g.b.a.a.a.a(activity);
        builder.e(content);
        builder.f(new g.b.a.a.c.b() {
            @Override
            public void a(b b) {

            }

            @Override
            public void b(b b) {
                // Clearing the field here is what lets the next guide show; until this runs, every
                // later show request returns early.
                currentGuide = null;
                if (listener != null && type != GuidType.OPEN_TOOL) {
                    listener.onGuidEvent(type);
                }
            }
        });
        builder.g(new e_2() {
            @Override
            public void a(int i) {

            }
        });
        // OPEN_USER_CARD alone passes null to c instead of the root view.
        builder.c(type == GuidType.OPEN_USER_CARD ? null : view.getRootView());

        com.app.hubert.guide.model.a guidePage = com.app.hubert.guide.model.a.n();

        com.app.hubert.guide.model.b.a anchorBuilder = new com.app.hubert.guide.model.b.a();
        anchorBuilder.b(clickListener);
        guidePage.d(rectF, anchorBuilder.a());
        guidePage.q(outSider);
        guidePage.o(ContextCompat.getColor(AppContextHolder.getContext(), R.color.transparent));
        guidePage.a(rectF, HighLight.Shape.RECTANGLE);
        final String finalContent = content;
        guidePage.s(R.layout.layout_custom_guid);
        guidePage.t(new d() {
            @Override
            public void a(View root, b b) {
                GuidLayout frameLayout = (GuidLayout) root.findViewById(R.id.guide);

                // targetWidth is multiplied by the value that helper's d method returns for the
                // app context, then truncated to int.
                frameLayout.showGuide(type, view, finalContent, gravity, off,
                        (int) (com.scwang.smartrefresh.layout.g.a.d(AppContextHolder.getContext()) * targetWidth),
                        vOff, hOff, angleOff, scale);
            }
        });
        guidePage.p(enterAnimation);
        guidePage.r(exitAnimation);
        builder.a(guidePage);
        // currentGuide is set only after h() returns; the click listener reads the field at click
        // time, not when it was created.
        currentGuide = builder.h();
    }

    /**
     * Like showGuid, but it highlights the caller's area instead of the view bounds, always passes
     * true to q, also calls builder.b(true), and reports every type, OPEN_TOOL included, from the
     * callback. Here the anchor click only calls k(). There is no null check on view before
     * marking.
     */
    public static void showGuidOnRect(Activity activity, View view, RectF area, int gravity, int off,
                                      GuidType type, GuidListener listener, int angleOff,
                                      float vOff, float hOff, float scale, float targetWidth) {
        String content = getGuidText(type);
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentGuide != null) {
                    currentGuide.k();
                }
            }
        };

        if (currentGuide != null) {
            return;
        }

        markGuidShown(type);

        com.app.hubert.guide.core.a builder = g.b.a.a.a.a(activity);
        builder.e(content);
        builder.b(true);
        builder.f(new g.b.a.a.c.b() {
            @Override
            public void a(b b) {

            }

            @Override
            public void b(b b) {
                currentGuide = null;
                if (listener != null) {
                    listener.onGuidEvent(type);
                }
            }
        });
        builder.g(new e_2() {
            @Override
            public void a(int i) {

            }
        });
        builder.c(view.getRootView());

        com.app.hubert.guide.model.a guidePage = com.app.hubert.guide.model.a.n();

        com.app.hubert.guide.model.b.a anchorBuilder = new com.app.hubert.guide.model.b.a();
        anchorBuilder.b(clickListener);
        guidePage.d(area, anchorBuilder.a());
        guidePage.q(true);
        guidePage.o(ContextCompat.getColor(AppContextHolder.getContext(), R.color.transparent));
        guidePage.a(area, HighLight.Shape.RECTANGLE);
        final String finalContent = content;
        guidePage.s(R.layout.layout_custom_guid);
        guidePage.t(new d() {
            @Override
            public void a(View root, b b) {
                GuidLayout frameLayout = root.findViewById(R.id.guide);

                frameLayout.showGuide(type, view, finalContent, gravity, off, (int) (com.scwang.smartrefresh.layout.g.a.d(AppContextHolder.getContext()) * targetWidth), vOff, hOff, angleOff, scale);
            }
        });
        guidePage.p(enterAnimation);
        guidePage.r(exitAnimation);
        builder.a(guidePage);
        currentGuide = builder.h();
    }
}
