/*
 * Stand-in for ExoMedia's ExoTextureVideoView: a TextureView whose surface is handed to an
 * ExoVideoDelegate (MediaPlayer-backed), with the scale of the video applied as a transform once
 * the view is laid out.
 */
package com.devbrackets.android.exomedia.core.video.exo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;

import java.util.concurrent.locks.ReentrantLock;

public class ExoTextureVideoView extends TextureView {
    protected ExoVideoDelegate delegate;
    protected int videoWidth;
    protected int videoHeight;
    protected ScaleType scaleType = ScaleType.FIT_CENTER;

    protected final ReentrantLock globalLayoutMatrixListenerLock = new ReentrantLock();

    protected final ViewTreeObserver.OnGlobalLayoutListener globalLayoutMatrixListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    applyScale();
                    globalLayoutMatrixListenerLock.lock();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    globalLayoutMatrixListenerLock.unlock();
                }
            };

    protected final View.OnAttachStateChangeListener attachedListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            globalLayoutMatrixListenerLock.lock();
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutMatrixListener);
            removeOnAttachStateChangeListener(this);
            globalLayoutMatrixListenerLock.unlock();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    };

    public ExoTextureVideoView(Context context) {
        super(context);
        setup();
    }

    public ExoTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ExoTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public ExoTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    protected void setup() {
        delegate = new ExoVideoDelegate(getContext(), this);
        setSurfaceTextureListener(new DelegateSurfaceListener());
        updateVideoSize(0, 0);
    }

    public ExoMediaPlayer getExoMediaPlayer() {
        return delegate.exoMediaPlayer;
    }

    /** Records the video's size and fits it to the view again; returns whether it changed. */
    public boolean updateVideoSize(int width, int height) {
        if (videoWidth == width && videoHeight == height) {
            return false;
        }
        videoWidth = width;
        videoHeight = height;
        updateMatrixOnLayout();
        return true;
    }

    /** Applies the scale once the view is laid out (after it is attached, if it is not yet). */
    protected void updateMatrixOnLayout() {
        globalLayoutMatrixListenerLock.lock();
        if (getWindowToken() == null) {
            addOnAttachStateChangeListener(attachedListener);
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutMatrixListener);
        }
        globalLayoutMatrixListenerLock.unlock();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateMatrixOnLayout();
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    protected void applyScale() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float scaleX = (float) videoWidth / viewWidth;
        float scaleY = (float) videoHeight / viewHeight;
        float fitted;
        switch (scaleType) {
            case CENTER_CROP:
                fitted = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
                break;
            case FIT_XY:
                setTransform(null);
                return;
            case CENTER:
            case NONE:
                fitted = 1f;
                break;
            default:
                fitted = Math.min((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
                break;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX * fitted, scaleY * fitted, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    public void setVideoUri(Uri uri) {
        delegate.setVideoUri(uri);
    }

    public Uri getVideoUri() {
        return delegate.exoMediaPlayer.getUri();
    }

    public void start() {
        delegate.exoMediaPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        delegate.exoMediaPlayer.setPlayWhenReady(false);
    }

    public void stopPlayback() {
        delegate.exoMediaPlayer.stop();
    }

    public boolean restart() {
        return delegate.exoMediaPlayer.restart();
    }

    public void release() {
        delegate.exoMediaPlayer.release();
    }

    public void seekTo(long milliseconds) {
        delegate.exoMediaPlayer.seekTo(milliseconds);
    }

    public boolean isPlaying() {
        return delegate.exoMediaPlayer.isPlaying();
    }

    public long getDuration() {
        return delegate.exoMediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return delegate.exoMediaPlayer.getCurrentPosition();
    }

    public boolean setVolume(float volume) {
        delegate.exoMediaPlayer.setVolume(volume);
        return true;
    }

    /** Hands the view's surface to the delegate while it exists. */
    public class DelegateSurfaceListener implements TextureView.SurfaceTextureListener {
        public DelegateSurfaceListener() {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            delegate.onSurfaceReady(new Surface(surfaceTexture));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            delegate.onSurfaceDestroyed();
            surfaceTexture.release();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
