/*
 * Click handler that asks the footer to load the next page; the debouncing base class drops clicks
 * that come in quick succession and passes the rest to doClick.
 */
package i.a.a.f.t.scroll;

import android.view.View;

import mobi.quarador.music.standard.util.listener.LoadMoreFooter;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter_ViewBinding;

public class LoadMoreClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final LoadMoreFooter footer ;
    public LoadMoreClickListener(LoadMoreFooter_ViewBinding target, LoadMoreFooter footer) {
        this.footer = footer;
    }
    @Override
    public void doClick(View view) {

        footer.loadMore();
    }
}
