package app.comment.adapter;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;
import model.feed.SuperStarBean;

import java.util.HashMap;

public class TutorialBoostListener implements LoadMoreCallback {

    public final TutorialCommentAdapter screen;

    public final SuperStarBean state;

    public TutorialBoostListener(TutorialCommentAdapter screen, SuperStarBean state) {
        this.screen = screen;
        this.state = state;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> data) {
        // cases are UiEvent ordinals
        switch (event.ordinal()) {
            case 3:
                screen.activity.showLoading(true);
                break;
            // There is no break: case 8 falls through to case 6, so loading is always hidden. The
            // list refreshes only when data has "isNoCredit".
            case 8:
                if (data != null && data.containsKey("isNoCredit")) {
                    screen.notifyDataSetChanged();
                }
            case 6:
                screen.activity.showLoading(false);
                break;
            // Case 7 shows loading, the same as case 3.
            case 7:
                screen.activity.showLoading(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(int newPage) {
        // Only the star rank is updated; unlike TutorialCompleteListener, no dialog is shown.
        screen.onStarRankChanged(state);
    }
}
