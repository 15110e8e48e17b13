/*
 * Wraps a goods view that has already been inflated, whose root is a FrameLayout, and exposes nine
 * children: bubble, name, owned-count, owned-time and two price texts, a hot-flag image, a profile
 * container and a status Button. There is no inflate method, so the caller inflates the view and
 * passes its root to bind, which checks the nine ids and builds the binding or throws. The root is
 * kept in a private field.
 */
package com.brivovan.live.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivovan.live.R;

public final class ShopGoodsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bubbleText;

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
  public final FrameLayout profileLayout;

  @NonNull
  public final Button statusBtn;

  /**
   * Called only from bind, after all nine lookups have succeeded.
   */
  private ShopGoodsBinding(@NonNull FrameLayout rootView, @NonNull TextView bubbleText,
      @NonNull TextView goodsName, @NonNull TextView goodsOwnNum, @NonNull TextView goodsOwnTime,
      @NonNull TextView goodsPriceDes, @NonNull TextView goodsPriceOld, @NonNull ImageView hotFlag,
      @NonNull FrameLayout profileLayout, @NonNull Button statusBtn) {
    this.rootView = rootView;
    this.bubbleText = bubbleText;
    this.goodsName = goodsName;
    this.goodsOwnNum = goodsOwnNum;
    this.goodsOwnTime = goodsOwnTime;
    this.goodsPriceDes = goodsPriceDes;
    this.goodsPriceOld = goodsPriceOld;
    this.hotFlag = hotFlag;
    this.profileLayout = profileLayout;
    this.statusBtn = statusBtn;
  }

  /**
   * The given view is searched together with its descendants, so it must be the goods layout root,
   * or a view whose subtree holds all nine ids. Its own type must be FrameLayout.
   */
  @NonNull
  public static ShopGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are checked alphabetically, from bubble_text to status_btn, and the block is left at the
    // first one not found.
    missingId: {
      id = R.id.bubble_text;
      TextView bubbleText = rootView.findViewById(id);
      if (bubbleText == null) {
        break missingId;
      }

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

      // profile_layout is also used by the purchase bindings. findViewById searches only this
      // root's tree, so it finds this layout's container.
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

      // A root that is not a FrameLayout fails this cast with a ClassCastException, even when
      // every child id resolves.
      return new ShopGoodsBinding((FrameLayout) rootView, bubbleText, goodsName, goodsOwnNum,
          goodsOwnTime, goodsPriceDes, goodsPriceOld, hotFlag, profileLayout, statusBtn);
    }
    // Example: a missing status_btn means the eight earlier lookups passed, and the message ends
    // in id/status_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
