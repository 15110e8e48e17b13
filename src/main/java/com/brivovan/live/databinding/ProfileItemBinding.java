/*
 * Holds typed references to the ten child views of a profile item row, all found under a
 * FrameLayout root. The only way to build an instance is the static bind method. It looks up each
 * view by resource id in a fixed order. If every view is present, it passes them to the private
 * constructor; otherwise it throws, naming the first id that failed. All fields are final and set
 * once, so an instance reflects the view tree as it was when bind ran and never queries it again.
 */
package com.brivovan.live.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.brivovan.live.R;

public final class ProfileItemBinding {
  /**
   * Kept private and not exposed by any method here; it is the same object that was passed to
   * bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsOwnNum;

  @NonNull
  public final TextView goodsOwnTime;

  @NonNull
  public final TextView goodsPriceDes;

  @NonNull
  public final TextView goodsPriceOld;

  @NonNull
  public final ImageView hotFlag;

  @NonNull
  public final CircleImageView ivAppface;

  /**
   * Unlike the matching field in UserCardItemBinding, this one must be a SimpleDraweeView. A
   * layout that declares iv_appface_pre as a plain ImageView fails at the lookup in bind with a
   * ClassCastException, not a null.
   */
  @NonNull
  public final SimpleDraweeView ivAppfacePre;

  @NonNull
  public final FrameLayout profileLayout;

  @NonNull
  public final Button statusBtn;

  private ProfileItemBinding(@NonNull FrameLayout rootView, @NonNull TextView goodsName,
      @NonNull TextView goodsOwnNum, @NonNull TextView goodsOwnTime,
      @NonNull TextView goodsPriceDes, @NonNull TextView goodsPriceOld,
      @NonNull ImageView hotFlag, @NonNull CircleImageView ivAppface,
      @NonNull SimpleDraweeView ivAppfacePre, @NonNull FrameLayout profileLayout,
      @NonNull Button statusBtn) {
    this.rootView = rootView;
    this.goodsName = goodsName;
    this.goodsOwnNum = goodsOwnNum;
    this.goodsOwnTime = goodsOwnTime;
    this.goodsPriceDes = goodsPriceDes;
    this.goodsPriceOld = goodsPriceOld;
    this.hotFlag = hotFlag;
    this.ivAppface = ivAppface;
    this.ivAppfacePre = ivAppfacePre;
    this.profileLayout = profileLayout;
    this.statusBtn = statusBtn;
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step assigns id before calling findViewById, so on any break id still holds the id that
    // was not found. For example, if goods_name and goods_own_num exist but goods_own_time does
    // not, the block stops at the third step and the message names goods_own_time.
    missingId: {
      id = R.id.goods_name;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_own_num;
      TextView goodsOwnNum = rootView.findViewById(id);
      if (goodsOwnNum == null) {
        break missingId;
      }

      id = R.id.goods_own_time;
      TextView goodsOwnTime = rootView.findViewById(id);
      if (goodsOwnTime == null) {
        break missingId;
      }

      id = R.id.goods_price_des;
      TextView goodsPriceDes = rootView.findViewById(id);
      if (goodsPriceDes == null) {
        break missingId;
      }

      id = R.id.goods_price_old;
      TextView goodsPriceOld = rootView.findViewById(id);
      if (goodsPriceOld == null) {
        break missingId;
      }

      id = R.id.hot_flag;
      ImageView hotFlag = rootView.findViewById(id);
      if (hotFlag == null) {
        break missingId;
      }

      id = R.id.iv_appface;
      CircleImageView ivAppface = rootView.findViewById(id);
      if (ivAppface == null) {
        break missingId;
      }

      id = R.id.iv_appface_pre;
      SimpleDraweeView ivAppfacePre = rootView.findViewById(id);
      if (ivAppfacePre == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      FrameLayout profileLayout = rootView.findViewById(id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.status_btn;
      Button statusBtn = rootView.findViewById(id);
      if (statusBtn == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root that is not a FrameLayout throws
      // ClassCastException rather than the missing-view error.
      return new ProfileItemBinding((FrameLayout) rootView, goodsName, goodsOwnNum, goodsOwnTime,
          goodsPriceDes, goodsPriceOld, hotFlag, ivAppface, ivAppfacePre, profileLayout, statusBtn);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
