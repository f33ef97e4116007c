/*
 * Builds and posts the media playback notification. The constructor creates a silent,
 * low-importance channel on Android O and later, and prepares the four transport actions as
 * media-button intents. createBuilder returns null for premium users. For the official app it also
 * returns null unless a forum id and a legacy dynamic config exist. Otherwise it builds a
 * MediaStyle builder from the session state and the playing queue item, and keeps it in the static
 * builder. showNotification applies the same checks and reposts that builder under id 1.
 * cancelNotification clears it.
 */
package app.account.login;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import app.config.ForumConfigManager;
import app.log.Logger;
import app.playlist.PlaylistItem;
import app.media.session.PlaylistQueue;
import app.session.AppHelper;

import quarador.android.a541.R;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class MediaNotificationHelper {
    /**
     * Created eagerly, so SysApplication.appContext must already be set when this class is first
     * loaded.
     */
    public static MediaNotificationHelper instance = new MediaNotificationHelper();
    /**
     * Static and shared: createBuilder writes it, showNotification reposts it, and
     * cancelNotification clears it.
     */
    public static NotificationCompat.Builder builder;
    public NotificationCompat.Action playAction;
    public NotificationCompat.Action pauseAction;
    public NotificationCompat.Action nextAction;
    public NotificationCompat.Action previousAction;
    /**
     * Assigned only inside showNotification. The constructor uses systemNotificationManager
     * instead.
     */
    public NotificationManager notificationManager;
    public NotificationManager systemNotificationManager;

    public MediaNotificationHelper() {
        Context context = SysApplication.appContext;

        // create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id resource must match the one passed to the builder, or notifications
            // will not use this channel.
            NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.musicChannelNotify), context.getString(R.string.SettingPushNotiControl), NotificationManager.IMPORTANCE_LOW);
            // Vibration, lights and sound are disabled so that track changes update the
            // notification silently.
            notificationChannel.setVibrationPattern(null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Each action sends its playback command as a media-button broadcast rather than opening
        // an activity.
        playAction = new NotificationCompat.Action(R.drawable.noti_play, "Play", MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_PLAY));
        pauseAction = new NotificationCompat.Action(R.drawable.noti_pause, "Pause", MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_PAUSE));
        nextAction = new NotificationCompat.Action(R.drawable.noti_next, "Next", MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        previousAction = new NotificationCompat.Action(R.drawable.noti_prev, "Previous", MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
        systemNotificationManager = (NotificationManager) SysApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static MediaNotificationHelper getInstance() {
        return instance;
    }

    public void cancelNotification() {
        builder = null;
        // Id 1 matches the id used by showNotification.
        systemNotificationManager.cancel(1);
    }

    public void showNotification() {
        Logger.FOREST.debug("showNotification");
        if(!SysApplication.instance.isPremiumUser()) {
            if (builder != null) {
                // Same condition as in createBuilder. A non-official app always passes. The
                // official app needs a non-empty forum id and a legacy dynamic config.
                if (!SysApplication.instance.isOfficialApp() || (!AppHelper.getForumId(SysApplication.appContext).isEmpty() && ForumConfigManager.INSTANCE.getForumConfig() != null && ForumConfigManager.INSTANCE.getForumConfig().getLegacyDynamicConfig() != null)) {
                    notificationManager = (NotificationManager) SysApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Does nothing until createBuilder has stored a builder.
                    notificationManager.notify(1, builder.build());
                }
            }
        }
    }

    public Notification buildNotification(MediaMetadataCompat metadata, @NonNull PlaybackStateCompat state, MediaSessionCompat.Token token) {
        // Only STATE_PLAYING counts as playing. Buffering or paused states show the play action.
        boolean playing = (state.getState()== PlaybackStateCompat.STATE_PLAYING);

        /////////////////////////////////////////////// This section is for setting up the notification ////////////////////////////////////////
        NotificationCompat.Builder builder = createBuilder(state, token, playing, metadata.getDescription());
        // Null means the notification is suppressed for this user or app configuration.
        if(builder == null) return null;
        return builder.build();
    }

    public NotificationCompat.Builder createBuilder(@NonNull PlaybackStateCompat state, MediaSessionCompat.Token token, boolean playing, MediaDescriptionCompat description) {
        Logger.FOREST.debug("showNotification");

        if(SysApplication.instance.isPremiumUser()) return null;
        if (SysApplication.instance.isOfficialApp() && (AppHelper.getForumId(SysApplication.appContext).isEmpty() || ForumConfigManager.INSTANCE.getForumConfig() == null || ForumConfigManager.INSTANCE.getForumConfig().getLegacyDynamicConfig() == null)) return null;

        // Marks the queue entry for this media id as playing and returns it for the title and
        // artist. It may be null.
        PlaylistItem item = PlaylistQueue.INSTANCE.markPlaying(description.getMediaId());

        // Also assigned to the static field, so showNotification can repost the latest state.
        builder = new NotificationCompat.Builder(SysApplication.appContext, SysApplication.appContext.getString(R.string.musicChannelNotify))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(0, 1, 2)
                        .setShowCancelButton(true).setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_STOP)))
                .setColor(ContextCompat.getColor(SysApplication.appContext, R.color.color_notify_background))
                .setSmallIcon(Build.VERSION.SDK_INT >= 21 ? R.drawable.background_icon : R.drawable.notzz_icon)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        /////////////////////////////////////////////// This section is for handling the notification clicking ////////////////////////////////////////
        Intent intent = new Intent(SysApplication.appContext, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already on top instead of stacking a new one.
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 501.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(PendingIntent.getActivity(SysApplication.appContext, 501, intent, PendingIntent.FLAG_CANCEL_CURRENT));

        /////////////////////////////////////////////// This section is to get audio src meta data, artist name, audio src name, image and so on.  ////////////////////////////////////////
        if (item != null) {
            builder.setContentText(item.artist)
                    .setContentTitle(item.title);
        }

        if (description.getMediaId() != null) {
            Bitmap bitmap = PlaylistQueue.INSTANCE.loadBitmap(description.getMediaId());
            builder.setLargeIcon(bitmap);
        }

        /////////////////////////////////////////////// This section is add the action to the notification bar ////////////////////////////////////////
        if ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            builder.addAction(previousAction);
        }
        builder.addAction(playing ? pauseAction : playAction);
        if ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            builder.addAction(nextAction);
        }

        return builder;
    }
}
