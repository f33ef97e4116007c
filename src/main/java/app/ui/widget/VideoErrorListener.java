package app.ui.widget;

import android.view.View;

import d.f.a.a.b.c_2;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class VideoErrorListener implements c_2 {
	public final VideoRecyclerView view;

	public VideoErrorListener(VideoRecyclerView view) {
		this.view = view;
	}

	@Override
	public boolean onError(Exception e) {
		// Hides the current holder's thumbnail when both exist, and always returns false.
		if (VideoRecyclerView.getCurrentHolder(view) != null && VideoRecyclerView.getCurrentHolder(view).getThumbnail() != null)
			VideoRecyclerView.getCurrentHolder(view).getThumbnail().setVisibility(View.GONE);
		return false;
	}
}
