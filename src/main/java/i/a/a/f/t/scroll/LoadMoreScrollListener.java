/*
 * Asks the footer to load more whenever the scroll state changes or the list moves down, provided
 * the footer reports more data or the list cannot scroll further.
 */
package i.a.a.f.t.scroll;

import androidx.recyclerview.widget.RecyclerView;

import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener{

    public final LoadMoreFooter footer;

    public LoadMoreScrollListener(LoadMoreFooter footer){

        this.footer = footer;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // canScrollVertically(1) is false once the bottom of the list has been reached.
        if(footer.hasMoreData(recyclerView) || !recyclerView.canScrollVertically(1)){
            footer.loadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Upward and zero scrolls never trigger a load.
        if(dy <= 0){
            return;
        }

        if(footer.hasMoreData(recyclerView) || !recyclerView.canScrollVertically(1)){
            footer.loadMore();
        }
    }
}
