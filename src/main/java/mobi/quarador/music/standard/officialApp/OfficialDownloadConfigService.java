/*
 * Runs as a started service that fetches a forum's configuration and images and reports progress
 * to the download screen. onStartCommand chooses a path by intent action: "downloadConfig" first
 * asks the API for the forum, while "downloadSingleArtistConfig" requests the config directly and
 * posts a start task 3 seconds later. Outside callbacks feed image URLs back through the static
 * helpers and queueImageDownload, and each image that is cached, missing or abandoned adds 10 to
 * the shared progress value. publishProgress broadcasts each value on "OfficialDownloadIntent" and
 * stops the service at 90 or more. The Companion holds static helpers for the cache folder, cache
 * file names, bitmap saving and sticker bundle downloads.
 */
package mobi.quarador.music.standard.officialApp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.callback.ApiManager;
import app.config.ForumConfigManager;
import app.sync.ContentSyncManager;
import app.official.download.CachingProgressImageListener;
import app.official.download.ConfigUpdateCallback;
import app.official.download.DownloadStartRunnable;
import app.official.download.ForumApiUrlCallback;
import app.official.download.ForumConfigCallback;
import app.official.download.OfficialAppImages;
import app.account.login.BoostUtils;

import app.session.AppHelper;

import app.advertising.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.swagger.client.forum.model.ForumConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import kotlin.NotImplementedError;
import kotlin.text.StringsKt;

import mobi.quarador.music.standard.application.SysApplication;

public final class OfficialDownloadConfigService extends Service {

    /**
     * Static, so it outlives any one service instance; Companion reads and writes it.
     */
    public static String lastForumId = "";
    /**
     * Holds the last value passed to publishProgress; image steps build on it by adding 10.
     */
    public int progress;
    /**
     * Set by Companion.initCacheFolder; downloadImage builds cache file paths in it, so that
     * method has to run before any image is downloaded.
     */
    public static File cacheFolder;
    public String sbUrl;
    public String spotifyUrl;
    public String stickerUrl;
    public String artistUrl;
    public boolean cacheCleared;
    /**
     * Retry counters, one for each of the four tracked image URLs, raised by queueImageDownload.
     */
    public int sbCount;
    public int spotifyCount;
    public int stickerCount;
    public int artistCount;

    public static final Companion Companion = new Companion();

    // Helpers used by the callbacks of this service.
    public static final void invokeRequestConfig(OfficialDownloadConfigService service, String forumId, String lastUpdatedAt) {
        service.requestConfig(forumId, lastUpdatedAt);
    }

    public static final void invokeDownloadImage(OfficialDownloadConfigService service, String url, String key) {
        service.downloadImage(url, key);
    }

    public static final int getProgress(OfficialDownloadConfigService service) {
        return service.progress;
    }

    public static final String getSbUrl(OfficialDownloadConfigService service) {
        return service.sbUrl;
    }

    public static final String getSpotifyUrl(OfficialDownloadConfigService service) {
        return service.spotifyUrl;
    }

    public static final String getStickerUrl(OfficialDownloadConfigService service) {
        return service.stickerUrl;
    }

    public static final String getArtistUrl(OfficialDownloadConfigService service) {
        return service.artistUrl;
    }

    public static final boolean isCacheCleared(OfficialDownloadConfigService service) {
        return service.cacheCleared;
    }

    public static final void setSbUrl(OfficialDownloadConfigService service, String sbUrl) {
        service.sbUrl = sbUrl;
    }

    public static final void setSpotifyUrl(OfficialDownloadConfigService service, String spotifyUrl) {
        service.spotifyUrl = spotifyUrl;
    }

    public static final void setStickerUrl(OfficialDownloadConfigService service, String stickerUrl) {
        service.stickerUrl = stickerUrl;
    }

    public static final void setArtistUrl(OfficialDownloadConfigService service, String artistUrl) {
        service.artistUrl = artistUrl;
    }

    public static final void invokeQueueImageDownload(OfficialDownloadConfigService service, String url) {
        service.queueImageDownload(url);
    }

    public static final void invokePublishProgress(OfficialDownloadConfigService service, int progress) {
        service.publishProgress(progress);
    }

    public static final void setCacheCleared(OfficialDownloadConfigService service, boolean cacheCleared) {
        service.cacheCleared = cacheCleared;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    // Retries the download of the image that matches the given URL.
    public final void queueImageDownload(String url) {
        // The URL is compared with the four tracked URLs in turn; a null URL or one that matches
        // none is ignored and adds no progress.
        if (url != null) {
            if (url.equals(this.sbUrl)) {
                // The counter is read before it is raised, so the first four calls see 0 to 3 and
                // download, and the fifth call sees 4 and gives up.
                int count = this.sbCount++;
                this.downloadIfUnderLimit(count, this.sbUrl, "subscriptionBackground");
            } else {
                if (url.equals(this.spotifyUrl)) {
                    int count = this.spotifyCount++;
                    this.downloadIfUnderLimit(count, this.spotifyUrl, "spotifyBanner");
                } else {
                    if (url.equals(this.stickerUrl)) {
                        int count = this.stickerCount++;
                        this.downloadIfUnderLimit(count, this.stickerUrl, "stickerIcon");
                    } else {
                        if (url.equals(this.artistUrl)) {
                            int count = this.artistCount++;
                            this.downloadIfUnderLimit(count, this.artistUrl, "artistIcon");
                        }
                    }
                }
            }
        }
    }

    public final void downloadIfUnderLimit(int count, String url, String key) {
        // Past the limit the image is skipped but still adds 10, so progress keeps moving.
        if (count > 3) {
            publishProgress(progress + 10);
        } else {
            downloadImage(url, key);
        }
    }

    public final void downloadImage(String url, String key) {
        // A null URL or the literal text "null" counts as no image and just adds 10.
        if (url != null && !url.equals("null")) {
            File file = Companion.buildCacheFile(cacheFolder, url);
            // An existing non-empty cache file counts as already downloaded; an empty file is
            // loaded again.
            if (file.exists() && file.length() > 0L) {
                publishProgress(progress + 10);
            } else {
                // The listener gets the target file and the preference key for the loaded image.
                ImageLoader.getInstance().loadImage(url, new CachingProgressImageListener(this, file, key));
            }
        } else {
            publishProgress(progress + 10);
        }
    }

    public final void requestConfig(String forumId, String lastUpdatedAt) {
        // ForumConfigCallback is given this service, so the steps that follow run on this
        // instance.
        ApiManager.getInstance().getConfigClient().getForumConfig(forumId, lastUpdatedAt, new ForumConfigCallback(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty or missing "forumId" extra stops the service at once; an
        // unknown action that comes with a forumId does nothing and leaves the service started.
        if (intent != null && !"".equals(intent.getExtras().getString("forumId", ""))) {
            if ("downloadConfig".equals(intent.getAction())) {
                String forumId = intent.getExtras().getString("forumId");
                // The forum lookup comes first; ForumApiUrlCallback keeps the forumId for the
                // steps after it.
                ApiManager.getInstance().getConfigClient().getForums(forumId, new ForumApiUrlCallback(this, forumId));
            } else if ("downloadSingleArtistConfig".equals(intent.getAction())) {
                String forumId = intent.getExtras().getString("forumId");
                // An empty lastUpdatedAt is passed here, and DownloadStartRunnable is posted 3000
                // ms later on a Handler tied to the calling thread's looper.
                this.requestConfig(forumId, "");
                (new Handler()).postDelayed(new DownloadStartRunnable(this), 3000L);
            }
        } else {
            this.stopSelf();
        }

        // 2 is START_NOT_STICKY: if the process is killed, the system does not restart the service
        // with a null intent.
        return 2;
    }


    // Broadcasts the progress and stops the service once it reaches 90.
    public final synchronized void publishProgress(int progress) {
        // Being synchronized, calls from several image callbacks set and broadcast progress one at
        // a time.
        this.progress = progress;
        // The action and the "IntentProcess" extra must match what the activity's configReceiver
        // is registered for in onResume.
        Intent intent = new Intent("OfficialDownloadIntent");
        intent.putExtra("IntentProcess", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The broadcast is sent before this check, so the value that reaches 90 or more is still
        // delivered before the service stops.
        if (progress >= 90) {
            this.stopSelf();
        }
    }


    public static final class Companion {
        public Companion() {
        }

        public final String getLastForumId() {
            return OfficialDownloadConfigService.lastForumId;
        }

        public final void setLastForumId(String lastForumId) {
            OfficialDownloadConfigService.lastForumId = lastForumId;
        }

        // Names the cache file after the last two URL path segments, without dots.
        public final File buildCacheFile(File file, String url) {
            List<String> parts = StringsKt.split(url, new String[]{"/"}, false, 0);

            final String fileName;
            // Splitting on "/" keeps empty parts; for a URL ending in "/img/top.jpg", the last two
            // parts join to "imgtop.jpg", which becomes "imgtopjpg", and a URL with no "/" such as
            // "a.png" becomes "apng".
            if (parts.size() >= 2) {
                fileName = (parts.get(parts.size() - 2) + parts.get(parts.size() - 1)).replace(".", "");
            } else {
                fileName = parts.get(parts.size() - 1).replace(".", "");
            }

            return new File(file, fileName);
        }

        public final void saveBitmap(Context context, File file, Bitmap bitmap, String preferencesKey) {
            try {
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    // The image is written as JPEG at quality 100 whatever its source format, and
                    // the stream is closed even if compress or flush fails.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
                // The preference stores only the file name and is written only after the file was
                // written without an exception.
                AppHelper.savePref(context, preferencesKey, file.getName());
            } catch (Throwable throwable) {
                // Any failure, checked or not, is rethrown unchanged through sneakyThrow.
                throw sneakyThrow(throwable);
            }
        }

        public final void requestConfigUpdate(String forumId, String lastUpdatedAt) {
            // ConfigUpdateCallback receives lastUpdatedAt, while requestConfig's callback receives
            // the service.
            ApiManager.getInstance().getConfigClient().getForumConfig(forumId, lastUpdatedAt, new ConfigUpdateCallback(lastUpdatedAt));
        }

        public final void cacheConfigImages(ForumConfig config) {
            try {
                // Each of the five URLs is decoded with StringUtils.decode and cached under its
                // own key; null URLs are skipped, and the first exception stops the rest and is
                // rethrown.
                if (config.getArtistIconUrl() != null) {
                    OfficialAppImages.instance.cacheImage(SysApplication.getAppContext(), StringUtils.decode(config.getArtistIconUrl()), "artistIcon");
                }

                if (config.getSubscriptionBackgroundImageUrl() != null) {
                    OfficialAppImages.instance.cacheImage(SysApplication.getAppContext(), StringUtils.decode(config.getSubscriptionBackgroundImageUrl()), "subscriptionBackground");
                }

                if (config.getSpotifyBannerImageUrl() != null) {
                    OfficialAppImages.instance.cacheImage(SysApplication.getAppContext(), StringUtils.decode(config.getSpotifyBannerImageUrl()), "spotifyBanner");
                }

                if (config.getStickerIconUrl() != null) {
                    OfficialAppImages.instance.cacheImage(SysApplication.getAppContext(), StringUtils.decode(config.getStickerIconUrl()), "stickerIcon");
                }

                if (config.getArtistPhotoUrl() != null) {
                    OfficialAppImages.instance.cacheImage(SysApplication.getAppContext(), StringUtils.decode(config.getArtistPhotoUrl()), "artistPhoto");
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Creates the cache folders and starts downloads of sticker bundles not yet unpacked.
        public final void initCacheFolder(boolean forceUpdate) {
            // A forced update clears the sticker cache before the folders are created again.
            if (forceUpdate) {
                BoostUtils.clearStickerCache(SysApplication.getAppContext());
            }

            Context context = SysApplication.getAppContext();
            File cacheDir = context.getCacheDir();
            // Assigns the static cacheFolder that downloadImage uses; mkdirs leaves an existing
            // folder as it is.
            cacheFolder = new File(cacheDir, "/officialApp");
            cacheFolder.mkdirs();

            File stickersFolder = new File(context.getCacheDir(), "/stickers");
            stickersFolder.mkdirs();

            // Without a loaded config, only the two top folders are created.
            if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
                ForumConfig config = ForumConfigManager.INSTANCE.getForumConfig();
                // Each forum gets its own folder under stickers, named by its forum id.
                String forumFolderName = "/" + config.getForumId();
                (new File(stickersFolder, forumFolderName)).mkdirs();
                Iterable<String> stickerBundleUrls = config.getStickerBundleUrls();
                if (stickerBundleUrls != null) {
                    for (String bundleUrl : stickerBundleUrls) {
                        // Only entries starting with "http" are used; the zip name is the text
                        // after the last "/".
                        if (bundleUrl.startsWith("http")) {
                            String zipName = bundleUrl.substring(bundleUrl.lastIndexOf("/") + 1);
                            // The name must be one lowercase letter, three digits, optional word
                            // characters, "_", two digits, "_01" or "_02" and ".zip", and must not
                            // be unpacked yet; for example "a123x_05_01.zip" passes and its bundle
                            // name becomes "a123x_05_01".
                            if (zipName.matches("^[a-z]\\d{3}\\w*_\\d{2}_0[12]\\.zip$") && !BoostUtils.isStickerZipUnpacked(zipName)) {
                                Context appContext = SysApplication.getAppContext();
                                String bundleName = zipName.substring(0, zipName.lastIndexOf("."));
                                ContentSyncManager.downloadTorbetro(appContext, bundleUrl, bundleName);
                            }
                        }
                    }
                }
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to the type parameter lets a checked Throwable pass as unchecked; nothing
            // is ever returned, and the RuntimeException return type lets callers write throw
            // sneakyThrow(...).
            throw (T) thrown;
        }
    }
}
