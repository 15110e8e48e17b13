package com.brivovan.live.ui.activitys;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivovan.live.base.ui.view.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the app's screens: portrait by default, status bar set up by initImmersionBar, the
 * intent handed to handIntent on create and on each new intent, and a loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initImmersionBar();
        handIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handIntent(intent);
    }

    /** Reads the screen's extras; subclasses override it and call super. */
    public void handIntent(Intent intent) {
    }

    /** Screens that may turn with the device return false. */
    protected boolean isPortrait() {
        return true;
    }

    /** Whether the screen may show the floating match-mission entry; screens that must not return false. */
    protected boolean isShowMissionView() {
        return true;
    }

    /** Dark status-bar text over a light page; dark pages override it. */
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    public void loading() {
        loading(true);
    }

    /** Shows the loading dialog; cancelable lets back dismiss it. */
    public void loading(boolean cancelable) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
