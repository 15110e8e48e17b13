/*
 * Inflates and binds dialog_live_unlock_layout, exposing seven required children plus its
 * FrameLayout root. Its fields and ids match GiftGetBinding exactly, which reads
 * dialog_live_lock_layout instead, so code using either class sees the same members. Instances
 * come only from bind, reached directly or through either inflate overload.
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

public final class GiftDialogBinding {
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

  private GiftDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView giftTime,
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
  public static GiftDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root's layout params are not resolved against a container, and
    // the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself rather than the parent;
    // attaching, when asked, is a separate addView that requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_live_unlock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is written before each lookup so a break leaves it on the absent view; a tree missing
    // iv_close fails the second check and reports iv_close without searching the rest.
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

      // All seven lookups succeeded here; only the FrameLayout cast of the root can still fail, as
      // a ClassCastException.
      return new GiftDialogBinding((FrameLayout) rootView, giftTime, ivClose, ivGetGift, tvGet,
          tvGetGift, tvSendGift, tvTips);
    }
    // Converts the failing numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
