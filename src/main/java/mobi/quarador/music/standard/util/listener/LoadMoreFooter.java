package mobi.quarador.music.standard.util.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import i.a.a.f.t.scroll.LoadMoreScrollListener;
import quarador.android.a541.R;

/**
 * The "load more" row under a paged list. States: 0 reset by a refresh (nothing shown),
 * 1 loading (wheel spinning), 2 the end (no more pages), 3 idle with more pages to load,
 * 4 failed (tap the text to retry). Scrolling to the row, or tapping it after a failure, asks the
 * listener for the next page.
 */
public class LoadMoreFooter {
    public static final int STATE_RESET = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_END = 2;
    public static final int STATE_IDLE = 3;
    public static final int STATE_FAILED = 4;

    /** Asked for the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public final View view;
    public final OnLoadMoreListener listener;
    public ProgressWheel progressWheel;
    public TextView tvText;
    public int state = STATE_IDLE;

    public LoadMoreFooter(Context context, HeaderAndFooterRecyclerView recyclerView, OnLoadMoreListener listener) {
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.load_more_footer, recyclerView, false);
        new LoadMoreFooter_ViewBinding(this, view);
        recyclerView.addFooterView(view);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        setState(STATE_IDLE);
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                progressWheel.setVisibility(View.VISIBLE);
                tvText.setVisibility(View.GONE);
                break;
            case STATE_END:
                progressWheel.setVisibility(View.GONE);
                tvText.setVisibility(View.VISIBLE);
                tvText.setText(R.string.load_more_end);
                break;
            case STATE_FAILED:
                progressWheel.setVisibility(View.GONE);
                tvText.setVisibility(View.VISIBLE);
                tvText.setText(R.string.load_more_failed);
                break;
            default:
                progressWheel.setVisibility(View.GONE);
                tvText.setVisibility(View.GONE);
                break;
        }
    }

    /** True when this row is on screen, i.e. the list was scrolled to its end. */
    public boolean hasMoreData(RecyclerView recyclerView) {
        return state == STATE_IDLE && view.getParent() != null && view.isShown();
    }

    /** Asks for the next page unless one is loading or the list ended. */
    public void loadMore() {
        if (state == STATE_IDLE || state == STATE_FAILED) {
            setState(STATE_LOADING);
            listener.onLoadMore();
        }
    }
}
