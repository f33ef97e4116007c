package com.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The comment and reply list: scrolled back to its top, it asks its listener once to load the
 * earlier items, and asks again only after finishLoading(). setEnableLoad(false) turns the
 * request off.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /** Asked to load the items above the first one shown. */
    public interface OnLoadingListener {
        void onLoading();
    }

    public OnLoadingListener loadingListener;
    public boolean enableLoad = true;
    public boolean loading;

    public LoadMoreRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    requestLoading();
                }
            }
        });
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setEnableLoad(boolean enableLoad) {
        this.enableLoad = enableLoad;
    }

    /** Asks the listener for earlier items unless loading is off or a request is running. */
    public void requestLoading() {
        if (enableLoad && !loading && loadingListener != null) {
            loading = true;
            loadingListener.onLoading();
        }
    }

    /** Ends the running request, so the next pull to the top asks again. */
    public void finishLoading() {
        loading = false;
    }

    public void addScrollListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    /** Scrolls so the item at position is the first one shown. */
    public void scrollToItem(int position) {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
