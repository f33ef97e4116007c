/*
 * Receives UI events with a parameter map, and page changes by number.
 */
package i.a.a.f.t.scroll;

import java.util.HashMap;

public interface LoadMoreCallback {
    void onEvent(UiEvent event, HashMap<String, Object> map);

    void onPageChanged(int currentPage);
}
