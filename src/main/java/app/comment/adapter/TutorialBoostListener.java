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
        switch (event) {
            case onClick:
                screen.activity.showLoading(true);
                break;
            // No break: onFail falls through to onCancel, so loading is always hidden. The
            // list refreshes only when data has "isNoCredit".
            case onFail:
                if (data != null && data.containsKey("isNoCredit")) {
                    screen.notifyDataSetChanged();
                }
            case onCancel:
                screen.activity.showLoading(false);
                break;
            // onCallApiStart shows loading, the same as onClick.
            case onCallApiStart:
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
