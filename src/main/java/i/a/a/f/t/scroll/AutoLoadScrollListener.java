/*
 * Scroll listener base whose empty hooks subclasses override. onScrolled records the last visible
 * adapter position for linear, grid or staggered layouts, caching the layout kind on the first
 * call. For managers derived from LinearLayoutManager, onScrollStateChanged saves the completely
 * visible range when a drag starts. On reaching idle it compares that range with the current one,
 * calls onScrollDown or onScrollUp, then reports the visible range through onVisibleRangeChanged.
 */
package i.a.a.f.t.scroll;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class AutoLoadScrollListener extends RecyclerView.OnScrollListener implements Pageable, Trackable {

    /**
     * Decided on the first onScrolled call and kept afterwards.
     */
    public LayoutKind layoutKind;

    /**
     * One slot per staggered span, allocated on first use.
     */
    public int[] lastPositions;
    public int lastVisiblePosition;
    public int scrollState = 0;

    /**
     * Completely visible range saved at drag start; -1 means nothing is saved, and both are reset
     * to -1 each time idle is reached.
     */
    public int firstCompletePosition = -1;
    public int lastCompletePosition = -1;

    /**
     * Called at idle when the completely visible range has moved to higher positions since the
     * drag began.
     */
    public void onScrollDown() {}

    public void onScrollUp() {}

    public void onVisibleRangeChanged(int firstPosition, int lastPosition, int firstCompletePosition, int lastCompletePos) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        this.scrollState = newState;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // idle with items shown: no action is taken in either case
        if(scrollState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0){
            if(lastVisiblePosition >= totalItemCount - 1){
            }else{
            }
        }

        // GridLayoutManager extends LinearLayoutManager, so grid lists get direction detection
        // too; staggered lists do not.
        if(layoutManager instanceof LinearLayoutManager){

            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;

            switch (newState){
                case RecyclerView.SCROLL_STATE_IDLE:
                    int visibleFirstPosition = lm.findFirstVisibleItemPosition();
                    int visibleEndPosition = lm.findLastVisibleItemPosition();
                    int firstCPos = lm.findFirstCompletelyVisibleItemPosition();
                    int sEndCPos = lm.findLastCompletelyVisibleItemPosition();

                    // A -1 on either side, meaning nothing was saved or no item is fully visible,
                    // disables that comparison. E.g. a saved first position of 3 and a current one
                    // of 5 gives onScrollDown; 5 then 3 gives onScrollUp; no change calls neither.
                    boolean hasValidFirstPos = (this.firstCompletePosition > -1 && firstCPos > -1);
                    boolean hasValidLastPos = (this.lastCompletePosition > -1 && sEndCPos > -1);

                    if((hasValidFirstPos && (this.firstCompletePosition < firstCPos)) || (hasValidLastPos && (this.lastCompletePosition < sEndCPos))){
                        this.onScrollDown();
                    }else if((hasValidFirstPos && (this.firstCompletePosition > firstCPos)) || (hasValidLastPos && (this.lastCompletePosition > sEndCPos))){
                        this.onScrollUp();
                    }

                    // Reset so that an idle reached without a new drag, such as after a
                    // programmatic scroll, reports no direction; settling falls to default, so a
                    // fling keeps the drag-start values until idle.
                    this.lastCompletePosition = -1;
                    this.firstCompletePosition = -1;
                    this.onVisibleRangeChanged(visibleFirstPosition, visibleEndPosition, firstCPos, sEndCPos);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    this.firstCompletePosition = lm.findFirstCompletelyVisibleItemPosition();
                    this.lastCompletePosition = lm.findLastCompletelyVisibleItemPosition();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        //get layout kind
        if(layoutKind == null){
            // Grid is tested before linear because GridLayoutManager is a subclass of
            // LinearLayoutManager and would otherwise be taken as LINEAR.
            if(layoutManager instanceof GridLayoutManager){
                layoutKind = LayoutKind.GRID;
            }else if(layoutManager instanceof LinearLayoutManager){
                layoutKind = LayoutKind.LINEAR;
            }else if(layoutManager instanceof StaggeredGridLayoutManager){
                layoutKind = LayoutKind.STAGGERED_GRID;
            }else{
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        //get last visible position
        switch (layoutKind){
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }

                // Takes the largest position across spans, so last positions of 7, 9 and 8 give 9.
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                int max = lastPositions[0];
                for (int value : lastPositions) {
                    if (value > max) {
                        max = value;
                    }
                }
                lastVisiblePosition = max;
                break;
        }
    }

    public enum LayoutKind{
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

}
