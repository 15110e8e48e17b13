package com.brivovan.live.love.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide helpers: the request parameters every call starts from, resource strings and colours,
 * toasts, hashing and the soft keyboard.
 */
public class CommonUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The parameters every request starts from: the logged-in user's uid and token (empty before
     * login). The HTTP client adds the device parameters and the signature.
     */
    public static HashMap<String, String> getBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        UserLoginInfo user = UserLoginInfo.getInstance();
        params.put(IntentKeys.UID, user.getUid() == 0 ? "" : String.valueOf(user.getUid()));
        params.put(IntentKeys.TOKEN, user.getToken() == null ? "" : user.getToken());
        return params;
    }

    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return AppContextHolder.getContext().getString(resId, args);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    /** Shows a short toast on the main thread; an empty message shows nothing. */
    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = () -> Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        ImageLoader.loadImage(context, view, url, placeholder);
    }

    public static void loadImage(ImageView view, String url) {
        ImageLoader.loadImage(view, url);
    }

    public static void loadAvatar(SimpleDraweeView view, String url) {
        ImageLoader.loadImage(view, url);
    }

    /** Shows the animated preview when there is one, else the still avatar. */
    public static void loadWebp(SimpleDraweeView view, String webpUrl, String appface) {
        ImageLoader.loadImage(view, TextUtils.isEmpty(webpUrl) ? appface : webpUrl);
    }

    public static void loadDrawable(SimpleDraweeView view, int resId) {
        ImageLoader.loadResource(view, resId, false);
    }

    /** Decodes a drawable resource scaled to the given size in pixels. */
    public static Bitmap decodeScaled(Resources resources, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A left-to-right gradient between two colour strings such as "#FF8800". */
    public static GradientDrawable createGradient(String startColor, String endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
    }

    /** Whole coins as they are; ten thousand and more as "12.3K"-style thousands. */
    public static String formatCoin(long coin) {
        if (coin < 10000) {
            return String.valueOf(coin);
        }
        return new DecimalFormat("0.#").format(coin / 1000.0) + "K";
    }

    public static String md5(String text) {
        return hash("MD5", text);
    }

    public static String hashString(String text) {
        return hash("SHA-256", text);
    }

    private static String hash(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device id readable without telephony permissions: the Android id. */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** Package names of the installed packages, comma separated. */
    public static String getInstalledPackages() {
        List<PackageInfo> packages = AppContextHolder.getContext().getPackageManager().getInstalledPackages(0);
        StringBuilder sb = new StringBuilder();
        for (PackageInfo info : packages) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(info.packageName);
        }
        return sb.toString();
    }

    /** The streaming SDK's user id: the logged-in uid, else the device id. */
    public static String getStreamingUserId(Context context) {
        int uid = UserLoginInfo.getInstance().getUid();
        return uid != 0 ? String.valueOf(uid) : getImei(context);
    }

    /** The level tag's background: blue for men (sex 1), pink for women. */
    public static int getLevelBackground(int sex, int level) {
        return sex == 1 ? R.drawable.shape_level_boy : R.drawable.shape_level_girl;
    }

    /** Shows "Lv.N" on the sex's level background. */
    public static void setSexAndLevel(TextView view, int sex, int level) {
        view.setText("Lv." + level);
        view.setBackgroundResource(getLevelBackground(sex, level));
    }

    /** Shows the age with the sex's sign on the sex's colour. */
    public static void setSexAndAge(TextView view, int sex, int age) {
        view.setText((sex == 1 ? "\u2642" : "\u2640") + age);
        view.setBackgroundResource(sex == 1 ? R.drawable.shape_sex_boy : R.drawable.shape_sex_girl);
    }

    /** Shows or hides the soft keyboard for the given view. */
    public static void setSoftInputVisible(boolean visible, Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The sweet level badge: the level icon for a positive level, none otherwise. */
    public static void setLevelIcon(ImageView view, int level) {
        if (level > 0) {
            view.setImageResource(R.drawable.icon_level);
        } else {
            view.setImageDrawable(null);
        }
    }

    /** Shows the honour's name plate in the view, or hides the view when there is none. */
    public static void setHonor(ImageView view, com.brivovan.live.keep.bean.RoomHonor honor) {
        boolean has = honor != null && honor.getName_plade() != null && !TextUtils.isEmpty(honor.getName_plade().getWebp());
        view.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) ImageLoader.loadImage(view, honor.getName_plade().getWebp());
    }

    /** A count for a badge: exact digits, or from 10000 on one decimal and "w" (12345 gives 1.2w). */
    public static String formatCount(int count, boolean exact) {
        if (exact || count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.US, "%.1fw", count / 10000f);
    }

    public static String getTradeText(com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse.ToUserRoom room) {
        return room.getTrade();
    }

    public static String getMarriageText(com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse.ToUserRoom room) {
        return room.getMarriage();
    }

    public static String getSpeakLangText(com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse.ToUserRoom room) {
        return TextUtils.join(", ", room.getSpeak_lang());
    }

    public static String getLiveLocationText(com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse.ToUserRoom room) {
        return room.getLive_location();
    }
}
