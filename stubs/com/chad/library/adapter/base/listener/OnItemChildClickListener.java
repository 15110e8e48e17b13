// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library)
// listener.OnItemChildClickListener: a RecyclerView touch listener that reports a tap on a row's
// child view registered with BaseViewHolder.addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Reports a child tap only on ACTION_UP within touch slop of the last ACTION_DOWN, to the first
 * registered child id that is shown and contains the touch point, and never consumes the event;
 * the library instead detects taps with a gesture detector.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    private float downX;
    private float downY;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = android.view.ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
            if (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop) {
                return false;
            }
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
                return false;
            }
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
            if (!(holder instanceof BaseViewHolder)) {
                return false;
            }
            BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
            for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View view = holder.itemView.findViewById(id);
                if (view != null && view.isShown() && hit(rv, view, e)) {
                    onSimpleItemChildClick(adapter, view, holder.getAdapterPosition() - adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
        return false;
    }

    private static boolean hit(RecyclerView rv, View view, MotionEvent e) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        rv.offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) e.getX(), (int) e.getY());
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
