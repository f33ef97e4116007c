/*
 * Plays at most one inline video in a scrolling list. playVideo scans the visible adapter
 * positions from the top and picks the first item that has a video URL and whose holder's video
 * layout starts at or below the window's top edge. It then moves the shared player view from
 * VideoPlayerManager into that layout. The manager's feedId, channelName, pendingChannel and
 * videoView decide whether playback is resumed, stopped or loaded. Each constructor registers a
 * VideoScrollListener that receives this view.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import app.ui.widget.VideoErrorListener;
import app.ui.widget.VideoScrollListener;
import app.ui.widget.VideoStartListener;
import app.player.control.CustomVideoView;
import app.player.control.MediaItem;
import app.player.control.VideoAdapter;
import app.player.control.VideoPlayerManager;
import app.player.control.VideoViewHolder;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class VideoRecyclerView extends HeaderAndFooterRecyclerView{

    /**
     * Holder chosen by the last successful scan; it is set to null when no visible item qualifies,
     * and it is where the player view is attached.
     */
    public VideoViewHolder currentHolder;

    /**
     * Reused buffer for getLocationInWindow so a scan allocates nothing; index 1 holds the
     * layout's top y in window pixels.
     */
    public int[] location = new int[2];

    /**
     * Guards against reentrant playVideo calls: it is true only while a scan runs and is reset on
     * every return path.
     */
    public boolean isPlaying = false;

    public long lastPlayId = 0;

    public int scrollCount = 0;

    public VideoRecyclerView(Context context) {
        // Each constructor passes defStyle 0 unless one is given, then attaches the scroll
        // listener, so every inflation path gets it.
        super(context, null, 0);
        initListener();
    }

    public VideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initListener();
    }

    public VideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    /**
     * Finds the first visible video item whose view is on screen and plays it.
     */
    public void playVideo() {
        if (isPlaying) {
            return;
        }
        isPlaying = true;

        // Playback is skipped when no adapter is set or the app-wide switchVideoPlayOnStart flag
        // is off; the guard is cleared so later calls can run.
        if (null == getAdapter() || !SysApplication.switchVideoPlayOnStart) {
            Logger.FOREST.verbose("playVideo(): adapter is null");
            isPlaying = false;
            return;
        }
        if (!(getAdapter() instanceof VideoAdapter)) {
            Logger.FOREST.verbose("playVideo(): adapter not IVideoAdapter");
            isPlaying = false;
            return;
        }

        VideoAdapter adapter = ((VideoAdapter) getAdapter());
        int startPosition;
        int endPosition;
        //get the visible item range
        startPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        endPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        //start find video playView location
        int gap = endPosition - startPosition + 1;
        Logger.FOREST.verbose("playVideo - gap: " + gap +
                ", startPosition: " + startPosition +
                ", endPosition: " + endPosition);
        MediaItem video = null;
        int i;
        // i is declared outside the loop so the check after it can tell a break from the loop
        // running out.
        for (i = 0; i < gap; i++) {
            int offset = startPosition + i;
            video = adapter.getMediaItem(offset);
            if (null == video || TextUtils.isEmpty(video.getVideoUrl())) {
                continue;
            }
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(offset);
            if (null == holder || !(holder instanceof VideoViewHolder)) {
                continue;
            }
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            if (null == videoViewHolder.getVideoLayout()) {
                continue;
            }
            ((VideoViewHolder) holder).getVideoLayout().getLocationInWindow(location);
            Logger.FOREST.verbose("playVideo - offset: " + offset + ", locationY: " + location[1]);
            //find target video offset
            if (location[1] >= 0) {
                currentHolder = videoViewHolder;
                break;
            }
        }
        //the loop ran out without a match
        if (i >= gap) {
            video = null;
        }

        //not found, force stop current video
        if (null == video) {
            // Setting feedId to -1 makes the id comparison in a later scan fail for any other post
            // id, so that item is loaded instead of resumed.
            VideoPlayerManager.getInstance().feedId = -1;
            if (VideoPlayerManager.getInstance().videoView != null && VideoPlayerManager.getInstance().videoView.isVideoPlaying()) {
                VideoPlayerManager.getInstance().stopVideo();
            }
            currentHolder = null;
            isPlaying = false;
            return;
        }
        //got feedId
        long feedId = video.getPostIdValue();
        //got local playId
        long playId = VideoPlayerManager.getInstance().feedId;
        //got entity url
        String videoUrl = video.getVideoUrl();

        //the same feed is already playing, resume it
        if (feedId == playId) {
            VideoPlayerManager.getInstance().resumeVideo();
            isPlaying = false;
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            isPlaying = false;
            return;
        }

        Logger.FOREST.debug("playVideo - url: " + videoUrl + ", feedId: " + feedId + ", playId: " + playId);
        //save this new play channel name
        VideoPlayerManager.getInstance().channelName = video.getLiveChannel();
        //get the video view for this feed from VideoPlayerManager
        CustomVideoView videoView = VideoPlayerManager.getInstance().getVideoViewForFeed(feedId);
        //remove it from its old parent, then attach it to the new holder
        if (null != videoView) {
            // A View can have only one parent, so it is detached from the previous holder's layout
            // before addView; otherwise Android throws IllegalStateException.
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (null != parent) {
                parent.removeView(videoView);
            }
            currentHolder.getVideoLayout().addView(videoView);
            videoView.setVideoURI(Uri.parse(videoUrl));
            VideoPlayerManager.getInstance().pendingChannel = videoUrl;
            // The prepared and error listeners receive this list along with the player view.
            videoView.setOnPreparedListener(new VideoStartListener(this, videoView));
            videoView.setOnErrorListener(new VideoErrorListener(this));
        }

        isPlaying = false;
    }

    /**
     * Called from every constructor; being final, subclasses cannot replace it while construction
     * is still under way.
     */
    public final void initListener() {
        //add scroll listener
        addOnScrollListener(new VideoScrollListener(this));
    }
}
