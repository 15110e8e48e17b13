/*
 * Binds the same ten child ids as ProfileItemBinding under a FrameLayout root and exposes them as
 * final fields. The static bind method is the sole way to build an instance. It searches the given
 * tree id by id and either hands every found view to the private constructor or throws for the
 * first id it could not find.
 */
package com.brivovan.live.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.brivovan.live.R;

public final class UserCardItemBinding {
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
   * Declared as a plain ImageView, so any ImageView subclass with the id iv_appface_pre is
   * accepted, whereas ProfileItemBinding demands a SimpleDraweeView for the same id.
   */
  @NonNull
  public final ImageView ivAppfacePre;

  @NonNull
  public final FrameLayout profileLayout;

  @NonNull
  public final Button statusBtn;

  private UserCardItemBinding(@NonNull FrameLayout rootView, @NonNull TextView goodsName,
      @NonNull TextView goodsOwnNum, @NonNull TextView goodsOwnTime,
      @NonNull TextView goodsPriceDes, @NonNull TextView goodsPriceOld,
      @NonNull ImageView hotFlag, @NonNull CircleImageView ivAppface,
      @NonNull ImageView ivAppfacePre, @NonNull FrameLayout profileLayout,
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
  public static UserCardItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id first, then looks it up; the labelled block lets any failed check
    // jump straight to the error path with id still set. For example, a tree lacking only
    // status_btn passes nine checks and reports status_btn.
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
      ImageView ivAppfacePre = rootView.findViewById(id);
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

      // Reached only when all ten lookups returned non-null; the root cast can still fail with a
      // ClassCastException if the root is not a FrameLayout.
      return new UserCardItemBinding((FrameLayout) rootView, goodsName, goodsOwnNum, goodsOwnTime,
          goodsPriceDes, goodsPriceOld, hotFlag, ivAppface, ivAppfacePre, profileLayout, statusBtn);
    }
    // The numeric id is converted to its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
