package app.widget.paging;

import android.content.Context;

/**
 * Settings of a paged list: the first item shown and how many items make one page.
 */
public class ListConfig {
    public final Context context;
    public int startIndex;
    public int pageSize;

    public ListConfig(Context context) {
        this.context = context;
    }
}
