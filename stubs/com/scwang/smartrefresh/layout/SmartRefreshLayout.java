// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) SmartRefreshLayout: holds its
// content view, calls the refresh listener on a pull down at the top (or s()) and the load-more
// listener when the content reaches its end, and shows the header/footer while it waits for the
// finish calls. No drag animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The header and footer are laid over the content and simply shown or hidden, whereas the library
 * slides the content aside to reveal them; a refresh or load-more started here blocks the other
 * until its finish call clears the flag.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshInitializer sInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetByCaller;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private int primaryColorId;
    private final Map<Character, Boolean> options = new HashMap<>();
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sInitializer != null) {
            sInitializer.initialize(context, this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (content == null) {
            collectChildren();
        }
    }

    /** Sorts the children into header, footer and content. */
    private void collectChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                setContent(child);
            }
        }
        if (header != null) {
            place(header.getView(), Gravity.TOP);
        }
        if (footer != null) {
            place(footer.getView(), Gravity.BOTTOM);
        }
    }

    private void setContent(View view) {
        content = view;
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /** Puts a header or footer over the content at the given edge, hidden until used. */
    private void place(View view, int gravity) {
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        if (primaryColorId != 0) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), primaryColorId));
        }
        view.setVisibility(GONE);
    }

    private RefreshHeader header() {
        if (header == null) {
            header = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            place(header.getView(), Gravity.TOP);
        }
        return header;
    }

    private RefreshFooter footer() {
        if (footer == null) {
            footer = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            place(footer.getView(), Gravity.BOTTOM);
        }
        return footer;
    }

    // ---- touch: pull down at the top refreshes, pull up at the end loads more ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canRefresh() && !canScroll(-1)) {
                    return true;
                }
                if (-dy > touchSlop && !canScroll(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > touchSlop && canRefresh()) {
            s();
            return true;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE || super.onTouchEvent(ev);
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private boolean canRefresh() {
        return enableRefresh && !refreshing && !loading;
    }

    private void startLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading || loadMoreListener == null) {
            return;
        }
        loading = true;
        View view = footer().getView();
        view.setVisibility(VISIBLE);
        view.bringToFront();
        loadMoreListener.onLoadMore(this);
    }

    private void showNoMoreData() {
        if (footer instanceof ClassicsFooter) {
            ((ClassicsFooter) footer).setNoMoreData(noMoreData);
        }
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // Unless the caller has called N, a null listener turns load-more off here, whereas the
        // library's setter only ever turns it on.
        if (!loadMoreSetByCaller) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null && header.getView().getParent() == this) {
            removeView(header.getView());
        }
        header = newHeader;
        place(header.getView(), Gravity.TOP);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null && footer.getView().getParent() == this) {
            removeView(footer.getView());
        }
        footer = newFooter;
        place(footer.getView(), Gravity.BOTTOM);
        return this;
    }

    @Override
    public boolean s() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        View view = header().getView();
        view.setVisibility(VISIBLE);
        view.bringToFront();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout A() {
        return C(true);
    }

    @Override
    public RefreshLayout C(boolean success) {
        // The success flag is ignored, so no failure is ever shown, unlike the library's classic
        // header, which shows a failed message.
        refreshing = false;
        if (header != null) {
            header.getView().setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout D() {
        C(true);
        noMoreData = true;
        showNoMoreData();
        return this;
    }

    @Override
    public RefreshLayout v() {
        return y(true);
    }

    @Override
    public RefreshLayout y(boolean success) {
        // Here too the success flag is ignored, so the footer never shows a failed load.
        loading = false;
        if (footer != null) {
            footer.getView().setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout z() {
        y(true);
        noMoreData = true;
        showNoMoreData();
        return this;
    }

    @Override
    public RefreshLayout M() {
        noMoreData = false;
        showNoMoreData();
        return this;
    }

    @Override
    public boolean E() {
        return noMoreData;
    }

    @Override
    public RefreshLayout N(boolean enabled) {
        loadMoreSetByCaller = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout j(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout c(int... primaryColorIds) {
        // Only the first id is used, whereas the library passes all the colours on to the header
        // and footer, the second serving as the accent.
        if (primaryColorIds.length > 0) {
            primaryColorId = primaryColorIds[0];
            int color = ContextCompat.getColor(getContext(), primaryColorId);
            if (header != null) {
                header.getView().setBackgroundColor(color);
            }
            if (footer != null) {
                footer.getView().setBackgroundColor(color);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout a(boolean enabled) {
        // The five options a, b, d, e and g are only recorded in this map and change nothing,
        // whereas such setters in the library change how the layout behaves.
        options.put('a', enabled);
        return this;
    }

    @Override
    public RefreshLayout b(boolean enabled) {
        options.put('b', enabled);
        return this;
    }

    @Override
    public RefreshLayout d(boolean enabled) {
        options.put('d', enabled);
        return this;
    }

    @Override
    public RefreshLayout e(boolean enabled) {
        options.put('e', enabled);
        return this;
    }

    @Override
    public RefreshLayout g(boolean enabled) {
        options.put('g', enabled);
        return this;
    }
}
