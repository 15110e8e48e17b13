/*
 * Binds the same five ids as the first five fields of LiveFragmentBinding, but from the live_list
 * layout and without the two extra lists. It is created only through inflate, which returns the
 * layout root unattached unless asked to add it to parent.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the live_list layout: the refreshable room grid and its empty state.
 */
public final class LiveListBinding {
  private final View rootView;
  public final SmartRefreshLayout refreshLayout;
  public final RecyclerView liveList;
  public final View liveNoContent;
  public final ImageView liveNoContentImage;
  public final TextView liveNoContentText;

  /**
   * Lookups are not checked. A missing id gives a null field, and a view whose class differs from
   * its field's type throws ClassCastException.
   */
  private LiveListBinding(View root) {
    rootView = root;
    refreshLayout = root.findViewById(R.id.refresh_layout);
    liveList = root.findViewById(R.id.live_list);
    liveNoContent = root.findViewById(R.id.live_no_content);
    liveNoContentImage = root.findViewById(R.id.live_no_content_image);
    liveNoContentText = root.findViewById(R.id.live_no_content_text);
  }

  public View getRoot() {
    return rootView;
  }

  public static LiveListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_list, parent, false);
    // Passing attachToParent true with a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return new LiveListBinding(root);
  }
}
