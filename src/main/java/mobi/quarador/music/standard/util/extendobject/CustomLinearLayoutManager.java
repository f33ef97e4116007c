/*
 * A vertical, non-reversed LinearLayoutManager whose vertical scrolling can be switched off
 * through setScrollEnabled.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // While this returns false, the RecyclerView does not scroll vertically from touch or
        // fling.
        return scrollEnabled;
    }
}
