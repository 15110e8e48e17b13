/*
 * Declares the live, luck and spice gift operations; BindService names GiftImpl as the class
 * behind it, which also carries IM, special and BangBang methods not listed here.
 */
package com.brivovan.live.love.gift;

import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.observer.BindService;
import com.brivovan.live.keep.observer.Observer;

import java.util.List;

@BindService(value = "com.brivovan.live.love.gift.GiftImpl")
public interface GiftService {

  void observeLiveGiftReceipt(Observer<List<Gift>> observer, boolean register);
  void observeLuckGiftReceipt(Observer<List<Gift>> observer, boolean register);
  void observeSpiceGiftReceipt(Observer<List<Gift>> observer, boolean register);

  void requestLiveGift();
  void requestLuckGift();
  void requestSpiceGift();

}
