/*
 * Runs the music player page: for trial users a blurred random lock image with an unlock prompt,
 * the current song's artwork and lyric, play/pause, skip and playlist buttons, and a seek bar with
 * elapsed and total times. ButterKnife fills the views in onCreateView, and then
 * updateLockAndImage and updatePlayButton draw the first state. Playback state comes from the
 * MediaPlaybackManager singleton. While playing, updateProgress posts progressRunnable on the
 * fragment's handler, and onPause removes it. The fragment is registered with EventBus while its
 * view exists, redraws on notifyDataSetChanged events, and onClick sends each bound button to its
 * playback, sync, playlist or subscription action.
 */
package mobi.quarador.music.standard.mainView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.UpsellLocation;
import app.tracking.Analytics;

import quarador.android.a541.R;

import app.playlist.LocalPlaylistManager;
import app.playlist.PlaylistItem;
import app.sync.AdapterHolder;
import app.sync.ContentSyncManager;
import app.model.ActionType;
import app.model.ActionCommand;
import app.model.ActionEvent;
import app.dalbevia.ui.MusicSeekBarListener;
import app.dalbevia.ui.MusicProgressUpdater;
import app.media.session.MediaPlaybackManager;
import app.media.session.PlaylistQueue;
import app.official.download.OfficialAppImages;
import app.account.login.SongImageFinder;
import app.account.login.ImageCategory;
import app.account.login.BoostUtils;
import app.account.login.BlurPostprocessor;
import app.account.login.LoginManager2;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

import app.log.Logger;

import org.greenrobot.eventbus.ThreadMode;

public class ImageFragment extends Fragment {

    /**
     * Page name stored in each new instance's arguments under "name".
     */
    public static final String pageName = ImageCategory.Image.label;
    /**
     * These view fields are public because ImageFragment_ViewBinding assigns them. They stay null
     * until onCreateView binds them, which is why the update methods check for null first.
     */
    public View vLockMusic;
    public View ivLock;
    public View tvLock;
    public ScrollView scrollView;
    public SimpleDraweeView mainImage;
    public TextView tvLyric;
    public ImageView btnPlay;
    public ImageView btnPlaylist;
    public View dot;
    public SeekBar musicSeekBar;
    public TextView tvMusicCurrentTime;
    public TextView tvMusicTotalTime;
    public ProgressBar pbConnecting;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Progress updates
     * are posted and removed through it.
     */
    public Handler handler = new Handler();
    /**
     * A single shared runnable: updateProgress, onPause and removeProgressCallbacks remove it by
     * identity, so it must stay the same instance for the fragment's life.
     */
    public Runnable progressRunnable = new MusicProgressUpdater(this);
    /**
     * Set by onPause and cleared by onCreateView or onResume, so onResume can tell a return from
     * pause apart from a first start.
     */
    public boolean paused;

    /**
     * Builds the fragment with its arguments: position, the tab title, the resource entry name of
     * tab_music as tab selector, and pageName. onResume later compares position with
     * MainActivity's current page.
     */
    public static synchronized ImageFragment newInstance(int position) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("tabName", SysApplication.instance.getString(R.string.music));
        bundle.putString("tabSelector", SysApplication.instance.getResources().getResourceEntryName(R.drawable.tab_music));
        bundle.putString("name", pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows or hides the lock overlay by trial status. For trial users it also loads a random song
     * image through Fresco with a blur postprocessor. It then refreshes the lyric from the current
     * media metadata for every user. It returns early while the views are unbound.
     */
    public final void updateLockAndImage() {
        if (vLockMusic == null) {
            return;
        }
        final boolean showLock = SysApplication.instance.isTrialUser();
        vLockMusic.setVisibility(showLock ? View.VISIBLE : View.GONE);
        ivLock.setVisibility(showLock ? View.VISIBLE : View.GONE);
        tvLock.setVisibility(showLock ? View.VISIBLE : View.GONE);

        if (showLock) {
            SongImageFinder sif = new SongImageFinder();
            final List<?> songImages = sif.getSongImages();
            Random random = new Random();
            // nextInt needs a positive bound, so getSongImages must return at least one entry.
            // Each entry must map "resId" to a non-null Integer, or the unboxing on the next line
            // throws.
            int imageRef = random.nextInt(songImages.size());
            int resid = (Integer) ((Map<?, ?>) songImages.get(imageRef)).get("resId");
            if (resid > 0) {
                final String photoURL = "res:///" + resid;
                Logger.FOREST.debug("photoURL: %s", photoURL);
                try {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photoURL))
                            .setProgressiveRenderingEnabled(true)
                            .setPostprocessor(new BlurPostprocessor(SysApplication.instance.isTrialUser(), photoURL))
                            .build();

                    // Passing the old controller lets Fresco reuse it rather than build a new one
                    // for each reload.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(mainImage.getController())
                            .setTapToRetryEnabled(true)
                            .setAutoPlayAnimations(true)
                            .build();
                    mainImage.setController(controller);
                } catch (Exception e) {
                    Logger.FOREST.logError(e, "setMainImage Exception e = ");
                }

            }
        }
        // Get the metadata from the controller and update the UI
        if (MediaPlaybackManager.INSTANCE.getMediaControllerOrNull() != null
                && MediaPlaybackManager.INSTANCE.getMediaControllerOrNull().getMetadata() != null) {
            updateLyric(MediaPlaybackManager.INSTANCE.getMediaControllerOrNull().getMetadata());
        }

    }

    /**
     * The spinner is hidden and the button shown first, so each call starts from the same state
     * and only STATE_CONNECTING swaps them back. With no controller or no playback state the play
     * icon shows; only STATE_PLAYING shows pause.
     */
    public final void updatePlayButton() {
        if (btnPlay != null) {
            pbConnecting.setVisibility(View.GONE);
            btnPlay.setVisibility(View.VISIBLE);
            if (MediaPlaybackManager.INSTANCE.getMediaControllerOrNull() == null
                    || MediaPlaybackManager.INSTANCE.getMediaControllerOrNull().getPlaybackState() == null) {
                btnPlay.setImageResource(R.drawable.music_play);
                return;
            }
            if (MediaPlaybackManager.INSTANCE.getMediaControllerOrNull().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                btnPlay.setImageResource(R.drawable.music_pause);
            } else if (MediaPlaybackManager.INSTANCE.getMediaControllerOrNull().getPlaybackState().getState() == PlaybackStateCompat.STATE_CONNECTING) {
                btnPlay.setVisibility(View.GONE);
                pbConnecting.setVisibility(View.VISIBLE);
            } else {
                btnPlay.setImageResource(R.drawable.music_play);
            }
        }
    }

    /**
     * Removing the runnable first keeps repeated calls from queuing several copies. The duration
     * goes to the seek bar and total-time label even without a controller. The runnable is posted
     * again only when the state is STATE_PLAYING.
     */
    public final void updateProgress() {
        handler.removeCallbacks(progressRunnable);
        final int duration = MediaPlaybackManager.INSTANCE.getDuration();

        if (musicSeekBar != null) {
            // Update the seekBar with the media's duration
            musicSeekBar.setMax(duration);
        }
        if (tvMusicTotalTime != null) {
            tvMusicTotalTime.setText(BoostUtils.formatDuration((long) duration));
        }

        if (MediaPlaybackManager.INSTANCE.getMediaControllerOrNull() == null
                || MediaPlaybackManager.INSTANCE.getMediaControllerOrNull().getPlaybackState() == null) {
            return;
        }
        if (MediaPlaybackManager.INSTANCE.getMediaControllerOrNull().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Post the progress Runnable to update it regularly
            handler.post(progressRunnable);
        }
    }

    /**
     * Redraws the play button and restarts or stops progress updates to match the current playback
     * state.
     */
    public void refreshPlayback() {
        updatePlayButton();
        updateProgress();
    }

    /**
     * One click handler for every bound button, chosen by view id; unknown ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vLockMusic:
                // The upsell location is recorded before any screen starts, so it is set even when
                // no activity is attached.
                Analytics.upsellLocation = UpsellLocation.Locked_music_tab.name();
                Context context = getActivity();
                if (context != null) {
                    // The go-deals screen is used only when that config exists and is enabled;
                    // otherwise the standard subscription screen is used.
                    Class cls = AppHelper.appConfig.getSubscriptionGoDeals() != null && AppHelper.appConfig.getSubscriptionGoDeals().isEnable() ? SubscribeGoDealsActivity.class : SubscribeActivity.class;
                    if (SysApplication.isLoggedIn) {
                        context.startActivity(new Intent(context, cls)
                                .putExtra("INTENT_EXTRA_PAGE", 3));
                    } else {
                        // For logged-out users the launch is stored as a deferred action before
                        // logoutUser runs. It opens the chosen screen at page 3, as the logged-in
                        // branch does.
                        SysApplication.instance.setCurrentDalbeVia(() -> {
                            BoostUtils.startActivityWithPage(context, cls, 3);
                        });
                        LoginManager2.INSTANCE.logoutUser();
                    }
                }
                break;
            case R.id.btnNext: {
                // The tap is tracked before the skip, so it is recorded even when there are no
                // transport controls and nothing skips.
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withAction("forward");
                analytics.trackEvent("PlayerControlPlaybackTap", properties);
                MediaControllerCompat.TransportControls transportControls = MediaPlaybackManager.INSTANCE.getTransportControls();
                if (transportControls != null)
                    transportControls.skipToNext();
                break;
            }
            case R.id.btnPrevious: {
                // Same tracking as btnNext, with action "previous".
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withAction("previous");
                analytics.trackEvent("PlayerControlPlaybackTap", properties);
                MediaControllerCompat.TransportControls controls = MediaPlaybackManager.INSTANCE.getTransportControls();
                if (controls != null)
                    controls.skipToPrevious();
                break;
            }
            case R.id.btnSyncSong:
                final Context actContext = getActivity();
                if (actContext == null)
                    break;
                // While a manual sync is running, a toast is shown and no dialog opens.
                if (ContentSyncManager.instance.isManualSync()) {
                    AppHelper.makeCustomToast(actContext, actContext.getResources().getText(R.string.MusicErrorMusicDownloading), Toast.LENGTH_LONG).show();
                    break;
                }
                final AlertDialog.Builder alert = new AlertDialog.Builder(actContext);
                View alertDialog = LayoutInflater.from(actContext).inflate(R.layout.playlist_sync_dialog, null);
                alert.setView(alertDialog);
                android.widget.ImageView syncIcon = alertDialog.findViewById(R.id.sync_icon);
                // Tints the dialog icon by multiplying it with the dialog button color.
                syncIcon.getDrawable().setColorFilter(
                        actContext.getResources().getColor(R.color.alert_dialog_button),
                        PorterDuff.Mode.MULTIPLY);
                final AlertDialog confirmDialog = alert.create();
                // The sync-now region gets its listener after the dialog is shown. That listener
                // passes the dialog and the tapped view to BoostUtils.dismissAndOpenPlaylist.
                BoostUtils.showDialogSafely(confirmDialog);
                ((LinearLayout) alertDialog.findViewById(R.id.sync_now_region)).setOnClickListener(v1 -> {
                    BoostUtils.dismissAndOpenPlaylist(confirmDialog, v1);
                });
                break;
            case R.id.btnPlay: {
                // Both event payloads are built before the call and handed to playPause under the
                // same event name.
                MediaPlaybackManager playbackManager = MediaPlaybackManager.INSTANCE;
                EventBuilder pauseProperties = new EventBuilder();
                pauseProperties.withAction("pause");
                EventBuilder playProperties = new EventBuilder();
                playProperties.withAction("play");
                playbackManager.playPause("PlayerControlPlaybackTap", pauseProperties, playProperties);
                break;
            }
            case R.id.btnPlaylist:
                // After the download check, this hides the notification dot and posts
                // playlistHandleClick on the default EventBus for its subscribers.
                ContentSyncManager.instance.checkAndDownloadPlaylist();
                setDotVisible(false);

                EventBus.getDefault().post(new ActionCommand(ActionType.playlistHandleClick));
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SysApplication.instance.logError("ImageFragment", "onCreate - begin");
        super.onCreate(savedInstanceState);
        SysApplication.instance.logError("ImageFragment", "onCreate - end");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SysApplication.instance.logError("ImageFragment", "onCreateView - begin");
        View root = inflater.inflate(R.layout.image_layout_main, container, false);
        // Binding fills every view field and attaches the click listeners, and all view access
        // below depends on it.
        ButterKnife.bind(this, root);

        // In right-to-left layouts the playlist button is turned 180 degrees to mirror it.
        if (SysApplication.instance.isRtlLayout())
            btnPlaylist.setRotation(180);

        // A fresh view is not a return from pause, so the next onResume skips the screen-view
        // event.
        paused = false;
        scrollView.smoothScrollTo(0, 0);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // The dot shows when MainActivity has a notification pending for the image tab
            // position.
            final boolean hasPlaylistTab = mainActivity.hasTabNotify(MainActivity.imagePosition);
            setDotVisible(hasPlaylistTab);
        }

        musicSeekBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this));

        updateLockAndImage();
        updatePlayButton();

        // setProgress clamps to the max in force at that moment, so the max from getScrollY is
        // applied before the progress from getScrollX.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            final int scrollY = ((MainActivity) getActivity()).getScrollY();
            if (musicSeekBar != null) {
                // Update the seekBar with the media's duration
                musicSeekBar.setMax((int) scrollY);
            }
            if (tvMusicTotalTime != null) {
                tvMusicTotalTime.setText(BoostUtils.formatDuration((long) scrollY));
            }

            // For example, if the old max were 100 and scrollX were 30000, setting the progress
            // first would clamp it to 100.
            final int scrollX = ((MainActivity) getActivity()).getScrollX();
            if (musicSeekBar != null) {
                musicSeekBar.setProgress((int) scrollX);
            }
            if (tvMusicCurrentTime != null) {
                tvMusicCurrentTime.setText(BoostUtils.formatDuration((long) scrollX));
            }
        }
        // EventBus throws if a subscriber registers twice, so registration is checked first.
        // onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Logger.FOREST.debug("[EventBus] register");
        }
        SysApplication.instance.logError("ImageFragment", "onCreateView - end");
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregistering with the view keeps events away from a fragment whose views are being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.FOREST.debug("[EventBus] unregister");
        }
        super.onDestroyView();
    }

    /**
     * Events are delivered on the main thread, so this handler can touch views. Only
     * notifyDataSetChanged triggers a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent event) {
        if (event.action == ActionType.notifyDataSetChanged) {
            updateLockAndImage();
        }
    }

    @Override
    public void onPause() {
        Logger.FOREST.warn("onPause()");
        // Removing the runnable halts progress updates while the fragment is not in the
        // foreground.
        paused = true;
        super.onPause();
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onResume() {
        SysApplication.instance.logError("ImageFragment", "onResume - begin");
        super.onResume();
        // The player screen view is tracked only on a return from pause, and only if this
        // fragment's position matches MainActivity's current page.
        if (paused) {
            paused = false;
            FragmentActivity activity = getActivity();
            Bundle bundle = getArguments();
            if ((activity instanceof MainActivity) && bundle != null &&
                    ((MainActivity) activity).getCurrentPageIndex() == bundle.getInt("position")) {
                SysApplication.instance.getAmplitude().trackScreen("PlayerPV");
            }
        }
        // Runs on every resume, so progress updates start again if playback is ongoing.
        updateProgress();
        SysApplication.instance.logError("ImageFragment", "onResume - end");
    }

    /**
     * Marks the media as playing in the queue, sets artwork for non-trial users, fills the lyric,
     * keeps the lyric in view and refreshes the playlist adapter. metadata must be non-null. A
     * null media id or an unbound tvLyric skips all of it.
     */
    public void updateLyric(MediaMetadataCompat metadata) {
        if (tvLyric != null && metadata.getDescription().getMediaId() != null) {
            String mediaId = metadata.getDescription().getMediaId();
            final PlaylistItem playlistItem = PlaylistQueue.INSTANCE.markPlaying(mediaId);
            // Trial users keep the blurred lock image set by updateLockAndImage. The official
            // image is used only when the item has an empty torbetro path in the official app.
            if (!SysApplication.instance.isTrialUser()) {
                if (TextUtils.isEmpty(LocalPlaylistManager.manager.getTorbetroPath(playlistItem)) && SysApplication.instance.isOfficialApp()) {
                    OfficialAppImages.instance.loadArtistPhoto(SysApplication.appContext, mainImage);
                } else {
                    mainImage.setImageBitmap(PlaylistQueue.INSTANCE.loadBitmap(mediaId));
                }
            }
            String songName = "";
            try {
                final String lyric = LocalPlaylistManager.manager.getLyric(playlistItem);
                // Lyric source order: the item's lyric; else the string at its lyric resource id
                // when that id is positive; else its lyric text; else empty text. Any non-empty
                // result is rendered as HTML.
                if (TextUtils.isEmpty(lyric)) {
                    final int lyricResId = LocalPlaylistManager.manager.getLyricResId(playlistItem);
                    if (lyricResId > 0) {
                        songName = getString(lyricResId);
                    } else {
                        songName = LocalPlaylistManager.manager.getLyricText(playlistItem);
                    }
                    tvLyric.setText(TextUtils.isEmpty(songName) ? "" : Html.fromHtml(songName));
                } else {
                    tvLyric.setText(Html.fromHtml(lyric));
                }
            } catch (Resources.NotFoundException e) {
                Logger.FOREST.logError(e, "ImageFragment - onCreateView - NotFoundException: ");
            } catch (Exception e) {
                Logger.FOREST.logError(e, "ImageFragment - onCreateView - Exception: ");
            }
            // Scrolls back only when the view is scrolled past the lyric's top. With a top of 600,
            // a scrollY of 900 moves to 600, while a scrollY of 300 stays put.
            final int dy = tvLyric.getTop();
            if (scrollView.getScrollY() > dy)
                scrollView.smoothScrollTo(0, dy);
            // Refreshes the shared playlist adapter after markPlaying has changed the queue.
            AdapterHolder.instance.playlistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing while the dot view is unbound.
     */
    public void setDotVisible(boolean visible) {
        if (dot != null) dot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * These static helpers let code outside the fragment reach its handler, stop its progress
     * updates and set the seek position.
     */
    public static Handler getHandler(ImageFragment musicFragment) {
        return musicFragment.handler;
    }

    public static void removeProgressCallbacks(ImageFragment musicFragment) {
        musicFragment.handler.removeCallbacks(musicFragment.progressRunnable);
    }

    /**
     * Sets the seek bar and elapsed-time label to the same position, in the same unit as the
     * duration. Each view is skipped while unbound.
     */
    public static void updateSeekPosition(ImageFragment musicFragment, int position) {
        if (musicFragment.musicSeekBar != null) {
            musicFragment.musicSeekBar.setProgress(position);
        }
        if (musicFragment.tvMusicCurrentTime != null) {
            musicFragment.tvMusicCurrentTime.setText(BoostUtils.formatDuration((long) position));
        }
    }
}
