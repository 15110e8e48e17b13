/*
 * Inflates or wraps the purchase-success layout under a FrameLayout root and exposes fourteen
 * child views: a bubble area with its text, type, name and owned-time texts, a close image, a sure
 * Button, avatar images and several FrameLayout containers. Ten ids match those in the purchase
 * binding, but the root type differs (FrameLayout here, ConstraintLayout there), so one layout
 * cannot serve both bindings. Only the three-argument inflate exists, and it funnels into bind,
 * which checks every id before constructing.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.brivovan.live.R;

public final class ShopBuyGoodsSuccessBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bubbleLayout;

  @NonNull
  public final TextView bubbleText;

  @NonNull
  public final TextView buyGoodsType;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsOwnTime;

  @NonNull
  public final CircleImageView ivAppface;

  @NonNull
  public final SimpleDraweeView ivAppfacePre;

  @NonNull
  public final FrameLayout profileLayout;

  @NonNull
  public final Button sure;

  @NonNull
  public final FrameLayout topGoodsLayout;

  @NonNull
  public final CircleImageView userAppface;

  @NonNull
  public final ImageView userCard;

  @NonNull
  public final FrameLayout userCardLayout;

  /**
   * Reached only from bind, with every view already found, so the stored fields are non-null.
   */
  private ShopBuyGoodsSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bubbleLayout, @NonNull TextView bubbleText,
      @NonNull TextView buyGoodsType, @NonNull ImageView close, @NonNull TextView goodsName,
      @NonNull TextView goodsOwnTime, @NonNull CircleImageView ivAppface,
      @NonNull SimpleDraweeView ivAppfacePre, @NonNull FrameLayout profileLayout,
      @NonNull Button sure, @NonNull FrameLayout topGoodsLayout,
      @NonNull CircleImageView userAppface, @NonNull ImageView userCard,
      @NonNull FrameLayout userCardLayout) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.bubbleText = bubbleText;
    this.buyGoodsType = buyGoodsType;
    this.close = close;
    this.goodsName = goodsName;
    this.goodsOwnTime = goodsOwnTime;
    this.ivAppface = ivAppface;
    this.ivAppfacePre = ivAppfacePre;
    this.profileLayout = profileLayout;
    this.sure = sure;
    this.topGoodsLayout = topGoodsLayout;
    this.userAppface = userAppface;
    this.userCard = userCard;
    this.userCardLayout = userCardLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopBuyGoodsSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, using the parent only for layout params; attachment happens
    // solely through the addView below.
    View root = inflater.inflate(R.layout.shop_buy_goods_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopBuyGoodsSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The fourteen ids are checked in alphabetical order of name, and the block exits at the first
    // miss with that id still in id.
    missingId: {
      id = R.id.bubble_layout;
      FrameLayout bubbleLayout = rootView.findViewById(id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.bubble_text;
      TextView bubbleText = rootView.findViewById(id);
      if (bubbleText == null) {
        break missingId;
      }

      id = R.id.buy_goods_type;
      TextView buyGoodsType = rootView.findViewById(id);
      if (buyGoodsType == null) {
        break missingId;
      }

      // The id named close is looked up as an ImageView, so the layout must declare that view as
      // an ImageView or a subclass, or the assignment fails with a ClassCastException.
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_own_time;
      TextView goodsOwnTime = rootView.findViewById(id);
      if (goodsOwnTime == null) {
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

      // The sure id must resolve to a Button or subclass, for the same reason as the other typed
      // lookups.
      id = R.id.sure;
      Button sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.top_goods_layout;
      FrameLayout topGoodsLayout = rootView.findViewById(id);
      if (topGoodsLayout == null) {
        break missingId;
      }

      id = R.id.user_appface;
      CircleImageView userAppface = rootView.findViewById(id);
      if (userAppface == null) {
        break missingId;
      }

      id = R.id.user_card;
      ImageView userCard = rootView.findViewById(id);
      if (userCard == null) {
        break missingId;
      }

      id = R.id.user_card_layout;
      FrameLayout userCardLayout = rootView.findViewById(id);
      if (userCardLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout. A ConstraintLayout root, as in the purchase layout, would
      // throw here.
      return new ShopBuyGoodsSuccessBinding((FrameLayout) rootView, bubbleLayout, bubbleText,
          buyGoodsType, close, goodsName, goodsOwnTime, ivAppface, ivAppfacePre, profileLayout,
          sure, topGoodsLayout, userAppface, userCard, userCardLayout);
    }
    // Example: a missing goods_own_time leaves its id in id, and the message ends in
    // id/goods_own_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
