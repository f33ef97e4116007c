/*
 * Keeps the local playlist in step with a server content document and stores the social links that
 * document carries. downloadDynamicConfig asks the config client for the document.
 * processServerContent parses its songs into serverSongList and its links into preferences,
 * decides whether a sync is due, and starts downloadNextSong. That method walks serverSongList one
 * index at a time, either reusing a local copy or starting DownloadContentService.
 * onEventServerContentCompleted moves the walk on as each download result arrives over EventBus.
 * attachContext must run before register, and register must run before methods such as
 * isManualSync that read the preferences field, since context and preferences both start out null.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.advertising.StringUtils;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.config.ForumConfigManager;
import app.media.session.MediaPlaybackManager;
import app.media.session.PlaylistQueue;
import app.model.ActionCommand;
import app.model.ActionType;
import app.model.ServerContentDownloadEvent;
import app.official.download.OfficialAppImages;
import app.session.AppHelper;
import app.log.Logger;
import app.sync.adapter.PlaylistAdapter;
import app.playlist.LocalPlaylistManager;
import app.playlist.PlaylistItem;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.DownloadContentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentSyncManager {

    public static ContentSyncManager instance;

    /**
     * Lazily creates the shared instance on first call; peekInstance returns the current value
     * without creating one, so it can be null.
     */
    public static ContentSyncManager getInstance() {
        if (instance == null) {
            instance = new ContentSyncManager();
        }
        return instance;
    }

    public static ContentSyncManager peekInstance() {
        return instance;
    }

    public Context context;
    /**
     * Raw JSON text of the last document accepted by processServerContent; getServerContentVersion
     * parses it again on each call.
     */
    public String serverContent;
    public String accountName;
    public boolean playlistChecked;
    /**
     * Songs parsed from the document's song_list, in server order; serverPlaylistIndex points into
     * this list during a sync.
     */
    public List<PlaylistItem> serverSongList = new ArrayList<PlaylistItem>();
    /**
     * Server content version captured in processServerContent and written under clientVersionKey
     * once downloadNextSong reaches the end of the list.
     */
    public int serverVersion;
    public int songSkippedCount;
    public int songDownloadedCount;
    public static String clientVersionKey = "CLIENT_CONTENT_VERSION";
    public static String twitterDataKey  = "LOCAL_TWITTER_DATA_";
    public static String facebookDataKey = "LOCAL_FACEBOOK_DATA_";
    public static String instagramDataKey = "LOCAL_INSTAGRAM_DATA_";
    public static String youtubeDataKey = "LOCAL_YOUTUBE_SOCIAL_DATA_";
    public static String webLinkDataKey = "LOCAL_WEB_LINK_DATA_";
    public static String analyticsDataKey = "LOCAL_ANALYTICS_DATA_";

    public static String manualSyncKey  = "PREF_MANUAL_SYNC";

    public SharedPreferences preferences;

    public static class ContentLinks {
        public String twitterLink;
        public String facebookLink;
        public String instagramLink;
        public String youtubeLink;
        public String webLink;
        public String analyticsLink;
    }

    /**
     * String form of content_version from the most recent getServerContentVersion call.
     */
    public String serverContentVersion;

    /**
     * Returns 0 when there is no content, when content_version is missing or non-numeric, or when
     * the JSON does not parse. The broad catch turns the NumberFormatException from
     * Integer.valueOf into that same 0.
     */
    public int getServerContentVersion() {
        int version = 0;
        if (TextUtils.isEmpty(serverContent)) {
            return version;
        }
        try {
            JSONObject json = new JSONObject(serverContent);
            serverContentVersion = json.optString("content_version");
            version = Integer.valueOf(serverContentVersion);
        } catch (JSONException e) {
            Logger.FOREST.logError(e, "getServerContentVersion - JSONException: ");
        } catch (Exception ee) {
            Logger.FOREST.logError(ee, "getServerContentVersion - Exception: ");
        }

        Logger.FOREST.debug("getServerContentVersion - version: %d", version);
        return version;
    }

    /**
     * Stored links take priority, and string resources fill any key that was never saved. With no
     * attached context, every field of the returned object stays null.
     */
    public ContentLinks getSocialLinks() {
        ContentLinks links = new ContentLinks();
        if (context == null) {
            return links;
        }
        // Refreshing the preferences field here also leaves it set for later callers such as
        // isManualSync.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        links.twitterLink = preferences.getString(twitterDataKey, null);
        links.facebookLink = preferences.getString(facebookDataKey, null);
        links.instagramLink = preferences.getString(instagramDataKey, null);
        links.youtubeLink = preferences.getString(youtubeDataKey, null);
        links.webLink = preferences.getString(webLinkDataKey, null);
        links.analyticsLink = preferences.getString(analyticsDataKey, null);
        if (links.twitterLink == null) {
            links.twitterLink = context.getString(R.string.twitter_link);
        }
        if (links.facebookLink == null) {
            links.facebookLink = context.getString(R.string.facebook_link);
        }
        if (links.instagramLink == null) {
            links.instagramLink = context.getString(R.string.instagram_link);
        }
        if (links.youtubeLink == null) {
            links.youtubeLink = context.getString(R.string.youtube_link);
        }
        if (links.webLink == null) {
            links.webLink = context.getString(R.string.weblink_link);
        }
        if (links.analyticsLink == null) {
            links.analyticsLink = context.getString(R.string.analytics_link);
        }
        return links;
    }

    public void attachContext (Context context) {
        // Keeps only the application context, so later calls such as startService and getString do
        // not depend on the caller's lifetime.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the field directly, so preferences must already have been set by register,
     * setManualSync or getSocialLinks, or this throws a NullPointerException.
     */
    public boolean isManualSync() {
        boolean sync = preferences.getBoolean(manualSyncKey, false);
        Logger.FOREST.debug("isManualSync - sync: " + sync);
        return sync;
    }

    /**
     * Only toggles the adapter's edit flag; unlike setManualSync, it stores nothing.
     */
    public final void updateEditMode(boolean update) {
        PlaylistAdapter adapter = AdapterHolder.instance.playlistAdapter;
        if (adapter != null) {
            adapter.editMode = update;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Manual sync and the adapter's edit mode always move together here. commit writes
     * synchronously, so a following isManualSync call sees the new value.
     */
    public void setManualSync(boolean sync) {
        PlaylistAdapter adapter = AdapterHolder.instance.playlistAdapter;
        if (adapter != null) {
            adapter.editMode = sync;
            adapter.notifyDataSetChanged();
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(manualSyncKey, sync).commit();
    }


    /**
     * Uses -1 as the absent marker. processServerContent reads the same key with a default of 0,
     * so on a first run any positive server version counts as newer.
     */
    public boolean isClientVersionMissing () {
        int version = preferences.getInt(clientVersionKey, -1);
        Logger.FOREST.debug("clientVersionExist - version: " + version);
        return version == -1;
    }

    /**
     * Clears serverSongList so a new sync starts from an empty list. The isRegistered check keeps
     * repeated calls from registering twice with EventBus.
     */
    public void register(){
        accountName = SysApplication.accountName;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        serverSongList.clear();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public int serverSongCount;
    public int serverPlaylistIndex;

    /**
     * Resets local songs, the stored dynamic config and all sync counters. It also sets
     * playlistChecked back to false, so the next checkAndDownloadPlaylist call fetches the config
     * again.
     */
    public void removeSongList() {
        Logger.FOREST.warn("removeSongList()");
        LocalPlaylistManager.instance.clearItems();
        LocalPlaylistManager.instance.clearSongs();
        if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
            ForumConfigManager.INSTANCE.getForumConfig().setLegacyDynamicConfig(null);
        }
        serverSongList.clear();
        serverPlaylistIndex = 0;
        songSkippedCount = 0;
        songDownloadedCount = 0;

        retryCount = 0;
        playlistChecked = false;
    }

    /**
     * Consecutive failed attempts for the item at serverPlaylistIndex; it is reset to 0 whenever
     * the index advances.
     */
    public int retryCount;


    /**
     * Handles one download result on the main thread. A valid result is applied, and the chain
     * moves on, only when the song id matches the item at serverPlaylistIndex; a result for another
     * song (one a restarted sync had already asked for) leaves the chain waiting for its own. A failed
     * result retries the same index while retryCount stays at 5 or below, so a song gets up to six
     * attempts before it is skipped. Any exception, including a non-numeric event.songId, is
     * logged and stops the chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServerContentCompleted(final ServerContentDownloadEvent event) {
        boolean isValid = event.contentValid;
        Logger.FOREST.debug(
                "onEventServerContentCompleted - isValid: " + isValid +
                        ", event: " + event);

        try {
            if (isValid) {
                int size = serverSongList.size();
                // A result that arrives after the list was cleared or fully walked is ignored,
                // since the index is no longer inside the list.
                if (serverPlaylistIndex < size) {
                    PlaylistItem item = serverSongList.get(serverPlaylistIndex);
                    // Integer.valueOf unboxes for the == comparison, so ids are compared by
                    // numeric value.
                    if (item.songId == Integer.valueOf(event.songId)) {
                        item.filePath = event.filePath;
                        item.lyricPath = event.lyricFilePath;
                        item.modifyVersion = event.serverModifyVersion;
                        // The item is added before the index advances, so the local playlist keeps
                        // server order.
                        addItem(item);

                        songDownloadedCount += 1;
                        retryCount = 0;
                        serverPlaylistIndex += 1;
                        downloadNextSong();
                    }

                }
            } else {
                // Example: after the sixth failure retryCount becomes 6, which fails the check, so
                // the item is dropped. It is counted in songDownloadedCount, not songSkippedCount.
                retryCount += 1;
                if (retryCount <= 5) {
                    // The index is unchanged, so downloadNextSong requests the same item again;
                    // outside manual sync it first checks for a usable local copy.
                    downloadNextSong();
                } else {
                    retryCount = 0;
                    songDownloadedCount += 1;
                    serverPlaylistIndex += 1;
                    Logger.FOREST.warn("ServerContentDownloadEvent - retry fail");
                    if (SysApplication.instance.isSuperFan()) {
                        AppHelper.makeToastFromResource(context, R.string.MusicErrorFailToDownload, Toast.LENGTH_SHORT).show();
                    } else {
                        AppHelper.makeToastFromResource(context, R.string.err_playlist_dynamic_download_song, Toast.LENGTH_LONG).show();
                    }
                    downloadNextSong();
                }
            }
        } catch (Exception ex) {
            Logger.FOREST.logError(ex, "onEventServerContentCompleted - ex: ");
        }
    }

    public boolean runningDynamicConfig = false;

    /**
     * playlistChecked is set before the network check, so an offline attempt still blocks later
     * checkAndDownloadPlaylist calls until the flag is reset.
     */
    public void downloadDynamicConfig(final boolean forceDownload) {

        playlistChecked = true;
        Logger.FOREST.debug("downloadDynamicConfig() - runningDynamicConfig: " + runningDynamicConfig + ", forceDownload: " + forceDownload);
        if (!SysApplication.instance.isNetworkConnected()) {
            AppHelper.makeToastFromResource(context, R.string.err_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        // At most one config request runs at a time. Nothing here clears the flag, and
        // processServerContent ignores content while it is true, so it must be cleared before the
        // response is passed in.
        if (runningDynamicConfig) {
            Logger.FOREST.warn("downloadDynamicConfig running....");
            return;
        }
        runningDynamicConfig = true;
        if (forceDownload) {
            // A forced download turns on manual sync, which makes processServerContent re-download
            // every song instead of comparing versions.
            setManualSync(true);
        }
        ApiManager.getInstance().getConfigClient().getLegacyDynamicConfig(SysApplication.shortPackName, new ConfigDownloadListener(this));
    }

    /**
     * Processes the item at serverPlaylistIndex and calls itself again for each item it can settle
     * without a download. It returns when it starts one service download or when it reaches the
     * end of the list.
     */
    public final void downloadNextSong() {
        boolean downloadCompleted = false;

        Logger.FOREST.debug("downloadMainAddMusic - serverSongCount: " + serverSongCount +
                                ", songDownloaded: " + songDownloadedCount + ", songSkipped: " + songSkippedCount);
        Logger.FOREST.debug(
                "downloadCompleted - serverPlaylistIndex: " + serverPlaylistIndex + ", serverPlaylistSize: " + serverSongCount);
        // Completion point: marks the local playlist synced, saves serverVersion as the client
        // version, and clears manual sync, which also turns off the adapter's edit mode.
        if (serverPlaylistIndex >= serverSongCount) {
            LocalPlaylistManager.instance.markSynced();
            LocalPlaylistManager.instance.dirty = true;
            AdapterHolder.instance.refresh();
            downloadCompleted = true;
            // save version
            int version = serverVersion;
            Logger.FOREST.debug("setClientContentVersion - version: " + version);
            // This runs even when items were skipped, so a later processServerContent compares
            // against this saved version unless manual sync is on.
            preferences.edit().putInt(clientVersionKey, version).apply();
            setManualSync(false);
            Logger.FOREST.debug(
                    "downloadCompleted - serverSongCount: " + serverSongCount +
                        ", songDownloaded: " + songDownloadedCount + ", songSkipped: " + songSkippedCount);

            EventBus.getDefault().post(new ActionCommand(ActionType.showMusicSyncDot));
        } else {
            // After more than one download has finished, any pending needRefresh flag is cleared.
            if (songDownloadedCount > 1) {
                if (LocalPlaylistManager.instance.needRefresh) {
                    LocalPlaylistManager.instance.needRefresh = false;
                }
            }
        }
        if (downloadCompleted) {
            Logger.FOREST.debug("downloadMainAddMusic - downloadCompleted");
            return;
        }
        // check internet connection
        if (!SysApplication.instance.isNetworkConnected()) {
            songSkippedCount += 1;
            serverPlaylistIndex += 1;
            retryCount = 0;
            downloadNextSong();
            return;
        }

        PlaylistItem item = serverSongList.get(serverPlaylistIndex);
        // In manual sync, local copies are never reused and every item is downloaded.
        if (!isManualSync()) {
            PlaylistItem backupItem = LocalPlaylistManager.instance.findItem(item);
            if (backupItem != null) {
                // return exists backupitem
                Logger.FOREST.debug(
                        "backupSong - id: " + backupItem.songId +
                        ", name: " + backupItem.songName +
                        ", modify_version: " + backupItem.modifyVersion);
                // Both versions are parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException out of this method. Example: local version 3 against
                // server version 3 reuses the local copy, while 2 against 3 downloads again.
                int serverModifyVersion = Integer.valueOf(item.serverModifyVersion);
                int backupVersion = Integer.valueOf(backupItem.modifyVersion);
                if (backupVersion >= serverModifyVersion) {
                    addItem(backupItem);
                    songSkippedCount += 1;
                    serverPlaylistIndex += 1;
                    retryCount = 0;
                    downloadNextSong();
                    return;
                }
            }
        }
        // start service to download content
        Intent intent = new Intent(context, DownloadContentService.class);
        intent.putExtra("CONTENT_SONG_ALBUM", item.songAlbum);
        intent.putExtra("CONTENT_SONG_NAME", item.songName);
        intent.putExtra("CONTENT_SONG_INDEX", item.appSongId);
        intent.putExtra("CONTENT_SONG_PATH", item.songPath);
        intent.putExtra("CONTENT_SONG_ID", String.valueOf(item.songId));
        intent.putExtra("CONTENT_LYRIC_PATH", item.lyricPath);
        intent.putExtra("CONTENT_SERVER_MODIFY_VERSION", item.serverModifyVersion);
        intent.putExtra("CONTENT_TYPE", item.contentType);
        intent.setAction("mobi.quarador.music.standard.DOWNLOAD");

        // Each call starts one download. The ServerContentDownloadEvent handler then carries the
        // chain on to the next index.
        context.startService(intent);
    }

    public void setPlaylistChecked (boolean checked) {
        playlistChecked = checked;
    }

    /**
     * Static and independent of the sync state: downloads the given path into a cache subdirectory
     * named torbetroName, and the listener receives that directory and the context.
     */
    public static void downloadTorbetro(final Context ctx, String torbetroZipPath, final String torbetroName) {
        Logger.FOREST.debug("downloadAndUnzipTorbetro(" + torbetroZipPath + " , " + torbetroName + ")");
        File tempDir = new File(ctx.getCacheDir(), torbetroName);
        StringUtils.downloadFile(torbetroZipPath, tempDir, new TorbetroDownloadListener(tempDir, ctx));
    }


    // handle server content json in response
    public void processServerContent(String content) {

        // Content that arrives while a config request is still marked running is dropped entirely,
        // including its social links.
        if (runningDynamicConfig) {
            Logger.FOREST.warn("processServerContent - runningDynamicConfig.....");
            return;
        }
        Logger.FOREST.debug("processServerContent - serverContent: " + content);
        this.serverContent = content;
        if (!TextUtils.isEmpty(this.serverContent)) {
            Logger.FOREST.debug("parseServerContent");
            try {
                JSONObject json = new JSONObject(this.serverContent);
                JSONArray jsonArray = json.optJSONArray("song_list");
                // parse songs
                parseSongContent(jsonArray);
                JSONObject jsonSocial = json.getJSONObject("social_list");
                // parse social links
                saveSocialLinks(jsonSocial);

            } catch (JSONException e) {
                Logger.FOREST.logError(e, "parseServerContent - JSONException: ");
            }
            serverVersion = getServerContentVersion();
            int version = preferences.getInt(clientVersionKey, 0);
            Logger.FOREST.debug("getClientContentVersion - version: " + version);
            Logger.FOREST.debug("processServerContent - serverVersion: " + serverVersion + ", clientVersion: " + version);

            // serverSongCount is only updated by parseSongContent, so when song_list is absent it
            // keeps its earlier value. With zero songs, manual sync is cleared and nothing is
            // downloaded.
            if (serverSongCount == 0) {
                setManualSync(false);
                return;
            }

            // The checks below decide whether a forced full sync is needed: an empty server list,
            // a local count that differs from the server count, a missing playlist directory, or a
            // missing downloaded file each force it.
            boolean allMusicFileExisted = true;
                int serverSongSize = serverSongList == null ? 0 : serverSongList.size();
                if (serverSongSize == 0) {
                    allMusicFileExisted = false;
                    Logger.FOREST.warn("checkSongFileExists - serverSongSize == 0");
                } else {
                    int localSongSize = LocalPlaylistManager.instance.localSongList == null ? 0 : LocalPlaylistManager.instance.localSongList.size();
                    if (localSongSize != serverSongSize) {
                        allMusicFileExisted = false;
                        String msg = "checkSongFileExists - localServerSongList: " + localSongSize + ", serverSongSize: " + serverSongSize;
                        Logger.FOREST.warn(msg);
                    } else {
                        final File pathIdsDir = new File(context.getFilesDir(), "/playlist");
                        if (pathIdsDir.exists()) {
                            isAllExist:
                            for (PlaylistItem songItem : serverSongList) {
                                String path = songItem.songPath;
                                String contentType = songItem.contentType;
                                // Only content type "0" items with an http path are checked on
                                // disk; other items are assumed present.
                                if ("0".equals(contentType) && !TextUtils.isEmpty(path) && path.startsWith("http")) {
                                    int songId = songItem.songId;
                                    String parsedPath = Uri.parse(path).getPath();
                                    if (TextUtils.isEmpty(parsedPath)) {
                                        parsedPath = path;
                                    }
                                    // The expected file name is the last segment of the URL path
                                    // plus "_" and the song id. Example: a path ending in
                                    // /media/song.mp3 with songId 42 is looked for as
                                    // playlist/song.mp3_42.
                                    File targetFile = new File(pathIdsDir, new File(parsedPath).getName() + "_" + songId);
                                    if (!targetFile.exists()) {
                                        allMusicFileExisted = false;
                                        String debugMsg = "checkSongFileExists - path: " + path;
                                        Logger.FOREST.debug(debugMsg);
                                        Logger.FOREST.warn("checkSongFileExists - file not found: " + targetFile.getPath());
                                        // One missing file is enough to decide, so the labeled
                                        // break stops the scan at the first miss.
                                        break isAllExist;
                                    }
                                }
                            }
                        } else {
                            allMusicFileExisted = false;
                            Logger.FOREST.warn("checkSongFileExists - playlist file not find");
                        }
                    }
                }
            if (!allMusicFileExisted) {
                setManualSync(true);
            }

            // A sync restarts from index 0 after clearing the playback queue, local items and
            // counters. The adapter is pointed at the emptied playlist, and edit mode is set
            // during the rebuild.
            if (serverVersion > version || isManualSync()) {
                PlaylistQueue.INSTANCE.clearQueue(MediaPlaybackManager.INSTANCE.getMediaControllerOrNull());
                LocalPlaylistManager.instance.clearItems();
                updateEditMode(true);
                LocalPlaylistManager.instance.clearSongs();
                songSkippedCount = 0;
                songDownloadedCount = 0;
                serverPlaylistIndex = 0;
                retryCount = 0;
                PlaylistAdapter adapter = AdapterHolder.instance.playlistAdapter;
                if (adapter != null) {
                    adapter.setPlaylist(LocalPlaylistManager.instance.playlist);
                    adapter.notifyDataSetChanged();
                }
                downloadNextSong();
            }
        }


    }

    /**
     * Runs at most once until playlistChecked is reset. The current manual flag is passed on as
     * forceDownload, so a pending manual sync stays forced.
     */
    public void checkAndDownloadPlaylist() {
        Logger.FOREST.debug("checkAndDownloadPlaylist - playlistChecked: " + playlistChecked);
        if (playlistChecked) {
            return;
        }

        // Returns without fetching the config when isSuperFan is true and isSyncEnabled is false.
        if (SysApplication.instance.isSuperFan() && !SysApplication.instance.isSyncEnabled()) {
            return;
        }
        downloadDynamicConfig(isManualSync());
    }

    public final void parseSongContent(JSONArray jsonArray) {
        Logger.FOREST.debug("parseSongContent");
        // When song_list is absent, the previous serverSongList and serverSongCount are left as
        // they were.
        if (jsonArray == null) return;
        try {
            String baseDir = SysApplication.instance.getAppRootFolder();
            serverSongList.clear();
            int size = jsonArray.length();
            for (int i=0; i<size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String songName = object.optString("song_name");
                // Entries without a song_name are dropped, but i still counts them, so fallback
                // ids follow array positions.
                if (!TextUtils.isEmpty(songName)) {
                    PlaylistItem item = new PlaylistItem(accountName, baseDir, songName, true, object.optString("song_path"));
                    String songId = object.optString("app_song_id");
                    // An empty or "-1" app_song_id gets a synthetic id of 1000000 plus the array
                    // position, for example 1000002 for the third entry. Any other non-numeric id
                    // throws NumberFormatException, which the JSONException catch does not handle.
                    item.songId = (TextUtils.isEmpty(songId) || "-1".equals(songId)) ? 1000000 + i : Integer.valueOf(songId);
                    item.appSongId = songId;
                    item.lyricPath = object.optString("android_lyric_path");
                    item.serverModifyVersion = object.optString("modify_version");
                    item.contentType = object.optString("content_type");
                    item.previewUrl = object.optString("song_preview");
                    item.songPhoto = object.optString("song_photo");
                    // When an album object is present, its cover replaces song_photo, even if
                    // cover is missing; in that case optString yields an empty string.
                    JSONObject album = object.optJSONObject("album");
                    if (album != null) {
                        item.songPhoto = album.optString("cover");
                    }
                    // The meta object's preview likewise overrides song_preview whenever meta is
                    // present.
                    album = object.optJSONObject("meta");
                    if (album != null) {
                        item.previewUrl = album.optString("preview");
                    }
                    Logger.FOREST.debug("Song " + i + " -  " + item);
                    serverSongList.add(item);
                }
            }
            // serverSongCount is only set after the whole loop, so a JSONException partway leaves
            // a partly filled list with the old count.
            serverSongCount = serverSongList.size();
        } catch (JSONException e) {
            Logger.FOREST.logError(e, "parseServerContent - JSONException: ");
        }
    }

    /**
     * Every link is written through one editor and applied together. A link missing from the
     * object keeps its previously stored value.
     */
    public final void saveSocialLinks (JSONObject obj) {
        if (obj == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        putSocialLink(editor, twitterDataKey, obj, "twitter", "twitter_link");
        putSocialLink(editor, facebookDataKey, obj, "facebook", "facebook_link");
        putSocialLink(editor, instagramDataKey, obj, "instagram", "instagram_link");
        putSocialLink(editor, youtubeDataKey, obj, "youtube", "youtube_link");
        putSocialLink(editor, webLinkDataKey, obj, "weblink", "weblink_link");
        putSocialLink(editor, analyticsDataKey, obj, "analytics", "analytics_link");
        editor.apply();
    }

    /**
     * Reads parentObj[firstKey][secondKey]. It writes only when both levels are present and not
     * JSON null, so getSocialLinks falls back to the resource string for keys that were never
     * stored.
     */
    public final void putSocialLink(final SharedPreferences.Editor editor, final String preferenceName,
                                     final JSONObject parentObj, final String firstKey, final String secondKey) {
        if (parentObj == null) return;
        if (!parentObj.isNull(firstKey)) {
            JSONObject obj = parentObj.optJSONObject(firstKey);
            if (obj != null && !obj.isNull(secondKey)) {
                String link = obj.optString(secondKey);
                Logger.FOREST.debug("setPrefSocialLinkData: " + firstKey + ": " + link);
                editor.putString(preferenceName, link);
            }
        }
    }

    /**
     * The shared playlist always grows here, but dirty is set only when an adapter is attached.
     */
    public final void addItem(final PlaylistItem item) {
        Logger.FOREST.debug("updatePlaylistForServer - item: " + item);
        LocalPlaylistManager.instance.addItem(item);
        PlaylistAdapter adapter = AdapterHolder.instance.playlistAdapter;
        if (adapter != null) {
            adapter.setPlaylist(LocalPlaylistManager.instance.playlist);
            adapter.notifyDataSetChanged();
            LocalPlaylistManager.instance.dirty = true;
        }
    }

}
