/*
 * On a playback error, hides the current holder's video thumbnail if there is one, and returns
 * false so the error is not reported as handled.
 */
package app.ui.widget;

import android.view.View;

import com.devbrackets.android.exomedia.listener.OnErrorListener;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class VideoErrorListener implements OnErrorListener {
	public final VideoRecyclerView view;

	public VideoErrorListener(VideoRecyclerView view) {
		this.view = view;
	}

	@Override
	public boolean onError(Exception e) {
		if (view.currentHolder != null && view.currentHolder.getVideoThumbnail() != null)
			view.currentHolder.getVideoThumbnail().setVisibility(View.GONE);
		return false;
	}
}
