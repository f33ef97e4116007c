/*
 * Ends the tutorial once the boost step settles. onCancel, onFail and onPageChanged each hide the
 * loading view and mark the tutorial as seen. Each then opens TutorialCommentActivity with the
 * post id and the presenter's last comment id, and finishes this screen. onCallApiStart and other
 * events change nothing.
 */
package app.feed;

import android.content.Intent;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.TutorialActivity;
import mobi.quarador.music.standard.TutorialCommentActivity;

public class TutorialBoostListener implements LoadMoreCallback {
	public final TutorialActivity activity;
	public final SuperStarBean presenter;

	public TutorialBoostListener(TutorialActivity activity, SuperStarBean presenter) {
		this.activity = activity;
		this.presenter = presenter;
	}

	@Override
	public void onEvent(UiEvent event, HashMap<String, Object> data) {
		// True only for onCancel and onFail; onCallApiStart and every other value do nothing.
		if (event == UiEvent.onCancel || event != UiEvent.onCallApiStart && event == UiEvent.onFail) {
			TutorialActivity.invokeShowLoading(activity, false);
			TutorialActivity.invokeMarkTutorialSeen(activity);
			Intent intent = new Intent(activity, TutorialCommentActivity.class);
			intent.putExtra("postId", TutorialActivity.readPostId(activity));
			// presenter.lastComment is dereferenced here, so it must be non-null by the time any
			// of these events arrives.
			intent.putExtra("commentId", presenter.lastComment.getCommentId());
			activity.startActivity(intent);
			// The comment screen is started before finish(), so it takes the tutorial's place
			// rather than returning to an earlier screen.
			activity.finish();
		}
	}

	/**
	 * Runs the same hand-off as onCancel and onFail.
	 */
	@Override
	public void onPageChanged(int position) {
		TutorialActivity.invokeShowLoading(activity, false);
		TutorialActivity.invokeMarkTutorialSeen(activity);
		Intent intent = new Intent(activity, TutorialCommentActivity.class);
		intent.putExtra("postId", TutorialActivity.readPostId(activity));
		intent.putExtra("commentId", presenter.lastComment.getCommentId());
		activity.startActivity(intent);
		activity.finish();
	}
}
