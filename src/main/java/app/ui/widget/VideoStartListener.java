/*
 * Once the player is prepared, it marks the shared player manager active and mutes the player. The
 * player is bound to the recycler's current holder when one exists, then the manager is asked to
 * resume playback.
 */
package app.ui.widget;

import app.player.control.CustomVideoView;
import app.player.control.VideoPlayerManager;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class VideoStartListener implements OnPreparedListener {
	public final VideoRecyclerView view;
	public final CustomVideoView player;

	public VideoStartListener(VideoRecyclerView view, CustomVideoView player) {
		this.view = view;
		this.player = player;
	}

	@Override
	public void onPrepared() {
		VideoPlayerManager.getInstance().active = true;
		player.setVolume(0.0F);
		if (view.currentHolder != null)
			player.setVideoHolder(false, view.currentHolder);
		VideoPlayerManager.getInstance().resumeVideo();
	}

}
