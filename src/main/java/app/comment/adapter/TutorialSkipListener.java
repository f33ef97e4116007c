/*
 * Listens to the events of a tutorial step that can be skipped. onClick shows the activity's
 * loading indicator, onCancel and onFail hide it, and a failure whose data carries "isNoCredit"
 * also refreshes the adapter. When the page changes, the adapter applies the star rank held in
 * state.
 */
package app.comment.adapter;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;
import model.feed.SuperStarBean;

import java.util.HashMap;

public class TutorialSkipListener implements LoadMoreCallback {

    public final TutorialCommentAdapter screen;

    public final SuperStarBean state;


    public TutorialSkipListener(TutorialCommentAdapter screen, SuperStarBean state) {
        this.screen = screen;
        this.state = state;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> data) {
        switch (event) {
            // There is no break: onFail falls through to onCancel, so loading is hidden even without
            // the "isNoCredit" key.
            case onFail:
                if (data != null && data.containsKey("isNoCredit")) {
                    screen.notifyDataSetChanged();
                }
            case onCancel:
                screen.activity.showLoading(false);
                break;
            case onClick:
                screen.activity.showLoading(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(int newPage) {
        // state is the bean given at construction, and newPage is not used.
        screen.onStarRankChanged(state);
    }

}
