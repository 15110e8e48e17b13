package com.netease.nim.uikit.support.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks runtime permissions and asks for the missing ones, then tells the listener under the
 * request code: granted all, or which were denied.
 */
public class AndPermissionCheck {

    private static final String TAG = "AndPermissionCheck";

    private final AndPermissionCheckListener listener;

    public AndPermissionCheck(AndPermissionCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds at once when every permission is held. Otherwise a screen of the app asks the user
     * for the missing ones; from anywhere else the check fails with them.
     */
    public void checkPermission(Context context, int requestCode, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, Arrays.asList(permissions));
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            fragment.requestCode = requestCode;
            fragment.permissions = permissions;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /** Whether the app may draw over other apps (its floating windows). */
    public void checkSystemAlertWindowPermission(Context context, int requestCode) {
        List<String> permission = Arrays.asList(android.Manifest.permission.SYSTEM_ALERT_WINDOW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            listener.onSucceed(requestCode, permission);
        } else {
            listener.onFailed(requestCode, permission);
        }
    }

    public interface AndPermissionCheckListener {
        void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

        void onFailed(int requestCode, @NonNull List<String> deniedPermissions);
    }

    /** Asks for the permissions and hands the user's answer to the listener, then goes. */
    public static class RequestFragment extends Fragment {
        AndPermissionCheckListener listener;
        int requestCode;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // recreated by the system without its caller: nothing to answer
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] asked, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(asked[i]);
            }
            getParentFragmentManager().beginTransaction().remove(this).commit();
            if (denied.isEmpty() && asked.length > 0) {
                listener.onSucceed(code, granted);
            } else {
                listener.onFailed(code, denied);
            }
        }
    }
}
