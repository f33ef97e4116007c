/*
 * Stand-in for ExoMedia's VideoControls: a RelativeLayout inflated from its subclass's layout,
 * with a play/pause button (view id "exomedia_controls_play_pause_btn" when the layout has one)
 * that starts and pauses its VideoView.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public abstract class VideoControls extends RelativeLayout {
    protected VideoView videoView;
    protected View playPauseButton;
    protected Drawable playDrawable;
    protected Drawable pauseDrawable;
    protected long duration;
    protected boolean playing;

    public VideoControls(Context context) {
        super(context);
        setup(context);
    }

    protected abstract int getLayoutResource();

    protected void setup(Context context) {
        inflate(context, getLayoutResource(), this);
        retrieveViews();
        registerListeners();
        updateButtonDrawables();
    }

    protected void retrieveViews() {
        int id = getResources().getIdentifier("exomedia_controls_play_pause_btn", "id", getContext().getPackageName());
        playPauseButton = id == 0 ? null : findViewById(id);
    }

    protected void registerListeners() {
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(view -> onPlayPauseClick());
        }
    }

    /**
     * Play and pause drawables stay null here until setPlayPauseDrawables is called, so the button
     * keeps whatever image its layout gave it; the library instead loads its own tinted play and
     * pause icons at this point.
     */
    protected void updateButtonDrawables() {
        updatePlayPauseImage(playing);
    }

    protected void onPlayPauseClick() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        updatePlaybackState(videoView.isPlaying());
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setPlayPauseDrawables(Drawable playDrawable, Drawable pauseDrawable) {
        this.playDrawable = playDrawable;
        this.pauseDrawable = pauseDrawable;
        updatePlayPauseImage(playing);
    }

    public void updatePlaybackState(boolean isPlaying) {
        playing = isPlaying;
        updatePlayPauseImage(isPlaying);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    protected void updatePlayPauseImage(boolean isPlaying) {
        Drawable drawable = isPlaying ? pauseDrawable : playDrawable;
        if (playPauseButton instanceof ImageButton && drawable != null) {
            ((ImageButton) playPauseButton).setImageDrawable(drawable);
        }
    }
}
