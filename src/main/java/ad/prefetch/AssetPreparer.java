/*
 * Decides whether a stored ad is eligible for prefetch and prepares its local files before
 * display. prepareAssets writes the ad's text assets to the AdManager directory and posts VPAID
 * files to the main thread. When needed, it also pulls a cover frame and a blurred end-card frame
 * from the downloaded video, then rewrites the ad's asset map and "assets" JSON to point at the
 * new JPEG files. The remaining static predicates read an AdData's time window, keywords, caps,
 * rates and a PrefetchIndex. canPrefetch chains them and returns true on the first check that
 * trips. pendingDownloads is the only state shared between calls.
 */
package ad.prefetch;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import ad.queue.AdData;
import app.advertising.AdManager;
import app.advertising.DebugLog;
import app.advertising.StringUtils;
import app.asset.AdField;
import app.asset.Asset;
import app.asset.Asset.AssetType;
import app.asset.AssetMap;
import app.asset.ImageAsset;
import app.asset.RemoteFileAsset;
import app.asset.TextFileAsset;
import app.asset.VideoAsset;
import ads.format.AdFormat;
import app.ad.sdk.manager.EventJson;
import util.text.StringUtil;
import display.layout.ServerUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetPreparer {
    /**
     * File names whose VPAID runnable has already been posted; prepareAssets synchronizes on this
     * set so concurrent calls post each name at most once, and nothing in this class removes
     * entries.
     */
    public static Set<String> pendingDownloads = new HashSet<String>();

    /**
     * Returns true when a video ad needs an end card made: either it has no ENDCARD1 field, or
     * that image is local and its file is absent from the ad directory; ads without video, or with
     * a remote end card, give false.
     */
    public static boolean hasEndCardFile(Context context, AssetMap assetMap) {
        if (assetMap != null && assetMap.hasField(AdField.VIDEO)) {
            if (!assetMap.hasField(AdField.ENDCARD1)) {
                DebugLog.warn("video no end card");
                return true;
            } else {
                ImageAsset endcard1Asset = (ImageAsset) assetMap.getAsset(AdField.ENDCARD1);
                // A null url counts as local, so the file named by fileName is then checked on
                // disk.
                boolean remote = (endcard1Asset.url != null) && !endcard1Asset.url.startsWith("file://");

                if (!remote) {
                    AdManager adm = AdManager.getInstance(context);
                    String path = adm.getDir() + endcard1Asset.fileName;
                    File file = new File(path);
                    DebugLog.warn(StringUtil.concat("video has end card ", path));
                    if (!file.exists()) {
                        DebugLog.warn("video has end card but no file");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same test as hasEndCardFile but for the COVER field, so prepareAssets uses a true result to
     * extract a cover frame from the video.
     */
    public static boolean hasCoverFile(Context context, AssetMap assetMap) {
        if (assetMap != null && assetMap.hasField(AdField.VIDEO)) {
            if (!assetMap.hasField(AdField.COVER)) {
                DebugLog.warn("video no cover ");
                return true;
            } else {
                ImageAsset coverAsset = (ImageAsset) assetMap.getAsset(AdField.COVER);
                boolean remote = (coverAsset.url != null) && !coverAsset.url.startsWith("file://");

                if (!remote) {
                    AdManager adm = AdManager.getInstance(context);
                    String path = adm.getDir() + coverAsset.fileName;
                    File file = new File(path);
                    DebugLog.warn(StringUtil.concat("video has cover ", path));
                    if (!file.exists()) {
                        DebugLog.warn("video has cover but no file");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a cover file name from the last five digits of the ad id and a short md5 prefix of
     * the IMAGE1 url. For id 1234567, landscape and url ".../a.png", the result is "34567_" plus
     * three hash characters plus "cover.png". Portrait uses two hash characters and "coverp".
     */
    public static String coverFileName(AdData ad, boolean portrait) {
        String suffix = portrait ? "coverp" : "cover";
        int count = portrait ? 2 : 3;
        String imageUrl = ((ImageAsset) ad.getAsset(AdField.IMAGE1)).url;
        String hash = StringUtils.md5(imageUrl).substring(0, count) + suffix;
        int id = ad.getId();
        // An id of -1 is replaced by the fallback id before it is shortened.
        if (id == -1) {
            id = ad.getFallbackId();
        }
        String idString = String.valueOf(id);
        // Ids with five or fewer characters are kept whole; Math.max stops the start index from
        // going negative.
        int start = Math.max(0, idString.length() - 5);
        String friendlyId = idString.substring(start);
        
        String extension = StringUtils.getFileExtension(imageUrl);
        // An empty extension leaves no trailing dot.
        return String.format("%s_%s%s",
                friendlyId, hash, !extension.equals("") ? StringUtil.concat(".", extension) : "");
    }

    /**
     * Only panoramic formats get cover keys, and they always get both the portrait and the
     * landscape name, each mapped to true.
     */
    public static void addCoverKeys(AdData ad, Map<String, Boolean> keys) {
        if (AdFormat.isPanoramic(ad.getFormat())) {
            keys.put(coverFileName(ad, true), true);
            keys.put(coverFileName(ad, false), true);
        }
    }

    /**
     * Runs four steps in order: write text files, post a VPAID file, extract a cover, extract an
     * end card. It returns true only if all of them finish. A missing video, a video under 51200
     * bytes, a zero or blank duration, or an undecodable frame returns false, and every case but
     * the missing file also deletes the video. Any Throwable is logged and also gives false.
     * thumbTime is in milliseconds.
     */
    public static boolean prepareAssets(Context context, AdData ad, long thumbTime) throws IOException {
        AssetMap assetMap = null;
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        MediaMetadataRetriever metaRetriever = null;
        try {
            assetMap = ad.getAssetMap();
            
            // save text file
            if (assetMap != null && assetMap.hasType(AssetType.TEXT_FILE)) {
                String adDir = AdManager.getInstance(context).getDir();
                for (Object value : assetMap.values()) {
                    Asset asset = (Asset) value;
                    if (asset.getType() == AssetType.TEXT_FILE) {
                        TextFileAsset textFileAsset = (TextFileAsset) asset;
                        String text = textFileAsset.getText();
                        if (text != null) {
                            String filePath = adDir + textFileAsset.getFileName();
                            File file = new File(filePath);
                            // The file is rewritten only when it is missing or its current
                            // contents differ from the asset text, which avoids redundant writes
                            // on repeated calls.
                            if (!(file.exists() && text.equals(EventJson.readText(filePath)))) {
                                EventJson.writeText(filePath, text);
                                if (ServerUrls.developMode) {
                                    DebugLog.warn("save " + file.getName());
                                }
                            }
                        }
                    }
                }
            }

            // post the vpaid file to the main thread once per file name
            if (AdFormat.isVpaid(ad.getFormat())) {
                RemoteFileAsset vpaidAsset = (RemoteFileAsset) ad.getAsset(AdField.VPAID);
                // The runnable is posted only when getDownloadState reports 4 for this asset.
                if (vpaidAsset != null && EventJson.getDownloadState(context, vpaidAsset) == 4) {
                    String adDir = AdManager.getInstance(context).getDir();
                    String filePath = adDir + vpaidAsset.getFileName();
                    String fileName = vpaidAsset.getFileName();

                    synchronized (pendingDownloads) {
                        if (!pendingDownloads.contains(fileName)) {
                            pendingDownloads.add(fileName);
                            // The Handler is bound to the main looper, so the PurchaseListener
                            // runs on the UI thread, not the caller's thread.
                            Handler handler = new Handler(context.getMainLooper());
                            handler.post(new PurchaseListener(context, filePath, fileName));
                        }
                    }
                }
            }

            // extract the cover image from the video
            if (hasCoverFile(context, assetMap)) {
                VideoAsset videoAsset = (VideoAsset) ad.getAsset(AdField.VIDEO);
                AdManager adm = AdManager.getInstance(context);
                String adDir = adm.getDir();
                String filename = videoAsset.getFileName();
                String path = adDir + filename;
                // The base name is everything before the first dot, so "clip.v2.mp4" gives "clip"
                // and the cover becomes "clip.jpg".
                String name = filename.split("\\.")[0];
                File videoFile = new File(path);
                if (!videoFile.exists()) {
                    return false;
                }
                // Files under 50 KiB are treated as broken downloads and deleted, so a later
                // download can replace them.
                if (videoFile.length() < 50 * 1024) {
                    videoFile.delete();
                    DebugLog.warn("delete " + path);
                    return false;
                }
                metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(path);
                String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                DebugLog.warn("get duration = " + duration);
                if (StringUtils.isBlank(duration) || Long.parseLong(duration) == 0) {
                    videoFile.delete();
                    DebugLog.warn("delete " + path);
                    metaRetriever.release();
                    return false;
                } else {
                    // A negative thumbTime falls back to 100 ms. getFrameAtTime expects
                    // microseconds, so 100 ms becomes 100000, and OPTION_CLOSEST_SYNC picks the
                    // nearest key frame.
                    if (thumbTime <= -1) {
                        thumbTime = 100;
                    }
                    bitmap = metaRetriever.getFrameAtTime(thumbTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap == null) {
                        DebugLog.warn("can not retrieve cover bitmap " + path);
                        videoFile.delete();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        metaRetriever.release();
                        return false;
                    }
                    File f = new File(adDir, name + ".jpg");
                    // An existing JPEG is kept as it is, but the cover asset and JSON below are
                    // still rebuilt so the ad points at it.
                    if (!f.exists()) {
                        fos = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }

                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    JSONObject assetsJson = ad.getJson().getJSONObject("assets");
                    // The frame size is treated as the real video size: if it differs, both the
                    // VideoAsset and the "video" JSON are updated so later layout uses matching
                    // dimensions.
                    if (w != videoAsset.getWidth() || h != videoAsset.getHeight()) {
                        videoAsset.setWidth(w);
                        videoAsset.setHeight(h);
                        JSONObject videoJson = assetsJson.getJSONObject("video");
                        videoJson.put("width", w);
                        videoJson.put("height", h);
                    }
                    JSONObject imageAssetJson = new JSONObject();
                    imageAssetJson.put("type", "IMAGE");
                    imageAssetJson.put("width", w);
                    imageAssetJson.put("height", h);
                    imageAssetJson.put("size", -1);
                    imageAssetJson.put("updated_time", 0L);
                    imageAssetJson.put("url", "file://" + f.getAbsolutePath());

                    // The cover is written into both the ad's JSON and its asset map, so the two
                    // stay in step.
                    assetsJson.put("cover", imageAssetJson);
                    ImageAsset coverAsset = ImageAsset.fromJson(ad.getId(), "cover", imageAssetJson);
                    ad.setAsset(AdField.COVER, coverAsset);
                }
                // When the retrieved duration differs from the stored one, a new VideoAsset is
                // built from a copied JSON that keeps every other field, replacing the asset, the
                // ad duration and the "video" JSON entry together.
                VideoAsset oldAsset = (VideoAsset) ad.getAsset(AdField.VIDEO);
                long newDuration = Long.parseLong(duration);
                if (oldAsset.getDuration() != newDuration) {
                    JSONObject videoAssetJson = new JSONObject();
                    videoAssetJson.put("type", "VIDEO");
                    videoAssetJson.put("width", oldAsset.getWidth());
                    videoAssetJson.put("height", oldAsset.getHeight());
                    videoAssetJson.put("size", oldAsset.getSize());
                    videoAssetJson.put("updated_time", oldAsset.getTimestamp());
                    videoAssetJson.put("url", oldAsset.getUrl());
                    videoAssetJson.put("md5", oldAsset.getMd5());
                    videoAssetJson.put("duration", newDuration);

                    DebugLog.warn("renew video asset, old duration: " + oldAsset.getDuration() + " , new duration: " + newDuration, new Object[0]);
                    VideoAsset videoAsset2 = VideoAsset.fromJson(ad.getId(), "video", videoAssetJson);
                    ad.setAsset(AdField.VIDEO, videoAsset2);
                    ad.setDuration(newDuration);
                    ad.getJson().getJSONObject("assets").put("video", videoAssetJson);
                }
            }
            // save end card image
            if(AdFormat.isSplashVideoEndcard(ad.getFormat()) && hasEndCardFile(context, assetMap)) {
                // The cover step may have left a retriever and stream open; both are released here
                // before the variables are reused, because the finally block only cleans up
                // whatever those variables last hold.
                if (metaRetriever != null) {
                    metaRetriever.release();
                    metaRetriever = null;
                }
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
                VideoAsset videoAsset = (VideoAsset) ad.getAsset(AdField.VIDEO);
                AdManager adm = AdManager.getInstance(context);
                String adDir = adm.getDir();
                String filename = videoAsset.getFileName();
                String path = adDir + filename;
                String name = filename.split("\\.")[0];
                File videoFile = new File(path);
                if (!videoFile.exists()) {
                    return false;
                }
                if (videoFile.length() < 50 * 1024) {
                    videoFile.delete();
                    DebugLog.warn("delete " + path);
                    return false;
                }
                metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(path);
                String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                DebugLog.warn("get duration = " + duration);
                if (StringUtils.isBlank(duration) || Long.parseLong(duration) == 0) {
                    videoFile.delete();
                    DebugLog.warn("delete " + path);
                    metaRetriever.release();
                    return false;
                } else {
                    long startTime = Long.valueOf(duration);
                    // The end card uses a frame 100 ms before the end. A 15000 ms video gives
                    // 14900 ms, or 14900000 microseconds; videos of 100 ms or less use their full
                    // duration.
                    startTime = startTime > 100 ? (startTime - 100) : startTime;
                    bitmap = metaRetriever.getFrameAtTime(startTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap == null) {
                        DebugLog.warn("can not retrieve end card bitmap " + path);
                        videoFile.delete();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        metaRetriever.release();
                        return false;
                    }
                    File f = new File(adDir, name + "_endcard.jpg");
                    if (!f.exists()) {
                        fos = new FileOutputStream(f);
                        // Only the blurred copy is saved, and it is recycled after writing; the
                        // unblurred frame is kept for its width and height below.
                        Bitmap blurbitmap = EventJson.blurBitmap(bitmap, 20);
                        blurbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        blurbitmap.recycle();
                    }

                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    JSONObject assetsJson = ad.getJson().getJSONObject("assets");
                    if (w != videoAsset.getWidth() || h != videoAsset.getHeight()) {
                        videoAsset.setWidth(w);
                        videoAsset.setHeight(h);
                        JSONObject videoJson = assetsJson.getJSONObject("video");
                        videoJson.put("width", w);
                        videoJson.put("height", h);
                    }

                    JSONObject imageAssetJson = new JSONObject();
                    imageAssetJson.put("type", "IMAGE");
                    imageAssetJson.put("width", w);
                    imageAssetJson.put("height", h);
                    imageAssetJson.put("size", -1);
                    imageAssetJson.put("updated_time", 0L);
                    imageAssetJson.put("url", "file://" + f.getAbsolutePath());

                    // The JPEG is stored under the "endcard1" key and the ENDCARD1 field, which is
                    // what hasEndCardFile checks on later calls.
                    assetsJson.put("endcard1", imageAssetJson);
                    ImageAsset coverAsset = ImageAsset.fromJson(ad.getId(), "endcard1", imageAssetJson);
                    ad.setAsset(AdField.ENDCARD1, coverAsset);

                    // The bitmap is recycled here, and the finally block checks isRecycled before
                    // recycling again.
                    bitmap.recycle();
                }
            }
            return true;
        } catch (Throwable e) {
            DebugLog.logException(e);
        } finally {
            // The stream, bitmap and retriever are cleaned up on every exit path, including early
            // returns and caught Throwables.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    DebugLog.logException(e);
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (metaRetriever != null) {
                metaRetriever.release();
            }
        }
        // Reached only after a Throwable was caught; every normal path returns inside the try.
        return false;
    }

    /**
     * A null ad or a disabled ad counts as inactive, which makes both window checks below return
     * false.
     */
    public static boolean isActive(AdData ad) {
        return (ad != null) && ad.enabled;
    }

    public static boolean isInTimeWindow(AdData ad, long now) {
        if (!isActive(ad)) return false;

        return isTimeWithinWindow(ad.timeWindow, now);
    }

    public static boolean isInWeekWindow(AdData ad, int week) {
        if (!isActive(ad)) return false;

        return matchesIdSet(ad.timeWindow, week);
    }

    /**
     * An include set, when present, decides the result alone and the exclude set is ignored; with
     * only an exclude set, ids outside it match. With neither set every id matches, and a null
     * window matches none.
     */
    public static boolean matchesIdSet(AdData.TimeWindow timeWindow, int id) {
        if (timeWindow == null) {
            return false;
        }

        Set<Integer> includeIds = timeWindow.includeIds;
        Set<Integer> excludeIds = timeWindow.excludeIds;

        if (includeIds != null) {
            return includeIds.contains(id);
        } else if (excludeIds != null) {
            return !excludeIds.contains(id);
        } else {
            return true;
        }
    }

    /**
     * Works out a day index and an hour from now and tests them against the window's masks. It
     * then also requires start <= now < end.
     */
    public static boolean isTimeWithinWindow(AdData.TimeWindow timeWindow, long now) {
        if (timeWindow == null) {
            return false;
        }

        int dayOfWeek;
        float hourOfDay;

        if (!timeWindow.useLocalTime) {
            float utcOffset = timeWindow.utcOffset;

            TimeZone utcTZ = TimeZone.getTimeZone("GMT");
            Calendar cal = Calendar.getInstance(utcTZ);
            cal.setTimeInMillis(now);
            // The first day of the week depends on the default locale's Calendar rules, and the
            // day index shifts with it.
            int firstDayIndex = cal.getFirstDayOfWeek(); // 1 is sunday, 2 is monday
            dayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // 1 ~ 7, 1 is sunday
            // With a Sunday-first calendar DAY_OF_WEEK drops by one, so Sunday is 0 and Monday is
            // 1. Otherwise the raw 1..7 value is kept.
            dayOfWeek = dayOfWeek - (firstDayIndex == Calendar.SUNDAY ? 1 : 0); // 1 is monday

            hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // The offset may carry the hour past midnight. With offset 8 at 20:30 UTC, hourOfDay
            // is 28.5, so the day moves forward by one and the hour becomes 4.5.
            hourOfDay = hourOfDay + minute / 60f + utcOffset;
            if (hourOfDay < 0) {
                dayOfWeek--;
                hourOfDay += 24;
            } else if (hourOfDay >= 24) {
                dayOfWeek++;
                hourOfDay -= 24;
            }
            // Shifted days wrap back into range: a negative day gains 7, and a day past 6
            // (Sunday-first) or past 7 loses 7.
            if (dayOfWeek < 0) {
                dayOfWeek += 7;
            } else if (dayOfWeek > (firstDayIndex == Calendar.SUNDAY ? 6 : 7)) {
                dayOfWeek -= 7;
            }
        } else {
            Date date = new Date(now);
            hourOfDay = date.getHours();
            // Local time uses Date.getDay, where Sunday is 0, matching the Sunday-first index
            // above.
            dayOfWeek = date.getDay();
        }

        // The fractional hour is truncated, so 4.5 tests bit or character 4.
        int hour = (int) hourOfDay;
        boolean ok = false;
        JSONArray daysMask = timeWindow.daysMask;
        if (daysMask == null) {
            String hoursMask = timeWindow.hoursMask;
            // Without a days mask, hoursMask is read as one character per hour and needs at least
            // hour + 1 characters; '1' allows that hour.
            ok = (hoursMask != null) && hoursMask.charAt(hour) == '1';
        } else {
            if (dayOfWeek >= 0 && dayOfWeek < daysMask.length())
                ok = (1 << hour & timeWindow.daysMask.optInt(dayOfWeek, 0xffffff)) != 0;
            else {
                return false;
            }
        }

        return ok && timeWindow.start <= now && timeWindow.end > now;
    }

    /**
     * Returns true when every keyword of at least one group is in keywords, so groups are ORed and
     * the words within a group are ANDed. A null set, an empty group list or an empty group all
     * match.
     */
    public static boolean matchesAnyKeywordGroup(AdData.KeywordSet keywordSet, Set<String> keywords) {
        if (keywordSet != null) {
            AdData.KeywordSet.KeywordGroup[] groups = keywordSet.groups;
            if (groups.length == 0) {
                return true;
            } else {
                for (AdData.KeywordSet.KeywordGroup group : groups) {
                    boolean match = true;
                    for (String kw : group) {
                        if (!keywords.contains(kw)) {
                            match = false;
                            break;
                        }
                    }
                    if (match) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * -1 counts as having impressions left, as does any positive count; 0 or any other negative
     * value does not.
     */
    public static boolean hasImpressionsLeft(AdData ad) {
        int remaining = ad.getRemainingImpressions();
        return remaining == -1 || remaining > 0;
    }

    /**
     * A disabled ad reports no cap. With a cap of 3, the cap is reached once shows is 3 or more.
     */
    public static boolean hasReachedCap(AdData ad) {
        int frequencyCap = ad.enabled ? ad.targetKeys.frequencyCap : -1;
        int shows = (frequencyCap != -1 && ad.enabled) ? ad.shows : 0;

        return (frequencyCap != -1) && (shows >= frequencyCap);
    }

    /**
     * Compares (totalShows + 1) / (shows + 1) with frequencyRate; the +1 keeps the divisor above
     * zero. For totalShows 9, shows 4 and rate 2.5, the ratio is 10 / 5 = 2, so it returns true.
     */
    public static boolean exceedsFrequencyRate(AdData ad) {
        int totalShows = ad.totalShows;
        double frequencyRate = ad.targetKeys.frequencyRate;
        int shows = ad.enabled ? ad.shows : 0;
        return (double) (totalShows + 1) / (double) (shows + 1) < frequencyRate;
    }

    /**
     * Returns true if any target key has a PrefetchIndex entry whose timestamp is within windowMs
     * of now in either direction and whose count has reached its limit. index must be non-null
     * whenever targetKeys is.
     */
    public static boolean matchesPrefetchIndex(AdData.TargetKeys targetKeys, long now, PrefetchIndex index) {
        if (targetKeys != null) {
            for (String keyId : targetKeys.getKeys()) {
                Map<Integer, PrefetchIndex.PrefetchEntry> indexCounts = index.get(keyId);
                if (indexCounts != null) {
                    for (Map.Entry<Integer, PrefetchIndex.PrefetchEntry> entry : indexCounts.entrySet()) {
                        PrefetchIndex.PrefetchEntry pe = entry.getValue();
                        long timestamp = pe.timestamp;
                        long windowMs = pe.windowMs;
                        boolean withinWindow = Math.abs(now - timestamp) < windowMs;
                        if (withinWindow && pe.count >= pe.limit) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lists, in brackets, each parameter that appears in some keyword group. For targets {a, b, c}
     * and groups holding a and c, it gives "[a,c]"; no match gives "[]". It returns null when
     * there are no groups or no targets, and ad.keywords must not be null.
     */
    public static String buildKeywordFilter(AdData ad, Set<String> paramTargets) {
        AdData.KeywordSet keywords = ad.keywords;
        AdData.KeywordSet.KeywordGroup[] keywordGroups = keywords.groups;

        if (keywordGroups.length == 0 || paramTargets.size() <= 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder("[");
        for (String param : paramTargets) {
            for (AdData.KeywordSet.KeywordGroup group : keywordGroups) {
                if (group.indexOf(param) != -1) {
                    builder.append(param).append(",");
                    break;
                }
            }
        }
        // Removes the trailing comma only when at least one parameter was appended after the
        // opening bracket.
        if (builder.length() > 1) {
            builder.setLength(builder.length() - 1);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Only VPAID formats are limited by network type; every other format is allowed on any
     * network.
     */
    public static boolean isNetworkAllowed(int networkType, AdFormat format) {
        boolean isVpaid = AdFormat.isVpaid(format);
        return isVpaid ? EventJson.isNetworkAllowed(networkType) : true;
    }

    /**
     * Convenience overload that always applies the interval check.
     */
    public static boolean canPrefetch(
        AdData ad, long now, long interstitialInterval,
        int currentWeek, PrefetchIndex prefetchIndex, int networkType) {
        return canPrefetch(ad, now, interstitialInterval, currentWeek, true, prefetchIndex, networkType);
    }

    /**
     * Runs the checks in a fixed order and returns true at the first one that trips. The checks
     * cover an invalid or blocked ad, an expired window, the interval, the cap, no impressions
     * left, the frequency rate, the prefetch index, the week set and the network. It returns false
     * only when all of them pass.
     */
    public static boolean canPrefetch(
            AdData ad, long now, long interstitialInterval,
            int currentWeek, boolean checkTimeWindow, PrefetchIndex prefetchIndex, int networkType) {
        if (!ad.isValid()) return true;

        if (ad.isBlocked()) return true;

        AdData.TimeWindow timeWindow = ad.timeWindow;
        // -1 means the window never expires
        long window = timeWindow == null ? -1L : timeWindow.expiresAt;
        boolean windowExpired = (window != -1L) && (now > window);
        if (windowExpired) return true;

        if (checkTimeWindow) {
            // For a disabled ad lastShown is taken as 0, so now itself is compared. With lastShown
            // 1000, now 20000 and an interval of 30000, the gap of 19000 trips the check.
            boolean timeCapReached = (now - (ad.enabled ? ad.lastShown : 0)) < interstitialInterval;
            if (timeCapReached) return true;
        }

        if (hasReachedCap(ad)) return true;
        if (!hasImpressionsLeft(ad)) return true;
        if (exceedsFrequencyRate(ad)) return true;
        if (matchesPrefetchIndex(ad.targetKeys, now, prefetchIndex)) return true;
        // A null time window fails matchesIdSet, so an ad without a window trips this check.
        if (!isInWeekWindow(ad, currentWeek)) return true;
        if (!isNetworkAllowed(networkType, ad.getFormat())) return true;
        return false;
    }
}
