/*
 * Holds typed references to the six views of one price chip and is built only through bind, on a
 * view the caller has already inflated; there is no inflate method here. bind looks up each id
 * under the given root, stops at the first id that is missing, and only then builds the immutable
 * binding.
 */
package com.brivovan.live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivovan.live.R;

/**
 * Binds an item_shop_buy_goods row (one SKU price chip); the root is the chip background.
 */
public final class GoodsPriceBinding {
  @NonNull
  public final LinearLayout goodsBg;

  @NonNull
  public final TextView goodsTag;

  @NonNull
  public final TextView goodsBuyOwnTime;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final TextView goodsPriceOld;

  @NonNull
  public final ImageView coinIcon;

  private GoodsPriceBinding(@NonNull LinearLayout goodsBg, @NonNull TextView goodsTag,
      @NonNull TextView goodsBuyOwnTime, @NonNull TextView goodsPrice,
      @NonNull TextView goodsPriceOld, @NonNull ImageView coinIcon) {
    this.goodsBg = goodsBg;
    this.goodsTag = goodsTag;
    this.goodsBuyOwnTime = goodsBuyOwnTime;
    this.goodsPrice = goodsPrice;
    this.goodsPriceOld = goodsPriceOld;
    this.coinIcon = coinIcon;
  }

  @NonNull
  public static GoodsPriceBinding bind(@NonNull View rootView) {
    // The order of these ids fixes the array slots that the constructor call below reads, so
    // adding or moving an id means changing both places together.
    int[] ids = {R.id.goods_bg, R.id.goods_tag, R.id.goods_buy_own_time, R.id.goods_price,
        R.id.goods_price_old, R.id.coin_icon};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the view rather than showing a bare number.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast must match the view class in the layout, or a ClassCastException is thrown here.
    return new GoodsPriceBinding((LinearLayout) views[0], (TextView) views[1],
        (TextView) views[2], (TextView) views[3], (TextView) views[4], (ImageView) views[5]);
  }
}
