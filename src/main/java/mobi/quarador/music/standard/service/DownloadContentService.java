/*
 * Fetches one song and an optional lyric file into a private playlist folder, then reports the
 * outcome as a ServerContentDownloadEvent on the default EventBus. onStartCommand reads the
 * request from intent extras, resets the per-request fields and counts finished steps in
 * completedSteps. A skipped or already present item counts as a step at once, and file fetches go
 * through StringUtils.download with a DownloadFileCallback built from this service.
 * postDownloadSuccess posts the filled event only once the count reaches two. postDownloadFail
 * deletes whatever files were started and posts a failure at most once per request.
 */
package mobi.quarador.music.standard.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import app.advertising.StringUtils;

import app.model.ServerContentDownloadEvent;

import app.feed.upload.DownloadFileCallback;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;

/**
 * Started-only service that fetches a song and an optional lyric file, then posts one
 * ServerContentDownloadEvent on the EventBus default bus. Success needs two completed steps, song and
 * lyric. A missing lyric or an already present song file counts as done.
 */
public class DownloadContentService extends Service {

    /**
     * Per-request state, overwritten by each onStartCommand, so a new request replaces the one
     * still in progress.
     */
    public String songAlbum, songName, songIndex, songPath, songId, lyricPath, serverModifyVersion, contentType;
    public int completedSteps;
    public boolean failPosted;

    public File songFile, lyricFile;
    public File playlistDir;

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    public static int nextStep(DownloadContentService downloadContentService) {
        // Post-increment, so the returned value is the count before this step; the calls shown
        // here ignore it.
        return downloadContentService.completedSteps++;
    }

    public static boolean checkDownloadSuccess(DownloadContentService downloadContentService) {
        return downloadContentService.postDownloadSuccess();
    }

    public static void failDownload(DownloadContentService downloadContentService) {
        downloadContentService.postDownloadFail();
    }

    public final File getDownloadFile(final String url, final String id) {
        String fileName = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(fileName)) {
            fileName = url;
        }
        // Created lazily and cached in the field, so mkdirs runs once per service instance.
        if (playlistDir == null) {
            playlistDir = new File(getFilesDir(), "/playlist");
            playlistDir.mkdirs();
        }
        fileName = new File(fileName).getName() + "_" + id;
        return new File(playlistDir, fileName);
    }

    public final void postDownloadFail() {
        Logger.FOREST.warn("postDownloadFailEvent - alreadyPostFail: " + failPosted, new Object[0]);
        // failPosted is cleared only in onStartCommand, so repeated failure reports for one
        // request post a single event.
        if (failPosted) {
            return;
        }

        // Partial files must go, because onStartCommand treats an existing song file as already
        // downloaded.
        if (null != songFile) {
            if (songFile.exists()) {
                songFile.delete();
            }
        }
        if (null != lyricFile) {
            if (lyricFile.exists()) {
                lyricFile.delete();
            }
        }
        EventBus.getDefault().post(new ServerContentDownloadEvent(false));
        failPosted = true;
    }

    public final boolean postDownloadSuccess() {
        // Null files become empty paths in the event, e.g. a request with no lyric reports "" as
        // the lyric path.
        if (this.completedSteps >= 2) {
            String songDownloadPath = "";
            if (null != songFile) {
                songDownloadPath = songFile.getPath();
            }
            String lyricDownloadPath = "";
            if (null != lyricFile) {
                lyricDownloadPath = lyricFile.getPath();
            }
            ServerContentDownloadEvent songContentDownloadEvent;
            songContentDownloadEvent = new ServerContentDownloadEvent(
                songAlbum, songName, songIndex, songPath, songDownloadPath, songId, lyricDownloadPath, serverModifyVersion);
            songContentDownloadEvent.contentValid = true;
            EventBus.getDefault().post(songContentDownloadEvent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        // START_NOT_STICKY everywhere means the system will not restart the service to redo a
        // download after killing it.
        if (!intent.getAction().equals("mobi.quarador.music.standard.DOWNLOAD")) {
            return Service.START_NOT_STICKY;
        }

        songAlbum = intent.getStringExtra(
            "CONTENT_SONG_ALBUM");
        songName = intent.getStringExtra(
            "CONTENT_SONG_NAME");
        songIndex = intent.getStringExtra(
            "CONTENT_SONG_INDEX");
        songPath = intent.getStringExtra(
            "CONTENT_SONG_PATH");
        songId = intent.getStringExtra(
            "CONTENT_SONG_ID");
        lyricPath = intent.getStringExtra(
            "CONTENT_LYRIC_PATH");
        serverModifyVersion = intent.getStringExtra(
            "CONTENT_SERVER_MODIFY_VERSION");
        contentType = intent.getStringExtra(
            "CONTENT_TYPE");

        // Without a name or a song URL nothing is fetched and no event is posted.
        if (TextUtils.isEmpty(songName) || TextUtils.isEmpty(songPath)) {
            return Service.START_NOT_STICKY;
        }


        // When contentType is "3", the song itself is never fetched and its step is counted at
        // once.
        final boolean justUrl = "3".equals(contentType);
        Logger.FOREST.debug("songName: " + songName +
            ", songDownloadPath: " + songPath + ", lyricDownloadPath: " + lyricPath +
            ", serverModifyVersion: " + serverModifyVersion + ", justUrl: " + justUrl, new Object[0]);

        // 初始化
        completedSteps = 0;
        failPosted = false;

        // With no lyric both steps are counted here and success posts immediately; with a lyric
        // only one step is counted and control falls through to fetch the lyric.
        if (justUrl) {
            nextStep(this);
            if (TextUtils.isEmpty(lyricPath)) {
                lyricFile = null;
                nextStep(this);
            }
            if (checkDownloadSuccess(this)) {
                return Service.START_NOT_STICKY;
            }
        }

        // Cleared so a later failure cleanup cannot delete files of an earlier request.
        lyricFile = null;
        songFile = null;

        try {

            if (!justUrl) {
                if (TextUtils.isEmpty(lyricPath)) {
                    nextStep(this);
                }

                songFile = getDownloadFile(songPath, songId);
                Logger.FOREST.debug("doDownloadTask - songFile: " + songFile, new Object[0]);

                // An existing file counts as done, which is why postDownloadFail removes partial
                // files.
                if (songFile.exists()) {
                    nextStep(this);
                    Logger.FOREST.debug("doDownloadTask - songFileExist - songFile: " + songFile, new Object[0]);
                } else {
                    // getCanonicalPath can throw IOException, which the catch below turns into a
                    // failure event.
                    String downloadPath = songFile.getCanonicalPath();
                    StringUtils.download(songPath, new File(downloadPath), new DownloadFileCallback(this, downloadPath, songPath));
                }
                // Posts success now when both steps finished without a fetch, such as an existing
                // song and no lyric; otherwise the result is ignored.
                checkDownloadSuccess(this);
            }

            if (TextUtils.isEmpty(lyricPath)) {
                return Service.START_NOT_STICKY;
            }

            lyricFile = getDownloadFile(lyricPath, songId);
            String downloadPath = lyricFile.getCanonicalPath();
            StringUtils.download(lyricPath, new File(downloadPath), new DownloadFileCallback(this, downloadPath, lyricPath));
        } catch (IOException ex) {
            Logger.FOREST.logError(ex, "doDownloadTask - Exception - ex: ", new Object[0]);
            // Posted directly, so this path neither deletes files nor sets failPosted.
            EventBus.getDefault().post(new ServerContentDownloadEvent(false));
        }

        return Service.START_NOT_STICKY;
    }

}
