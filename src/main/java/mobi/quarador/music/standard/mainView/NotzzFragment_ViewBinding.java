/*
 * Looks up the list, progress bar and swipe layout in the feed layout by id and stores them in the
 * fragment's fields, failing with a message naming the field if a view is missing or of the wrong
 * type. unbind nulls those fields, so the fragment's null checks then skip view work.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a541.R;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class NotzzFragment_ViewBinding implements Unbinder {

    private NotzzFragment target;

    @UiThread
    public NotzzFragment_ViewBinding(NotzzFragment fragment, View view) {
        this.target = fragment;
        fragment.notzzListView = Utils.findRequiredViewAsType(view, R.id.list_view,
                "field 'notzzListView'", VideoRecyclerView.class);
        fragment.notzzProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar,
                "field 'notzzProgressBar'", ProgressBar.class);
        fragment.notzzSwipeRefreshLayout = Utils.findRequiredViewAsType(view,
                R.id.notzz_list_swipelayout, "field 'notzzSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        NotzzFragment target = this.target;
        // A second unbind returns here, because target was cleared by the first.
        if (target == null) {
            return;
        }
        this.target = null;
        target.notzzListView = null;
        target.notzzProgressBar = null;
        target.notzzSwipeRefreshLayout = null;
    }
}
