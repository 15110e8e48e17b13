/*
 * Serves one category of gift list from two cache levels before going to the network: first a
 * memory list, then a database row keyed by the category number, then a server request chosen by
 * that number. requestGifts walks these levels and hands the result to the callback. The caller
 * passes the delivered list back through cacheGifts, which stamps the memory copy and writes it to
 * the database only when the list came from the server. The pendingSave flag, shared across the
 * nested classes, tells these two cases apart.
 */
package com.brivovan.live.love.gift;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.database.GiftDao;
import com.brivovan.live.keep.observer.HandleCallBackWrapper;
import com.brivovan.live.love.db.GiftDaoProvider;
import com.brivovan.live.love.login.session.LoginStore;
import com.brivovan.live.love.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftRepository {
    private static final int GIFT_TYPE_IM = 1;
    private static final int GIFT_TYPE_LIVE = 2;
    private static final int GIFT_TYPE_LUCK = 3;
    private static final int GIFT_TYPE_BANGBANG = 4;
    private static final int GIFT_TYPE_SPICE = 5;

    private int giftType = 0;
    private boolean pendingSave = false;
    private MemoryGiftCache memoryCache;
    private Gson gson = new Gson();
    public GiftRepository(int giftType) {
        this.giftType = giftType;
        memoryCache = new MemoryGiftCache();
    }

    // In-memory copy, refreshed from the server once it is older than one minute
    private class MemoryGiftCache{
        private List<Gift> gifts = new ArrayList<>();
        private DiskGiftCache diskCache = new DiskGiftCache();
        private long lastLoadTime;
        public void loadGifts(HandleCallBackWrapper<List<Gift>> callBackWrapper) {
            // An empty memory list falls through to the database. Example: with the list filled at
            // t=0, a request at t=30 s is answered from memory, and one at t=61 s goes straight to
            // the server, skipping the database.
            if (gifts != null && gifts.size() != 0) {
                if (System.currentTimeMillis() - lastLoadTime > 60 * 1000) {
                    diskCache.reloadGifts(callBackWrapper, true);
                } else{
                    callBackWrapper.onResult(200, gifts, null);
                }
                return;
            }
            diskCache.loadGifts(callBackWrapper);
        }

        public void updateGifts(List<Gift> gi) {
            lastLoadTime = System.currentTimeMillis();
            // A list identical by reference to the one held, as a memory hit returns, only
            // refreshes lastLoadTime.
            if (gi == gifts) {
                return;
            }
            gifts = gi;
            String saveJson = gson.toJson(gifts);
            diskCache.saveToDisk(saveJson);
        }

    }

    private class RemoteGiftFetcher {

        public void fetchFromServer(HandleCallBackWrapper<List<Gift>> callBackWrapper) {
            // Set before the request so that the list coming back through cacheGifts gets written
            // to disk; a type outside 1 to 5 sends no request.
            pendingSave = true;
            if (giftType == GIFT_TYPE_IM) {
                GiftRequests.fetchImGiftList(callBackWrapper, true);
            } else if (giftType == GIFT_TYPE_LIVE) {
                GiftRequests.fetchRoomGifts(callBackWrapper);
            } else if (giftType == GIFT_TYPE_LUCK) {
                GiftRequests.fetchRealGifts(callBackWrapper);
            } else if (giftType == GIFT_TYPE_BANGBANG) {
                GiftRequests.fetchImGiftList(callBackWrapper, false);
            } else if (giftType == GIFT_TYPE_SPICE) {
                GiftRequests.fetchPackageGifts(callBackWrapper);
            }
        }
    }

    // Stored copy in the database, used while it is younger than one minute
    private class DiskGiftCache{

        private RemoteGiftFetcher remoteFetcher = new RemoteGiftFetcher();
        private GiftDaoProvider giftDao =  LoginStore.getInstance().getStore();



        public void reloadGifts(HandleCallBackWrapper<List<Gift>> callBackWrapper, boolean fromRemote) {
            if (fromRemote) {
                remoteFetcher.fetchFromServer(callBackWrapper);
            } else {
                loadGifts(callBackWrapper);
            }

        }

        public void loadGifts(HandleCallBackWrapper<List<Gift>> callBackWrapper) {
            List<Gift> results = null;
            GiftDao dao = giftDao.loadByType(giftType);
            // A missing row or empty JSON counts as no disk copy, and a row 60 000 ms old or more
            // is treated the same way; both go to the server.
            if (dao == null || TextUtils.isEmpty(dao.getGiftJson())) {
                remoteFetcher.fetchFromServer(callBackWrapper);
                return;
            }
            long giftTime = dao.getGiftTime();
            if (System.currentTimeMillis() - giftTime >= 60 * 1000) {
                remoteFetcher.fetchFromServer(callBackWrapper);
                return;
            }
            results = gson.fromJson(dao.getGiftJson(), new TypeToken<List<Gift>>(){}.getType());
            callBackWrapper.onResult(200, results, null);
        }

        public void saveToDisk(String json) {
            // Lists that came from the database leave pendingSave false, so caching them again
            // neither rewrites the row nor resets its saved time.
            if (!pendingSave) {
                return;
            }
            GiftDao loginDao = new GiftDao();
            loginDao.setGiftType(giftType);
            loginDao.setGiftJson(json);
            loginDao.setGiftJsonMD5(CommonUtils.md5(json));
            loginDao.setGiftTime(System.currentTimeMillis());
            giftDao.saveGiftDao(loginDao);
            pendingSave = false;
        }
    }


    public void requestGifts(HandleCallBackWrapper<List<Gift>> callBackWrapper) {
        memoryCache.loadGifts(callBackWrapper);
    }

    public void cacheGifts(List<Gift> gifts) {
        memoryCache.updateGifts(gifts);
    }


}
