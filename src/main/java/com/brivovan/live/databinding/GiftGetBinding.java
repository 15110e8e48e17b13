/*
 * Inflates and binds the dialog_live_lock_layout layout, exposing its seven required children and
 * its FrameLayout root. GiftDialogBinding declares the same fields and ids but inflates
 * dialog_live_unlock_layout, so the two differ only in which layout they read. Both inflate
 * overloads end in bind, which resolves ids in order and throws on the first absent one.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivovan.live.R;

public final class GiftGetBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView giftTime;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGetGift;

  @NonNull
  public final TextView tvGet;

  @NonNull
  public final TextView tvGetGift;

  @NonNull
  public final TextView tvSendGift;

  @NonNull
  public final TextView tvTips;

  private GiftGetBinding(@NonNull FrameLayout rootView, @NonNull TextView giftTime,
      @NonNull ImageView ivClose, @NonNull ImageView ivGetGift, @NonNull TextView tvGet,
      @NonNull TextView tvGetGift, @NonNull TextView tvSendGift, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.giftTime = giftTime;
    this.ivClose = ivClose;
    this.ivGetGift = ivGetGift;
    this.tvGet = tvGet;
    this.tvGetGift = tvGetGift;
    this.tvSendGift = tvSendGift;
    this.tvTips = tvTips;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftGetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout params are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root itself; attaching, if
    // requested, follows as a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_live_lock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftGetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so a break leaves it holding the failing id; if only tv_tips is
    // absent, six checks pass and the message names tv_tips.
    missingId: {
      id = R.id.gift_time;
      TextView giftTime = rootView.findViewById(id);
      if (giftTime == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_get_gift;
      ImageView ivGetGift = rootView.findViewById(id);
      if (ivGetGift == null) {
        break missingId;
      }

      id = R.id.tv_get;
      TextView tvGet = rootView.findViewById(id);
      if (tvGet == null) {
        break missingId;
      }

      id = R.id.tv_get_gift;
      TextView tvGetGift = rootView.findViewById(id);
      if (tvGetGift == null) {
        break missingId;
      }

      id = R.id.tv_send_gift;
      TextView tvSendGift = rootView.findViewById(id);
      if (tvSendGift == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The FrameLayout cast is reached only after all seven lookups succeed, so a wrong root type
      // surfaces as a ClassCastException here.
      return new GiftGetBinding((FrameLayout) rootView, giftTime, ivClose, ivGetGift, tvGet,
          tvGetGift, tvSendGift, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
