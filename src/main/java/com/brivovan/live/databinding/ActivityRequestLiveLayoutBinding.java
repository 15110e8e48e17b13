/*
 * Inflates or wraps the request-live screen layout, whose root is a LinearLayout, and exposes its
 * banner image, verification list and three text views as final fields. Both inflate overloads end
 * in bind, so every creation path runs the same checked lookup of all five child views. An
 * instance only holds references into the inflated tree and does no work after construction.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;

/**
 * Every public field is non-null once built, because bind throws instead of constructing when any
 * lookup fails.
 */
public final class ActivityRequestLiveLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView rlBanner;

  @NonNull
  public final RecyclerView rvVerifyInfo;

  @NonNull
  public final TextView settingPrice;

  @NonNull
  public final TextView tvChatNotify;

  @NonNull
  public final TextView tvVerifyTitle;

  private ActivityRequestLiveLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView rlBanner, @NonNull RecyclerView rvVerifyInfo,
      @NonNull TextView settingPrice, @NonNull TextView tvChatNotify,
      @NonNull TextView tvVerifyTitle) {
    this.rootView = rootView;
    this.rlBanner = rlBanner;
    this.rvVerifyInfo = rvVerifyInfo;
    this.settingPrice = settingPrice;
    this.tvChatNotify = tvChatNotify;
    this.tvVerifyTitle = tvVerifyTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestLiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestLiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, while false keeps
    // it detached; the next lines attach it only when asked, so it is added at most once.
    View root = inflater.inflate(R.layout.activity_request_live_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestLiveLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in alphabetical order of id name, so when several views are missing, only the
    // first in this order is reported.
    missingId: {
      id = R.id.rl_banner;
      SimpleDraweeView rlBanner = rootView.findViewById(id);
      if (rlBanner == null) {
        break missingId;
      }

      id = R.id.rv_verify_info;
      RecyclerView rvVerifyInfo = rootView.findViewById(id);
      if (rvVerifyInfo == null) {
        break missingId;
      }

      id = R.id.setting_price;
      TextView settingPrice = rootView.findViewById(id);
      if (settingPrice == null) {
        break missingId;
      }

      id = R.id.tv_chat_notify;
      TextView tvChatNotify = rootView.findViewById(id);
      if (tvChatNotify == null) {
        break missingId;
      }

      id = R.id.tv_verify_title;
      TextView tvVerifyTitle = rootView.findViewById(id);
      if (tvVerifyTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with a ClassCastException, after all five lookups have passed.
      return new ActivityRequestLiveLayoutBinding((LinearLayout) rootView, rlBanner, rvVerifyInfo,
          settingPrice, tvChatNotify, tvVerifyTitle);
    }
    // Example: if rv_verify_info is absent, id still holds that id when the break runs, so the
    // message ends with its name in package:id/rv_verify_info form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
