package app.ui.widget;

import app.player.control.CustomVideoView;
import app.player.control.VideoPlayerManager;

import d.f.a.a.b.d_2;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class VideoStartListener implements d_2 {
	public final VideoRecyclerView view;
	public final CustomVideoView player;

	public VideoStartListener(VideoRecyclerView view, CustomVideoView player) {
		this.view = view;
		this.player = player;
	}

	@Override
	public void a() {
		// Marks playback active and mutes before attaching the holder, so the video always resumes
		// silent. The holder step is skipped when none is current.
		VideoPlayerManager.getInstance().active = true;
		player.setVolume(0.0F);
		if (VideoRecyclerView.getCurrentHolder(view) != null)
			player.setVideoHolder(false, VideoRecyclerView.getCurrentHolder(view));
		VideoPlayerManager.getInstance().resumeVideo();
	}

}
