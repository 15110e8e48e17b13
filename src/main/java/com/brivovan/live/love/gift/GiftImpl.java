/*
 * Keeps one set of observers, one loading flag and one callback per gift category, and turns
 * repository loads into observer events. A request method returns at once while its flag is set.
 * Otherwise it sets the flag and asks its GiftRepository. The matching callback clears the flag
 * and, only on code 200, caches the list back into the repository and notifies every registered
 * observer. The IM and special requests share the repository built with type 1, so both fill and
 * read the same cache.
 */
package com.brivovan.live.love.gift;

import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.observer.HandleCallBackWrapper;
import com.brivovan.live.keep.observer.Observer;

import java.util.ArrayList;
import java.util.List;

public class GiftImpl implements GiftService {
    /**
     * Gift id picked out of the type-1 list for special-gift observers; if no gift in the list
     * carries it, they receive null.
     */
    private static final int SPECIAL_GIFT_ID = 50014;

    private List<Observer<Gift>> mSpecialGiftObserver = new ArrayList<>();
    private List<Observer<Gift>> mBangBangGiftObserver = new ArrayList<>();

    private List<Observer<List<Gift>>> mImGiftObserver = new ArrayList<>();
 private List<Observer<List<Gift>>> mLiveGiftObserver = new ArrayList<>();
 private List<Observer<List<Gift>>> mLuckGiftObserver = new ArrayList<>();
 private List<Observer<List<Gift>>> mSpiceGiftObserver = new ArrayList<>();

    /**
     * The integer given to each repository keys its database row and chooses its server call: 1
     * and 4 both use fetchImGiftList, 2 the room list, 3 the real list and 5 the package list.
     */
    private GiftRepository mIMGiftRepositories = new GiftRepository(1);
    private GiftRepository mBangBangGiftRepositories = new GiftRepository(4);

  private GiftRepository mLiveGiftRepositories = new GiftRepository(2);
  private GiftRepository mLuckGiftRepositories = new GiftRepository(3);
  private GiftRepository mSpiceGiftRepositories = new GiftRepository(5);
    /**
     * Each flag stays true from the start of its request until its callback runs, whatever the
     * result code, so a second request made meanwhile is dropped rather than queued.
     */
    private boolean isSpecialLoading = false;
    private boolean isBangBangLoading = false;
    private boolean isImLoading = false;
 private boolean isLiveLoading = false;
 private boolean isLuckLoading = false;
 private boolean isSpiceLoading = false;

    private HandleCallBackWrapper<List<Gift>> mSpecialHandleWrapper = new HandleCallBackWrapper<List<Gift>>() {
        @Override
        public void onResult(int code, List<Gift> datas, Throwable t) {
            // Cleared before the code check so that a failed load does not block later requests.
            isSpecialLoading = false;
            if (code == 200) {
                // The full list goes into the shared type-1 cache, so a later requestImGift can be
                // answered from it.
                mIMGiftRepositories.cacheGifts(datas);
                Gift specialGift = null;
                for (Gift gift : datas) {
                    if (SPECIAL_GIFT_ID == gift.getGiftid()) {
                        specialGift = gift;
                        break;
                    }
                }
                for (Observer<Gift> observer:mSpecialGiftObserver) {
                    observer.onEvent(specialGift);
                }
            }
        }
    };
    private HandleCallBackWrapper<List<Gift>> mBangBangHandleWrapper = new HandleCallBackWrapper<List<Gift>>() {
        @Override
        public void onResult(int code, List<Gift> datas, Throwable t) {
            isBangBangLoading = false;
            if (code == 200) {
                mBangBangGiftRepositories.cacheGifts(datas);
                // Only the first gift of the list is delivered; an empty or null list is still
                // cached but notifies nobody.
                if (datas != null && datas.size() > 0) {
                    for (Observer<Gift> observer:mBangBangGiftObserver) {
                        observer.onEvent(datas.get(0));
                    }
                }
            }
        }
    };


    private HandleCallBackWrapper<List<Gift>> mImHandleWrapper = new HandleCallBackWrapper<List<Gift>>() {
        @Override
        public void onResult(int code, List<Gift> datas, Throwable t) {
            isImLoading = false;
            if (code == 200) {
                // Caching the list handed back marks the memory copy fresh again; when it is the
                // same list object already held, nothing is written to disk.
                mIMGiftRepositories.cacheGifts(datas);
                for (Observer<List<Gift>> observer:mImGiftObserver) {
                    observer.onEvent(datas);
                }
            }
        }
    };

    private HandleCallBackWrapper<List<Gift>> mLiveHandleWrapper = new HandleCallBackWrapper<List<Gift>>() {
        @Override
        public void onResult(int code, List<Gift> datas, Throwable t) {
            isLiveLoading = false;
            if (code == 200) {
                mLiveGiftRepositories.cacheGifts(datas);
                for (Observer<List<Gift>> observer:mLiveGiftObserver) {
                    observer.onEvent(datas);
                }
            }
        }
    };

    private HandleCallBackWrapper<List<Gift>> mSpiceHandleWrapper = new HandleCallBackWrapper<List<Gift>>() {
        @Override
        public void onResult(int code, List<Gift> datas, Throwable t) {
            isSpiceLoading = false;
            if (code == 200) {
                mSpiceGiftRepositories.cacheGifts(datas);
                for (Observer<List<Gift>> observer:mSpiceGiftObserver) {
                    observer.onEvent(datas);
                }
            }
        }
    };

    private HandleCallBackWrapper<List<Gift>> mLuckHandleWrapper = new HandleCallBackWrapper<List<Gift>>() {
        @Override
        public void onResult(int code, List<Gift> datas, Throwable t) {
            isLuckLoading = false;
            if (code == 200) {
                mLuckGiftRepositories.cacheGifts(datas);
                for (Observer<List<Gift>> observer:mLuckGiftObserver) {
                    observer.onEvent(datas);
                }
            }
        }
    };

    public void observeBangBangGiftReceipt(Observer<Gift> observer, boolean register) {
        if (register) {
            // ArrayList accepts the same observer twice, and it then gets each event twice; remove
            // drops only one occurrence.
            mBangBangGiftObserver.add(observer);
        } else {
            mBangBangGiftObserver.remove(observer);
        }
    }

    public void observeImGiftReceipt(Observer<List<Gift>> observer, boolean register) {
        if (register) {
            mImGiftObserver.add(observer);
        } else {
            mImGiftObserver.remove(observer);
        }
    }
    @Override
    public void observeLiveGiftReceipt(Observer<List<Gift>> observer, boolean register) {
        if (register) {
            mLiveGiftObserver.add(observer);
        } else {
            mLiveGiftObserver.remove(observer);
        }
    }
     @Override
      public void observeLuckGiftReceipt(Observer<List<Gift>> observer, boolean register) {
        if (register) {
            mLuckGiftObserver.add(observer);
        } else {
            mLuckGiftObserver.remove(observer);
        }
    }

    public void observeSpecialGiftReceipt(Observer<Gift> observer, boolean register) {
        if (register) {
            mSpecialGiftObserver.add(observer);
        } else {
            mSpecialGiftObserver.remove(observer);
        }
    }
    @Override
    public void observeSpiceGiftReceipt(Observer<List<Gift>> observer, boolean register) {
        if (register) {
            mSpiceGiftObserver.add(observer);
        } else {
            mSpiceGiftObserver.remove(observer);
        }
    }


    public void requestBangBangGift() {
        if (isBangBangLoading) {
            return;
        }
        // The flag is set before the repository call because the callback may run synchronously
        // inside it on a memory or disk hit and must be able to clear the flag; setting it
        // afterwards would leave it stuck at true.
        isBangBangLoading = true;
        mBangBangGiftRepositories.requestGifts(mBangBangHandleWrapper);
    }

    public void requestImGift() {
        if (isImLoading) {
            return;
        }
        isImLoading = true;
        mIMGiftRepositories.requestGifts(mImHandleWrapper);
    }

    @Override
    public void requestLiveGift() {
        if (isLiveLoading) {
            return;
        }
        isLiveLoading = true;
        mLiveGiftRepositories.requestGifts(mLiveHandleWrapper);
    }

    @Override
    public void requestLuckGift() {
        if (isLuckLoading) {
            return;
        }
        isLuckLoading = true;
        mLuckGiftRepositories.requestGifts(mLuckHandleWrapper);
    }

    public void requestSpecialGift() {
        if (isSpecialLoading) {
            return;
        }
        isSpecialLoading = true;
        // Uses the type-1 repository rather than one of its own, so special and IM requests read
        // and refresh the same cached list while keeping separate loading flags.
        mIMGiftRepositories.requestGifts(mSpecialHandleWrapper);
    }

    @Override
    public void requestSpiceGift() {
        if (isSpiceLoading) {
            return;
        }
        isSpiceLoading = true;
        mSpiceGiftRepositories.requestGifts(mSpiceHandleWrapper);
    }

}
