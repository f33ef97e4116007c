/*
 * Decides when the recycler's feed starts video during scrolling. Any change of scroll state
 * cancels a running like zoom, and settling to idle in MainActivity plays video after 200 ms.
 * While scrolling, the view's counter and timestamp measure speed: from the third callback on, a
 * step slower than 1 px per ms plays video. A zero vertical step in MainActivity also plays video
 * at once.
 */
package app.ui.widget;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class VideoScrollListener extends RecyclerView.OnScrollListener{
	public final VideoRecyclerView view;

	public VideoScrollListener(VideoRecyclerView view) {
		this.view = view;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		com.widget.zoom.LikeAnimation.cancelZoom(SysApplication.instance.getCurrentActivity());
		if (newState == RecyclerView.SCROLL_STATE_IDLE && SysApplication.instance.getCurrentActivity() instanceof MainActivity) {
			new Handler().postDelayed(view::playVideo, 200);
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		long playId = System.currentTimeMillis();
		long timeDiff = playId - view.lastPlayId;
		view.lastPlayId = playId;
		// Example: dy 30 over 50 ms is 0.6 px/ms, which passes; timeDiff 0 gives infinity or NaN,
		// which fails. The counter keeps rising through fast steps, so once it passes 3, the first
		// slow step plays.
		if (++view.scrollCount >= 3 && Math.abs((double) dy) / timeDiff < 1.0) {
			view.scrollCount = 0;
			view.playVideo();
		} else if (dy == 0 && SysApplication.instance.getCurrentActivity() instanceof MainActivity) {
			view.scrollCount = 0;
			view.playVideo();
		}
	}
}
