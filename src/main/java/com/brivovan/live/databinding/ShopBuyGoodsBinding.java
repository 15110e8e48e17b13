/*
 * Inflates or wraps the goods purchase layout under a ConstraintLayout root and exposes fourteen
 * child views: a bubble area with its text, a buy Button, name, time and owned-count texts, a
 * RecyclerView list, circular and drawee avatar images, and several FrameLayout containers. Only
 * the three-argument inflate exists, and it always finishes through bind, which checks every id
 * before constructing. Ten of these ids also appear in the purchase-success binding. The lookups
 * stay inside this root's subtree, so the shared names do not clash.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.brivovan.live.R;

public final class ShopBuyGoodsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bubbleLayout;

  @NonNull
  public final TextView bubbleText;

  @NonNull
  public final Button buyGoods;

  @NonNull
  public final TextView goodsBuyTime;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsOwnNum;

  @NonNull
  public final RecyclerView goodsSkuList;

  @NonNull
  public final CircleImageView ivAppface;

  @NonNull
  public final SimpleDraweeView ivAppfacePre;

  @NonNull
  public final FrameLayout profileLayout;

  @NonNull
  public final FrameLayout topGoodsLayout;

  @NonNull
  public final CircleImageView userAppface;

  @NonNull
  public final ImageView userCard;

  @NonNull
  public final FrameLayout userCardLayout;

  /**
   * Called only from bind after every lookup has succeeded, so each argument is non-null by the
   * time it is stored.
   */
  private ShopBuyGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bubbleLayout, @NonNull TextView bubbleText, @NonNull Button buyGoods,
      @NonNull TextView goodsBuyTime, @NonNull TextView goodsName, @NonNull TextView goodsOwnNum,
      @NonNull RecyclerView goodsSkuList, @NonNull CircleImageView ivAppface,
      @NonNull SimpleDraweeView ivAppfacePre, @NonNull FrameLayout profileLayout,
      @NonNull FrameLayout topGoodsLayout, @NonNull CircleImageView userAppface,
      @NonNull ImageView userCard, @NonNull FrameLayout userCardLayout) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.bubbleText = bubbleText;
    this.buyGoods = buyGoods;
    this.goodsBuyTime = goodsBuyTime;
    this.goodsName = goodsName;
    this.goodsOwnNum = goodsOwnNum;
    this.goodsSkuList = goodsSkuList;
    this.ivAppface = ivAppface;
    this.ivAppfacePre = ivAppfacePre;
    this.profileLayout = profileLayout;
    this.topGoodsLayout = topGoodsLayout;
    this.userAppface = userAppface;
    this.userCard = userCard;
    this.userCardLayout = userCardLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopBuyGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching while still using the parent for layout params; the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.shop_buy_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopBuyGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // All fourteen ids are checked in alphabetical order of name. The first one missing is
    // reported, and it need not be the first view in the layout.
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

      id = R.id.buy_goods;
      Button buyGoods = rootView.findViewById(id);
      if (buyGoods == null) {
        break missingId;
      }

      id = R.id.goods_buy_time;
      TextView goodsBuyTime = rootView.findViewById(id);
      if (goodsBuyTime == null) {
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

      id = R.id.goods_sku_list;
      RecyclerView goodsSkuList = rootView.findViewById(id);
      if (goodsSkuList == null) {
        break missingId;
      }

      // iv_appface and iv_appface_pre are separate ids with different view types, a
      // CircleImageView and a SimpleDraweeView, and both must be present.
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

      id = R.id.top_goods_layout;
      FrameLayout topGoodsLayout = rootView.findViewById(id);
      if (topGoodsLayout == null) {
        break missingId;
      }

      id = R.id.user_appface;
      // user_appface is a third avatar view, distinct from iv_appface; the two ids are looked up
      // independently, and a layout lacking either fails binding.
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

      // The root must be a ConstraintLayout; a layout whose root changes type fails this cast even
      // with every child present.
      return new ShopBuyGoodsBinding((ConstraintLayout) rootView, bubbleLayout, bubbleText,
          buyGoods, goodsBuyTime, goodsName, goodsOwnNum, goodsSkuList, ivAppface, ivAppfacePre,
          profileLayout, topGoodsLayout, userAppface, userCard, userCardLayout);
    }
    // Example: if goods_sku_list is absent, the seven lookups before it pass, and the exception
    // names id/goods_sku_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
