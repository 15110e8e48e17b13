/*
 * Hosts a two-page pager: page 0 is an EmptyFragment and page 1 is a RoomLayerFragment, which is
 * shown first. Selecting page 0 calls the OnProxyListener's slideHide with true, and page 1 with
 * false, unless the room cache holds exactly one broadcast user. Clicks that the pager reports go
 * to an outer IViewProxy read at click time, so it may be set at any point. The proxy listener,
 * however, must be set before page 1 is first created, because the layer fragment receives it only
 * then.
 */
package io.agora.vlive.ui.main.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;
import com.brivovan.live.vlive.seat.view.LiveViewPager;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.IViewProxy;
import io.agora.vlive.listener.OnProxyListener;

import java.lang.ref.WeakReference;

public class LiveMainFragment extends Fragment {

    private LiveViewPager mViewPager;
    private RoomLayerFragment mLayerFragment;
    private WeakReference<Activity> activity;

    IViewProxy mIViewProxy;
    private OnProxyListener mOnProxyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = new WeakReference<>(getActivity());
        mViewPager = view.findViewById(R.id.room_main_viewpager);
        // Returns true only when an outer proxy is set and consumes the click; it returns false
        // when no proxy is set or the proxy declines.
        mViewPager.setIViewProxy(new IViewProxy() {
            @Override
            public boolean onClickAt(float x, float y) {
                if (mIViewProxy != null) {
                    if (mIViewProxy.onClickAt(x, y)) {
                        return true;
                    }
                }
                return false;
            }
        });
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public void destroyItem(View container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);

            }

            // Page 1 reuses one cached RoomLayerFragment, and the listener is passed only when
            // that fragment is built, so a later setOnProxyListener does not reach it.
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new EmptyFragment();

                } else if (position == 1) {
                    if (mLayerFragment == null) {
                        mLayerFragment = new RoomLayerFragment();
                        mLayerFragment.setOnProxyListener(mOnProxyListener);
                    }
                    return mLayerFragment;
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Opens on the layer page; page 0 is reached only by swiping.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 passes true and page 1 passes false; with a count of 2, no other index
                // occurs.
                if (i == 0) {
                    slideHide(true);
                } else {
                    slideHide(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setIViewProxy(IViewProxy iViewProxy) {
        mIViewProxy = iViewProxy;
    }

    public void setOnProxyListener(OnProxyListener proxyListener) {
        mOnProxyListener = proxyListener;
    }

    /**
     * Returns without effect when the cached broadcast-user list has exactly one entry; a null
     * list, or one of any other size, goes on to the listener if one is set.
     */
    public void slideHide(boolean show) {
        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null
                && RoomInfoCache.getInstance().getRoomBoradCastUser().size() == 1) {
            return;
        }
        if (mOnProxyListener != null) {
            mOnProxyListener.slideHide(show);
        }
    }
}
