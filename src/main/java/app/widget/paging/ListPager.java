package app.widget.paging;

/**
 * Tracks which page of a list is in view, from a ListConfig's start index and page size.
 */
public class ListPager {
    public final ListConfig config;
    public int firstIndex;
    public int itemCount;

    public ListPager(ListConfig config) {
        this.config = config;
        this.firstIndex = config.startIndex;
    }

    public void moveTo(int firstIndex, int itemCount) {
        this.firstIndex = Math.max(firstIndex, config.startIndex);
        this.itemCount = itemCount;
    }

    /** Zero-based page of the first item in view; with a page size of 5, item 7 is on page 1. */
    public int getPage() {
        return config.pageSize > 0 ? (firstIndex - config.startIndex) / config.pageSize : 0;
    }

    public boolean isLastPage() {
        return config.pageSize <= 0 || firstIndex + config.pageSize >= itemCount;
    }
}
