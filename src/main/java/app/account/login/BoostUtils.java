package app.account.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;

import com.appsflyer.AppsFlyerLib;

import app.session.AcquisitionSource;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.EventRegistry;
import app.tracking.Analytics;
import app.tracking.AnalyticsManager;

import app.sync.AdapterHolder;
import app.sync.ContentSyncManager;
import app.sync.PageTarget;

import api.callback.ApiManager;

import app.feed.DalbeViaCameraFragment;
import app.dalbevia.sys.ActionCallback;
import app.dalbevia.ui.SocialMediaFragment;
import app.model.ActionCommand;
import app.model.ActionType;
import app.model.IntHolder;
import app.official.download.OfficialAppImages;
import app.deeplink.DeepLinkBean;
import app.ui.widget.ParamMap;
import app.ui.widget.TypefaceCache;

import model.feed.DalbeViaBean;
import model.feed.FeedPostBean;
import model.feed.SuperStarBean;
import model.feed.SuperStarProvider;

import quarador.android.a541.R;

import io.swagger.client.ApiException;
import io.swagger.client.CollectionFormats;
import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaPost;
import io.swagger.client.dalbevia.model.DalbeViaPostMeta;
import io.swagger.client.dalbevia.model.DalbeViaSuperstar;
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList;
import io.swagger.client.dalbevia.model.DalbeViaUser;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedMultimediaAspect;
import io.swagger.client.feed.model.FeedStarUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.redemption.RedemptionActivity;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoostUtils {

    public static String chromePackage;
    public static String highlightColor;
    public static String secondaryColor;
    public static List<Fragment> fragments;
    public static long lastTimestamp;

    public static String toJsonValue(Object obj) {
        if (obj == null) {
            return "null";
        }
        if (obj instanceof String) {
            StringBuffer sb = new StringBuffer();
            appendEscapedJson((String) obj, sb);
            return "\"" + sb.toString() + "\"";
        }
        if (obj instanceof Double) {
            if (((Double) obj).isInfinite() || ((Double) obj).isNaN()) {
                return "null";
            }
            return obj.toString();
        }
        if (obj instanceof Float) {
            if (((Float) obj).isInfinite() || ((Float) obj).isNaN()) {
                return "null";
            }
            return obj.toString();
        }
        if (obj instanceof Number) {
            return obj.toString();
        }
        if (obj instanceof Boolean) {
            return obj.toString();
        }
        if (obj instanceof org.json.simple.JSONAware) {
            return ((org.json.simple.JSONAware) obj).toJSONString();
        }
        if (obj instanceof Map) {
            return org.json.simple.JSONObject.toJSONString((Map) obj);
        }
        if (obj instanceof List) {
            return org.json.simple.JSONArray.toJSONString((List) obj);
        }
        return obj.toString();
    }

    public static void appendEscapedJson(String string, StringBuffer sb) {
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            String s;

            switch (c) {
                case '"':
                    s = "\\\"";
                    break;
                case '\\':
                    s = "\\\\";
                    break;
                case '/':
                    s = "\\/";
                    break;
                case '\b':
                    s = "\\b";
                    break;
                case '\f':
                    s = "\\f";
                    break;
                case '\n':
                    s = "\\n";
                    break;
                case '\r':
                    s = "\\r";
                    break;
                case '\t':
                    s = "\\t";
                    break;
                default:
                    if (c >= '\u0000' && c <= '\u001f'
                        || c >= '\u007f' && c <= '\u009f'
                        || c >= '\u2000' && c <= '\u20ff') {
                        s = Integer.toHexString(c);
                        sb.append("\\u");
                        for (int k = 0; k < 4-s.length(); k++) {
                            sb.append('0');
                        }
                        s = s.toUpperCase();
                    } else {
                        sb.append(c);
                        continue;
                    }
                    break;
            }
            sb.append(s);
        }
    }

    public static List<Fragment> buildFragmentList() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        int ord = 0;
        if (SysApplication.instance.isRtlLayout()) { // rtl
            if (AppHelper.appConfig.getSubscription().isEnableMusicTabForSubscriptionListen() || !SysApplication.instance.forcedPremium) {
                fragments.add(ImageFragment.newInstance(ord++));
            }
            fragments.add(SocialMediaFragment.newInstance(ord++));
            fragments.add(ActionFragment.newInstance(ord++));
            fragments.add(NotzzFragment.newInstance(ord++));
            if (!SysApplication.instance.isArtistUser()) {
                fragments.add(DalbeViaCameraFragment.newInstance(ord));
            }
        } else {
            if (!SysApplication.instance.isArtistUser()) {
                fragments.add(DalbeViaCameraFragment.newInstance(ord++));
            }
            fragments.add(NotzzFragment.newInstance(ord++));
            fragments.add(ActionFragment.newInstance(ord++));
            fragments.add(SocialMediaFragment.newInstance(ord++));
            if (AppHelper.appConfig.getSubscription().isEnableMusicTabForSubscriptionListen() || !SysApplication.instance.forcedPremium) {
                fragments.add(ImageFragment.newInstance(ord));
            }
        }

        return fragments;
    }

    public static int indexOfNthNewline(String input, int n) {
        int fromIndex = -1;

        for (int i = 0; i < n+1; i++) {
            fromIndex = input.indexOf("\n", fromIndex + 1);
            if (fromIndex == -1) {
                break;
            }
        }

        return fromIndex;
    }

    public static int findEighthNewline(String str) {
        return indexOfNthNewline(str, 7);
    }

    public static String formatTimeAgo(long begin, long end) {
        return formatTimeAgoFlag(begin, end, true);
    }

    public static String formatTimeAgoFlag(long begin, long end, boolean isShortFormat) {
        if (end == 0) {
            return "";
        }

        long diff = begin - end;
        diff = diff < 0 ? 0 : diff;
        long diffWeeks = TimeUnit.MILLISECONDS.toDays(diff) / 7;
        if (diffWeeks > 0) {
            return diffWeeks + (isShortFormat ? "w" : (diffWeeks > 1 ? " WEEKS AGO" : " WEEK AGO"));
        } else {
            long diffDays = TimeUnit.MILLISECONDS.toDays(diff) % 7;
            if (diffDays > 0) {
                return diffDays + (isShortFormat ? "d" : (diffDays > 1 ? " DAYS AGO" : " DAY AGO"));
            } else {
                long diffHours = TimeUnit.MILLISECONDS.toHours(diff) % 24; // hours of one day
                if (diffHours > 0) {
                    return diffHours + (isShortFormat ? "h" : (diffHours > 1 ? " HOURS AGO" : " HOUR AGO"));
                } else {
                    long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60; // minutes of one hour
                    if (diffMinutes > 0) {
                        return diffMinutes + (isShortFormat ? "m" : (diffMinutes > 1 ? " MINUTES AGO" : " MINUTE AGO"));
                    } else {
                        long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60; // seconds of one minute
                        return diffSeconds + (isShortFormat ? "s" : (diffSeconds > 1 ? " SECONDS AGO" : " SECOND AGO"));
                    }
                }
            }
        }
    }

    public static String formatDuration(long MillisSeconds) {
        return String.format(Locale.US, "%d:%02d", TimeUnit.MILLISECONDS.toMinutes(MillisSeconds), TimeUnit.MILLISECONDS.toSeconds(MillisSeconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(MillisSeconds))
        );
    }

    public static int getBoostPercent() {
        return (int) Double.parseDouble(SysApplication.instance.getAlbumManager().getHeartsText()) / 10;
    }

    public static int countNewlines(CharSequence cs) {
        int count = 0;
        for (int i = 0; i < cs.length(); i++) {
            if (cs.subSequence(i, i + 1).toString().equals(System.getProperty("line.separator"))) {
                count++;
            }
        }
        return count;
    }

    public static boolean hasEnoughBalance(int usdPrice) {
        int coinCount = usdPrice * 10;
        return SysApplication.instance.getAlbumManager().getHeartsValue().compareTo(new BigDecimal(coinCount)) == 1
                || SysApplication.instance.getAlbumManager().getHeartsValue().compareTo(new BigDecimal(coinCount)) == 0;
    }

    // the premium badge of a user: a super fan; for the signed-in user, the own membership
    public static boolean canAccessPremium(Boolean superFan, long userId) {
        if (userId == SysApplication.userId) {
            return SysApplication.instance.isSuperFan();
        }
        return superFan != null && superFan;
    }

    public static boolean canBoost(boolean isOwner, long postId) {
        return !AppHelper.appConfig.getFeed().isBoostDisabled()
                && (isOwner || SysApplication.instance.isCurrentUser(postId));
    }

    public static void setViewPadding(View view, int top, int bottom, int left, int right, Context context) {
        float density = context == null ? 2 : context.getResources().getDisplayMetrics().density;
        int ex_top = (int)(top * density);
        int ex_bottom = (int)(bottom * density);
        int ex_left = (int)(left * density);
        int ex_right = (int)(right * density);
        final View parent = (View)view.getParent();
        parent.post(new ExpandHitAreaRunnable(view, ex_top, ex_left, ex_bottom, ex_right, parent));
    }

    public static boolean hasRequestBody(String requestMethod) {
        return !(requestMethod.equals("GET") || requestMethod.equals("HEAD"));
    }

    public static boolean isModifyingMethod(String requestMethod) {
        return requestMethod.equals("POST") || requestMethod.equals("PATCH") || requestMethod.equals("PUT")
                || requestMethod.equals("DELETE") || requestMethod.equals("MOVE");
    }

    public static boolean isNumeric(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            Double.parseDouble(value);
            return true;
        } catch (final NumberFormatException e) {
            return false;
        }
    }

    public static void trackIapPurchase() {
        SysApplication.instance.getAmplitude().trackEvent("IAP", EventRegistry.getEvent("IAP"));
        EventRegistry.events.remove("IAP");

        HashMap<String, Object> eventData = EventRegistry.getEvent("RevenueIAP");
        String productId = String.valueOf(eventData.get("productId"));
        double price = Double.parseDouble(String.valueOf(eventData.get("price")));
        long orderId = (long) eventData.get("billId");
        String billId = String.valueOf(eventData.get("orderId"));

        JSONObject extraData = new JSONObject();
        try {
            extraData
                    .put("paymentMethodType", "GOOGLE_PLAY")
                    .put("paymentChannelType", "Android")
                    .put("billId", orderId)
                    .put("orderId", billId)
                    .put("shortForumId", SysApplication.shortName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalyticsManager.instance.trackRevenue(productId,
                price * 0.7, "IAP", extraData);

        Map<String, Object> params = new HashMap<>();
        params.put("af_revenue", price);
        params.put("af_content_id", productId);
        params.put("af_content_type", "IAP");
        params.put("af_currency", "USD");
        AppsFlyerLib.getInstance().trackEvent(SysApplication.instance, "af_purchase", params);

        AppEventsLogger.newLogger(SysApplication.instance.getApplicationContext())
                .logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"));

        EventRegistry.events.remove("RevenueIAP");
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (url.startsWith("Http")) {
            url = url.replaceFirst("Http", "http");
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static DeepLinkBean parseDeeplink(String data) {
        if (TextUtils.isEmpty(data)) {
            return new DeepLinkBean();
        }

        DeepLinkBean deeplinkBean = null;

        String url, queryString;
        String[] paths;
        Map<String, String> queryParams = new HashMap<>();

        // check data contains query param or not, then split url(path) and query string
        if (data.contains("?")) {
            url = data.split("\\?")[0];
            paths = url.split("://|/"); // parse ui deeplink and all id
            queryString = data.split("\\?")[1];
            String[] params = queryString.split("&");
            queryParams = new HashMap<>();
            for (String param : params) {
                String[] keyVal = param.split("=");
                if (keyVal.length == 2) {
                    queryParams.put(keyVal[0], keyVal[1]);
                } else {
                    queryParams.put(keyVal[0], null);
                }
            }
        } else {
            url = data;
            paths = url.split("://|/"); // parse ui deeplink and all id
        }

        if (!TextUtils.isEmpty(data) && data.startsWith("esc://" + SysApplication.shortPackName + "/")) {
            if (paths != null) {
                Logger.FOREST.debug("parseEscData(): " + Arrays.toString(paths), new Object[0]);
                deeplinkBean = new DeepLinkBean();
                int last = paths.length - 1;
                // each case falls through to fill the shallower path parts too
                switch (last > 7 ? 7 : last) {
                    case 0:
                        deeplinkBean.prefix = paths[0];
                        break;
                    case 7:
                        deeplinkBean.threadElementId = paths[7];
                    case 6:
                        deeplinkBean.threadPage = paths[6];
                    case 5:
                        deeplinkBean.subElementId = paths[5];
                    case 4:
                        deeplinkBean.subPage = paths[4];
                    case 3:
                        deeplinkBean.elementId = paths[3];
                    case 2:
                        deeplinkBean.ui = paths[2];
                    case 1:
                        deeplinkBean.artistId = paths[1];
                        deeplinkBean.prefix = paths[0];
                        break;
                    default:
                        break;
                }
            }
        } else if (!TextUtils.isEmpty(data) && data.startsWith("escapex://")) {
            if (paths != null) {
                Logger.FOREST.debug("parseEscapexData(): " + Arrays.toString(paths), new Object[0]);
                deeplinkBean = new DeepLinkBean();
                int last = paths.length - 1;
                // each case falls through to fill the shallower path parts too
                switch (last > 9 ? 9 : last) {
                    case 0:
                        deeplinkBean.prefix = paths[0];
                        break;
                    case 9:
                        deeplinkBean.threadElementId = paths[9];
                    case 8:
                        deeplinkBean.threadPage = paths[8];
                    case 7:
                        deeplinkBean.subElementId = paths[7];
                    case 6:
                        deeplinkBean.subPage = paths[6];
                    case 5:
                        deeplinkBean.elementId = paths[5];
                    case 4:
                        deeplinkBean.elementPage = paths[4];
                    case 3:
                        deeplinkBean.artistId = paths[3];
                    case 2:
                        deeplinkBean.forum = paths[2];
                    case 1:
                        deeplinkBean.ui = paths[1];
                        deeplinkBean.prefix = paths[0];
                        break;
                    default:
                        break;
                }
            }
        } else if (!TextUtils.isEmpty(data) && (data.startsWith("http://") || data.startsWith("https://"))) {
            deeplinkBean = new DeepLinkBean();
            deeplinkBean.navType = PageTarget.BROWSER;
        }

        if (deeplinkBean == null) {
            return new DeepLinkBean();
        }

        deeplinkBean.rawLink = data;

        for (Map.Entry<String, String> e : queryParams.entrySet()) { // parse query params
            Logger.FOREST.debug("key = " + e.getKey() + ", value = " + e.getValue(), new Object[0]);
            if (e.getKey().equals("input") && "true".equals(e.getValue())) {
                deeplinkBean.keyboard = true;
            }
        }

        if (deeplinkBean.ui != null) {
            PageTarget page = PageTarget.NONE;
            switch (deeplinkBean.ui) {
                case "feed":
                case "dalbevia":
                    if (deeplinkBean.subElementId != null) {
                        page = "dalbevia".equals(deeplinkBean.ui) ?
                                PageTarget.DALBEVIA_REPLY_PAGE : PageTarget.REPLY_PAGE;
                    } else if (deeplinkBean.subPage != null) {
                        page = "dalbevia".equals(deeplinkBean.ui) ?
                                PageTarget.DALBEVIA_COMMENT_PAGE : PageTarget.COMMENT_PAGE;
                    } else if (deeplinkBean.elementId != null) {
                        page = "dalbevia".equals(deeplinkBean.ui) ?
                                PageTarget.DALBEVIA_SINGLE_PAGE : PageTarget.SINGLE_PAGE;
                    } else {
                        page = "dalbevia".equals(deeplinkBean.ui) ?
                                PageTarget.DALBEVIA_LIST_PAGE : PageTarget.FEED_LIST_PAGE;
                    }
                    break;
                case "star":
                    page = PageTarget.STAR_PAGE;
                    break;
                case "redeem":
                    page = PageTarget.REDEEM;
                    break;
            }
            Logger.FOREST.debug("page: " + page, new Object[0]);
            deeplinkBean.navType = page;
        }

        return deeplinkBean;
    }

    public static boolean isDalbeViaEscUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("esc://" +
                SysApplication.shortPackName + "/" + "dalbevia");
    }

    public static boolean isEscUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("esc://" +
                SysApplication.shortPackName + "/");
    }

    public static void collectTorbetroFiles(File[] parentFiles, List<File> torbetroFiles) {
        Arrays.sort(parentFiles);
        for (File f : parentFiles) {
            if (f.isFile()) {
                Matcher matcher = Pattern.compile("^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_[0,2]_\\d+\\.png$").matcher(f.getName());
                if (matcher.find()) {
                    torbetroFiles.add(f);
                }
            }
        }
    }

    public static String getLocalTorbetroPath(String torbetro) {
        String image;
        if (TextUtils.isEmpty(torbetro)) {
            return "";
        }
        image = torbetro.trim();
        String localImage = "";
        Matcher matcher = Pattern.compile("^([a-z]\\d{3}\\w*)_(\\d{2})_\\d{2}_\\d{2}_([0-2])_\\d+\\.png$").matcher(image);

        if (matcher.find()) {
            String albumName = matcher.group(1);
            String setName = matcher.group(2);
            String pack = "2".equals(matcher.group(3)) ? "c" : "f";
            boolean isExistsTorbetroFolder;
            boolean isExistsTorbetroImage;
            if (albumName.contains("generic")) {
                albumName = "generic";
            }
            isExistsTorbetroFolder = new File(SysApplication.appContext.getCacheDir()
                    + "/stickers/" + albumName).exists();
            Logger.FOREST.debug("isExistsTorbetroFolder - isExists:"
                    + isExistsTorbetroFolder + ", albumName: " + albumName, new Object[0]);
            if (!isExistsTorbetroFolder && albumName.startsWith("a")
                    && albumName.length() > 4) {
                albumName = albumName.substring(4);
            }
            isExistsTorbetroImage = isExistsTorbetroImage(albumName, setName, pack, image);
            if (!isExistsTorbetroImage) {
                if ("f".equals(pack)) {
                    pack = "c";
                } else {
                    pack = "f";
                }
                isExistsTorbetroImage = isExistsTorbetroImage(albumName, setName, pack, image);
            }
            if (isExistsTorbetroImage) {
                localImage = "file://"
                        + SysApplication.appContext.getCacheDir()
                        + "/stickers/"
                        + albumName
                        + "/" + setName
                        + "/" + pack
                        + "/" + image;
            }
        }
        Logger.FOREST.debug("getLocalTorbetroPath: " + localImage, new Object[0]);
        return localImage;
    }

    public static String resolveTorbetroPath(String torbetro) {
        return !TextUtils.isEmpty(torbetro) && !torbetro.startsWith("http") &&
                !torbetro.startsWith("drawable") ? BoostUtils.getLocalTorbetroPath(torbetro) : torbetro;
    }

    public static boolean isExistsTorbetroImage(String albumName, String setName, String pack, String fileName) {
        String filePath = SysApplication.appContext.getCacheDir()
                + "/stickers"
                + "/" + albumName
                + "/" + setName
                + "/" + pack
                + "/" + fileName;
        boolean isExists = new File(filePath).exists();
        Logger.FOREST.debug("isExistsTorbetroImage - isExists:"
                + isExists + ", path: " + filePath, new Object[0]);
        return isExists;
    }

    public static void copyDefaultArticons(Context context) {
        String outputFolder = "default_articons";
        String torbetroTeam = "a000generic";
        unpackStickerAssets(context, outputFolder, torbetroTeam);
    }

    public static void copyStickerFiles(Context context) {
        String outputFolder = "sticker_files";
        String torbetroTeam = SysApplication.shortPackName;
        unpackStickerAssets(context, outputFolder, torbetroTeam);
    }

    public static void unpackStickerAssets(Context context, String targetFolder, String pack) {
        String torbetroTeam = pack;
        try {
            for (String assetFileName : context.getAssets().list(targetFolder)) {
                Matcher matcher = Pattern.compile("^" + pack + "_(\\d{2})_(0[12])\\.zip$").matcher(assetFileName);
                if (matcher.find() && !isStickerZipUnpacked(assetFileName)) {
                    Logger.FOREST.debug("assetFileName: " + assetFileName + " unpack......", new Object[0]);
                    String setName = matcher.group(1);
                    String tempAlbumName = torbetroTeam.contains("generic") ? "generic" : torbetroTeam;
                    String package2 = "01".equals(matcher.group(2)) ? "f" : "c";
                    String parentDirPath = new File(context.getCacheDir() + "/stickers"
                            + "/" + tempAlbumName
                            + "/" + setName, package2).getPath();
                    try {
                        AppHelper.extractZip(context.getAssets().open(targetFolder + File.separator
                                + assetFileName), parentDirPath);
                    } catch (IOException e) {
                        Logger.FOREST.logError(e, "IOException ==", new Object[0]);
                    }
                }
            }
        } catch (IOException e) {
            Logger.FOREST.logError(e, "IOException ==", new Object[0]);
        }
    }

    public static void clearStickerCache(Context context) {
        File stickerCacheFolder = new File(context.getCacheDir() + "/stickers/" + SysApplication.shortPackName);
        AppHelper.deleteRecursively(stickerCacheFolder);
    }

    public static boolean isStickerZipUnpacked(String zipFileName) {
        Matcher matcher = Pattern.compile("^([a-z]\\d{3}\\w*)_(\\d{2})_(0[12])\\.zip$").matcher(zipFileName);
        if (matcher.find()) {
            String albumName = matcher.group(1);
            String tempAlbumName = zipFileName.contains("generic") ? "generic" : albumName;
            String setName = matcher.group(2);
            String pack = "01".equals(matcher.group(3)) ? "f" : "c";
            String pathName = SysApplication.appContext.getCacheDir() + "/stickers"
                    + File.separator
                    + tempAlbumName
                    + File.separator
                    + setName
                    + File.separator
                    + pack;

            File torbetroZipFile = new File(pathName);
            if (torbetroZipFile.exists()) {
                File[] fileList;
                if ((fileList = torbetroZipFile.listFiles()) != null && fileList.length > 0) {
                    Logger.FOREST.verbose("torbetroZipFileName: " + torbetroZipFile
                            + " already unpack", new Object[0]);
                    return true;
                }
            }
        }
        return false;
    }

    public static String getChromePackage(Context context) {
        if (chromePackage != null) {
            return chromePackage;
        }

        PackageManager pm = context.getPackageManager();
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo defaultResolveInfo = pm.resolveActivity(activityIntent, 0);
        String defaultViewHandlerPackageName = null;

        if (defaultResolveInfo != null) {
            defaultViewHandlerPackageName = defaultResolveInfo.activityInfo.packageName;
        }

        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        List<String> packagesSupportingCustomTabs = new ArrayList<>();

        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }

        if (packagesSupportingCustomTabs.isEmpty()) {
            chromePackage = null;
        } else if (packagesSupportingCustomTabs.size() == 1) {
            // There is a single browser that supports Custom Tabs.
            chromePackage = packagesSupportingCustomTabs.get(0);
        } else {
            if (!TextUtils.isEmpty(defaultViewHandlerPackageName)) {
                boolean hasSpecializedHandler = false;
                try {
                    List<ResolveInfo> handlers = context.getPackageManager()
                            .queryIntentActivities(activityIntent, PackageManager.GET_RESOLVED_FILTER);
                    if (handlers != null && handlers.size() != 0) {
                        for (ResolveInfo resolveInfo : handlers) {
                            IntentFilter filter = resolveInfo.filter;
                            if (filter == null || filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0
                                    || resolveInfo.activityInfo == null) {
                                continue;
                            }
                            hasSpecializedHandler = true;
                            break;
                        }
                    }
                } catch (RuntimeException e) {
                    Logger.FOREST.error("Runtime exception while getting specialized handlers", new Object[0]);
                }
                // If the default browser supports custom tabs and there isn't a more specific browser that is used to
                // handle http requests, we return the default browser.
                if (!hasSpecializedHandler && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
                    chromePackage = defaultViewHandlerPackageName;
                    return chromePackage;
                }
            }
            if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                chromePackage = "com.android.chrome";
            } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                chromePackage = "com.chrome.beta";
            } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                chromePackage = "com.chrome.dev";
            } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                chromePackage = "com.google.android.apps.chrome";
            }
        }

        return chromePackage;
    }

    /**
     * ===================== for fan-feed ===============================================================
     */

    public static long parseLongSafe(String value) {
        long longValue;
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            longValue = Double.valueOf(value).longValue();
        } catch (Exception e) {
            Logger.FOREST.warn("getLong - Exception: ", new Object[]{e});
            longValue = 0l;
        }
        return longValue;
    }

    public static DalbeViaBean parseDalbeViaPost(DalbeViaPost dalbeViaPost) {
        if (dalbeViaPost == null) {
            Logger.FOREST.warn("parserDalbeVia DalbeViaPost == null", new Object[0]);
            return null;
        }

        DalbeViaUser user = dalbeViaPost.getUser();
        if (user == null) {
            Logger.FOREST.warn("parserDalbeVia user == null", new Object[0]);
            return null;
        }

        DalbeViaContent content = dalbeViaPost.getContent();
        if (content == null) {
            Logger.FOREST.warn("parserDalbeVia content == null", new Object[0]);
            return null;
        }

        String metadataString = content.getMetadata();
        if (TextUtils.isEmpty(metadataString) || !metadataString.startsWith("{") || !metadataString.endsWith("}")) {
            Logger.FOREST.warn("parserDalbeVia metadataString == null", new Object[0]);
            return null;
        }

        int type = content.getType();
        if (type < 1 || type > 5) {
            Logger.FOREST.warn("parserDalbeVia type == " + type, new Object[0]);
            return null;
        }

        DalbeViaBean dalbeViaBean = new DalbeViaBean();
        dalbeViaBean.postId = dalbeViaPost.getPostId();
        dalbeViaBean.createTime = dalbeViaPost.getCreateTime();
        dalbeViaBean.state = dalbeViaPost.getState();
        dalbeViaBean.sharingLink = dalbeViaPost.getSharingLink();

        dalbeViaBean.userId = user.getMemberAppProfileId();
        dalbeViaBean.userName = user.getDisplayName();
        dalbeViaBean.userIcon = user.getUserIcon();
        dalbeViaBean.isSuperFan = user.getIsSuperfan();

        dalbeViaBean.content = content;
        dalbeViaBean.deepLink = content.getDeeplink();

        dalbeViaBean.type = type;
        try {
            JSONObject metadata = new JSONObject(metadataString);
            dalbeViaBean.photo = metadata.optString("photo");
            dalbeViaBean.photoThumbnail = metadata.optString("photo_thumbnail");
            dalbeViaBean.width = metadata.optInt("width");
            dalbeViaBean.height = metadata.optInt("height");
            switch (type) {
                case 1:
                    dalbeViaBean.videoUrl = metadata.optString("res_link");
                    break;
                case 2:
                    dalbeViaBean.videoUrl = metadata.optString("res_link");
                    dalbeViaBean.liveChannel = metadata.optString("live_channel");
                    break;
                case 5:
                    dalbeViaBean.music = metadata.optString("music");
                    break;
            }

            if (metadata.has("media_meta")) {
                JSONObject mediaMeta = metadata.getJSONObject("media_meta");
                if (mediaMeta.has("photo_size")) {
                    dalbeViaBean.shareCount = mediaMeta.getJSONObject("photo_size").getInt("width");
                    dalbeViaBean.likeCount = mediaMeta.getJSONObject("photo_size").getInt("height");
                } else if (mediaMeta.has("video_size")) {
                    dalbeViaBean.shareCount = mediaMeta.getJSONObject("video_size").getInt("width");
                    dalbeViaBean.likeCount = mediaMeta.getJSONObject("video_size").getInt("height");
                }
            }
        } catch (JSONException e) {
            Logger.FOREST.logError(e, "parserDalbeVia JSONException == ", new Object[0]);
        }

        DalbeViaPostMeta dalbeViaPostMeta = dalbeViaPost.getMeta();
        if (dalbeViaPostMeta != null) {
            if (dalbeViaPostMeta.getSuperstarCount() > 0) {
                dalbeViaBean.superstarCount = dalbeViaPostMeta.getSuperstarCount();
            }
            dalbeViaBean.selfSuperstarCount = dalbeViaPostMeta.getSelfSuperstarCount();
            if (dalbeViaPostMeta.getCommentCount() > 0) {
                dalbeViaBean.commentCount = dalbeViaPostMeta.getCommentCount();
            }
            dalbeViaBean.engagementCount = dalbeViaPostMeta.getEngagementCount();
            dalbeViaBean.topComments = dalbeViaPostMeta.getTopComments();
        }

        return dalbeViaBean;
    }

    public static void openDalbeViaItem(Context context, DalbeViaBean dalbeViaBean, HashMap<String, Object> extraMap) {
        if (isNullArg(dalbeViaBean, "DalbeViaBean")) {
            return;
        }

        SysApplication.instance.getDialogManager().updateFeed(dalbeViaBean, SysApplication.instance.getDialogManager().getState());
        openDalbeViaComment(context, dalbeViaBean.postId, extraMap);
    }

    public static void openDalbeViaComment(Context context, long dalbeViaId, HashMap<String, Object> extraMap) {
        Logger.FOREST.debug("openDalbeViaComment dalbeViaId: " + dalbeViaId, new Object[0]);
        if (isNullArg(context, "Context")) return;
        Intent intent = createActivityIntent(context, DalbeViaCommentActivity.class, ApiManager.PageType.TYPE_DALBEVIA);
        intent.putExtra("dalbeViaId", dalbeViaId);
        if (extraMap != null) {
            if (extraMap.containsKey("source")) {
                intent.putExtra("source", extraMap.get("source").toString());
            }
            if (extraMap.containsKey("mentionUserId") && extraMap.containsKey("mentionName") && extraMap.get("mentionName") != null) {
                intent.putExtra("mentionUserId", (long)extraMap.get("mentionUserId"));
                intent.putExtra("mentionName", (String) extraMap.get("mentionName"));
                intent.putExtra("zoomVideoToSmall", true);
            } else if (extraMap.containsKey("zoomVideoToSmall")) {
                intent.putExtra("zoomVideoToSmall", (boolean)extraMap.get("zoomVideoToSmall"));
            }
        }
        if (SysApplication.isLoggedIn) context.startActivity(intent);
    }

    public static void openDalbeViaReplyFromComment(Context context, DalbeViaComment comment) {
        if (isNullArg(context, "Context")) return;
        if (isNullArg(comment, "DalbeViaComment")) return;
        openDalbeViaReply(context, comment.getPostId(), comment.getCommentId(), null);
    }

    public static void openDalbeViaReply(Context context, long dalbeViaId, long dalbeViaCommentId, HashMap<String, Object> extraMap) {
        Logger.FOREST.debug("openDalbeViaReply dalbeViaId: " + dalbeViaId
                        + ", dalbeViaCommentId: " + dalbeViaCommentId, new Object[0]);
        if (isNullArg(context, "Context")) return;
        Intent intent = createActivityIntent(context, DalbeViaReplyActivity.class, ApiManager.PageType.TYPE_NONE);
        intent.putExtra("dalbeViaId", dalbeViaId);
        intent.putExtra("dalbeViaCommentId", dalbeViaCommentId);
        if (extraMap != null) {
            if (extraMap.containsKey("source")) {
                intent.putExtra("source", String.valueOf(extraMap.get("source")));
            }
            if (extraMap.containsKey("mentionUserId") && extraMap.containsKey("mentionName") && extraMap.get("mentionName") != null) {
                intent.putExtra("mentionUserId", (long) extraMap.get("mentionUserId"));
                intent.putExtra("mentionName", String.valueOf(extraMap.get("mentionName")));
            }
            if (extraMap.containsKey("isPopupKeyboard")) {
                intent.putExtra("isPopupKeyboard", (boolean) extraMap.get("isPopupKeyboard"));
            }
        }
        if (SysApplication.isLoggedIn) context.startActivity(intent);
    }

    public static boolean isImageResource(String photo) {
        return !TextUtils.isEmpty(photo) && (photo.startsWith("http") || photo.startsWith("drawable")
                || photo.matches("^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_[0-2]_\\d+\\.png$"));
    }

    public static String getDalbeViaImageUrl(String metadataString) {
        if (TextUtils.isEmpty(metadataString)) return null;
        try {
            JSONObject metadata = new JSONObject(metadataString);
            String photoUrl = metadata.optString("photo");
            if (!TextUtils.isEmpty(photoUrl)) return photoUrl;
            else {
                photoUrl = metadata.optString("torbetro");
                if (!TextUtils.isEmpty(photoUrl)) return photoUrl;
            }
        } catch (JSONException e) {
            Logger.FOREST.logError(e, "parserDalbeVia JSONException == ", new Object[0]);
        }
        return null;
    }

    public static void openStarBoardDalbeVia(Context activity, DalbeViaBean dalbeViaBean) {
        if (isNullArg(dalbeViaBean, "DalbeViaBean")) {
            return;
        }
        long dalbeViaId = dalbeViaBean.postId;
        if (dalbeViaId <= 0) {
            return;
        }
        SysApplication.instance.getDialogManager().updateFeed(dalbeViaBean, SysApplication.instance.getDialogManager().getState());
        Logger.FOREST.debug("openStarBoardPage dalbeViaId: " + dalbeViaId, new Object[0]);
        if (isNullArg(activity, "Context")) return;
        Intent intent = createActivityIntent(activity, StarBoardActivity.class, ApiManager.PageType.TYPE_NONE);
        intent.putExtra("dalbeViaId", dalbeViaId);
        if (SysApplication.isLoggedIn) activity.startActivity(intent);
    }

    public static boolean isWebOrEscUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (url.startsWith("esc://" + SysApplication.shortPackName + "/")) {
            return true;
        }
        if (url.startsWith("Http")) {
            url = url.replaceFirst("Http", "http");
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static String unescapeUnicode(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("\\\\u([0-9A-Fa-f]{4})");
        Matcher matcher = pattern.matcher(input.trim());

        while (matcher.find()) {
            String group = matcher.group(1);

            try {
                int ch = Integer.parseInt(group, 16);
                matcher.appendReplacement(sb, "");
                sb.appendCodePoint(ch);
            } catch (NumberFormatException e) {
                Logger.FOREST.debug("NumberFormatException = " + e, new Object[0]);
            }
        }

        matcher.appendTail(sb);
        return sb.toString();
    }

    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            int digitCount4 = count / 1000;
            int digitCount3 = (count % 1000) / 100;
            return digitCount3 > 0 ? String.valueOf(digitCount4 + "." + digitCount3 + "K")
                    : String.valueOf(digitCount4 + "K");
        } else if (count < 1000000) {
            int digitCount5 = count / 1000;
            return String.valueOf(digitCount5 + "K");
        } else if (count < 10000000) {
            int digitCount7 = count / 1000000;
            int digitCount6 = (count % 1000000) / 100000;
            return digitCount6 > 0 ? String.valueOf(digitCount7 + "." + digitCount6 + "M")
                    : String.valueOf(digitCount7 + "M");
        } else {
            int digitCount8 = count / 1000000;
            return String.valueOf(digitCount8 + "M");
        }
    }

    public static String formatSignedCount(int count, boolean signed) {
        String sign = signed ? "+" : "";

        String result;
        if (count < 1000) {
            result = sign + String.valueOf(count);
        } else {
            int divider = 1000;
            int digitCount4 = count / divider;
            int digitCount3 = (count % divider) / 100;
            result = digitCount3 > 0 ? String.valueOf(sign + digitCount4 + "." + digitCount3 + "K")
                    : String.valueOf(sign + digitCount4 + "K");
        }

        return result;
    }

    public static void createNotificationChannel(Context context) {

        // create the (Android) notification channel
        // available as of Android 8.0 (Oreo/26)
        if (Build.VERSION.SDK_INT >= 26) {

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = context.getString(R.string.contentChannelNotify);
            String channelName = context.getString(R.string.SettingPushNotiMessage);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);

            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    public static PopupWindow createBoostOptionPopup(Context context) {

        View contentView = View.inflate(context, R.layout.boost_option_layout, null);
        TextView messageTextView = contentView.findViewById(R.id.tvBoostOptionMessage);

        String officialAppImageName = OfficialAppImages.instance.getArtistName(context);
        String boostOptionMessageForEveryone = context.getString(R.string.boost_message_everyone);
        String boostOptionMessageForOtherArtists = String.format(context.getResources().getString(R.string.boost_message), officialAppImageName);

        messageTextView.setText("Example Artist".equals(officialAppImageName) ? boostOptionMessageForEveryone : boostOptionMessageForOtherArtists);

        PopupWindow popupWindow = new PopupWindow(context);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // touch outside dismiss popup
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        return popupWindow;
    }

    public static PopupWindow createBoostExplainPopup(Context context, View.OnClickListener confirmListener) {
        View contentView = View.inflate(context, R.layout.boost_explain_layout, null);
        TextView messageTextView = contentView.findViewById(R.id.tvBoostExplainMessage);
        TextView confirmTextView = contentView.findViewById(R.id.tvBoostExplainButton);

        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.color_playlist_group_background), 242)));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        String officialAppImageName = OfficialAppImages.instance.getArtistName(context);
        String firstBoostMessageForEveryone = context.getString(R.string.first_boost_message_everyone);
        String firstBoostMessageForOtherArtists = String.format(context.getString(R.string.first_boost_message), officialAppImageName);

        StringBuilder message = new StringBuilder();
        message.append(("Example Artist".equals(officialAppImageName) ?
                firstBoostMessageForEveryone : firstBoostMessageForOtherArtists));
        message.append("<b> ");
        message.append(context.getString(R.string.boost_exchange_rate));
        message.append("</b>");

        messageTextView.setText(Html.fromHtml(message.toString()));
        messageTextView.setTextColor(ContextCompat.getColor(context, R.color.color_super_star_popup_window_message));

        confirmTextView.setText(context.getString(R.string.first_boost_button));
        confirmTextView.setTextColor(ContextCompat.getColor(context, R.color.color_super_star_popup_window_confirm));
        confirmTextView.setOnClickListener(new DismissOnClickListener(confirmListener, popupWindow));

        return popupWindow;
    }

    public static Spanned buildStyledMessage(String boldPart, String plainPart) {
        String result = "";
        if (!TextUtils.isEmpty(boldPart)) {
            result += "<b><font color='";
            if (TextUtils.isEmpty(highlightColor)) {
                highlightColor = "#" + Integer.toHexString(ContextCompat.getColor(SysApplication.instance, R.color.main_color)).substring(2);
            }
            result += highlightColor;
            result += "'>";
            result += boldPart;
            result += "</font></b> ";
        }
        if (!TextUtils.isEmpty(plainPart)) {
            result += "<font color='";
            if (TextUtils.isEmpty(secondaryColor)) {
                secondaryColor = "#" + Integer.toHexString(ContextCompat.getColor(SysApplication.instance, R.color.secondary_color)).substring(2);
            }
            result += secondaryColor;
            result += "'>";
            result += BoostUtils.unescapeUnicode(plainPart).replace("\n", "<br>").replace("  ", " &nbsp;");
            result += "</font>";
        }
        return Html.fromHtml(result);
    }

    public static void applyTypeface(TextView view, String fontPath, int style, Context context) {
        if (fontPath != null && view != null) {
            Typeface typeface = TypefaceCache.typefaces.get(fontPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                    TypefaceCache.typefaces.put(fontPath, typeface);
                } catch (Exception e) {
                    typeface = null;
                }
            }
            if (typeface != null) {
                view.setTypeface(typeface, style);
            }
        }
    }

    public static void applyCustomFont(TextView view, Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, mobi.quarador.music.kristineelezaj.R.styleable.CustomFont);
        String textStyle;
        int style;
        if (attrs != null
                && !TextUtils.isEmpty(textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                "textStyle"))) {
            style = Integer.decode(textStyle);
        } else {
            style = 0;
        }
        applyTypeface(view, array.getString(0), style, context);
        array.recycle();
    }

    public static Intent createActivityIntent(Context context, Class<?> cls, ApiManager.PageType pageType) {
        Intent intent = new Intent(context, cls);
        SysApplication.instance.setCurrentDalbeVia(SysApplication.isLoggedIn ? null : () -> context.startActivity(intent));
        if (!SysApplication.isLoggedIn) {
            LoginManager2.INSTANCE.startLogin(pageType);
        }
        return intent;
    }

    public static boolean isNullArg(Object arg, String argName) {
        if (arg == null) {
            Logger.FOREST.warn("isNull: " + argName, new Object[0]);
            return true;
        } else {
            return false;
        }
    }

    public static void openActivityIfReady(Context context, Class<?> cls, ApiManager.PageType pageType) {
        if (isNullArg(context, "Context")) {
            return;
        }
        if (isNullArg(cls, "cls")) return;
        Intent intent = createActivityIntent(context, cls, pageType);
        if (SysApplication.isLoggedIn) context.startActivity(intent);
    }

    public static void openFeedSinglePage(Context context, long feedId, HashMap<String, Object> extraMap) {
        Logger.FOREST.debug("openFeedSinglePage feedId: " + feedId, new Object[0]);
        if (isNullArg(context, "Context")) return;
        Intent intent = createActivityIntent(context, NotzzSinglePageActivity.class, ApiManager.PageType.TYPE_NONE);
        intent.putExtra("postId", feedId);
        if (extraMap != null) {
            if (extraMap.containsKey("source")) {
                intent.putExtra("source", String.valueOf(extraMap.get("source")));
            }
            if (extraMap.containsKey("isPopupSuperstarExplain")) {
                intent.putExtra("isPopupSuperstarExplain", (boolean) extraMap.get("isPopupSuperstarExplain"));
            }
        }
        if (SysApplication.isLoggedIn) context.startActivity(intent);
    }

    public static void openFeedItem(Context context, FeedPostBean feedBean, HashMap<String, Object> extraMap) {
        if (isNullArg(feedBean, "feedBean")) return;
        SysApplication.instance.getPostViewModel().updatePost(feedBean, SysApplication.instance.getPostViewModel().getState());
        openFeedComment(context, feedBean.getPostId(), extraMap);
    }

    public static void openFeedCommentModel(Context context, FeedComment feedComment, HashMap<String, Object> extraMap) {
        if (isNullArg(context, "Context")) return;
        if (isNullArg(feedComment, "feedComment")) return;
        openFeedReply(context, feedComment.getPostId(), feedComment.getCommentId(), extraMap);
    }

    public static void openFeedComment(Context context, long postId, HashMap<String, Object> extraMap) {
        Logger.FOREST.debug("openFeedComment postId: " + postId, new Object[0]);
        if (isNullArg(context, "Context")) return;
        Intent intent = createActivityIntent(context, CommentActivity.class, ApiManager.PageType.TYPE_FEED_CONTENT);
        intent.putExtra("postId", postId);
        if (extraMap != null) {
            if (extraMap.containsKey("source")) {
                intent.putExtra("source", String.valueOf(extraMap.get("source")));
            }
            if (extraMap.containsKey("mentionUserId") && extraMap.containsKey("mentionName") && extraMap.get("mentionName") != null) {
                intent.putExtra("mentionUserId", (long) extraMap.get("mentionUserId"));
                intent.putExtra("mentionName", String.valueOf(extraMap.get("mentionName")));
                intent.putExtra("zoomVideoToSmall", true);
            } else if (extraMap.containsKey("zoomVideoToSmall")) {
                intent.putExtra("zoomVideoToSmall", (boolean)extraMap.get("zoomVideoToSmall"));
            }
            if (extraMap.containsKey("isPopupKeyboard")) {
                intent.putExtra("isPopupKeyboard", (boolean) extraMap.get("isPopupKeyboard"));
            }
        }
        if (SysApplication.isLoggedIn) context.startActivity(intent);
    }

    public static void openFeedReply(Context context, long postId, long commentId, HashMap<String, Object> extraMap) {
        Logger.FOREST.debug("openFeedReply postId: " + postId + ", commentId: " + commentId, new Object[0]);
        if (isNullArg(context, "Context")) return;
        Intent intent = createActivityIntent(context, CommentReplyActivity.class, ApiManager.PageType.TYPE_NONE);
        intent.putExtra("postId", postId);
        intent.putExtra("commentId", commentId);
        if (extraMap != null) {
            if (extraMap.containsKey("source")) {
                intent.putExtra("source", String.valueOf(extraMap.get("source")));
            }
            if (extraMap.containsKey("mentionUserId") && extraMap.containsKey("mentionName") && extraMap.get("mentionName") != null) {
                intent.putExtra("mentionUserId", (long) extraMap.get("mentionUserId"));
                intent.putExtra("mentionName", String.valueOf(extraMap.get("mentionName")));
            }
            if (extraMap.containsKey("isPopupKeyboard")) {
                intent.putExtra("isPopupKeyboard", (boolean) extraMap.get("isPopupKeyboard"));
            }
        }
        if (SysApplication.isLoggedIn) context.startActivity(intent);
    }

    public static void openStarBoardFeed(Context activity, FeedPostBean feedBean) {
        if (isNullArg(feedBean, "feedBean")) {
            return;
        }
        long feedId = feedBean.getPostId();
        if (feedId <= 0) {
            return;
        }
        SysApplication.instance.getPostViewModel().updatePost(feedBean, SysApplication.instance.getPostViewModel().getState());
        Intent intent = createActivityIntent(activity, StarBoardActivity.class, ApiManager.PageType.TYPE_NONE);
        intent.putExtra("feedId", feedId);
        if (SysApplication.isLoggedIn) activity.startActivity(intent);
    }

    public static void showConfirmDialogWithActions(final Context context, final String message, final String leftBtnText, final String rightBtnText, final LoginStateListener loginStateListener) {
        showTwoButtonDialog(context, null, message, leftBtnText, rightBtnText, loginStateListener);
    }

    public static void showTwoButtonDialogSimple(final Context context,
                                                 final String title,
                                                 final String message,
                                                 final String cancel,
                                                 final View.OnClickListener actionListener,
                                                 final boolean isCancelAble) {
        showTwoButtonDialogWithActions(context, title, message, cancel, actionListener, null, null, Orientation.HORIZONTAL, isCancelAble);
    }

    public static void showTwoButtonDialogWithActions(final Context context,
                                                      final String title,
                                                      final String message,
                                                      final String actionMsgOne,
                                                      final View.OnClickListener actionListenerOne,
                                                      final String actionMsgTwo,
                                                      final View.OnClickListener actionListenerTwo,
                                                      final Orientation orientation,
                                                      final boolean isCancelAble) {
        // use for when you'd like to add a message and provide two actions to the user
        if (context == null) {
            Logger.FOREST.warn("twoButtonWithLongActions - context is null", new Object[0]);
            return;
        }
        View actionTwoButtonLayout = LayoutInflater.from(context).inflate(
                orientation == Orientation.HORIZONTAL ? R.layout.dialog_two_horizontal_buttons : R.layout.dialog_two_vertical_buttons
                , null);
        TextView tvTitle = actionTwoButtonLayout.findViewById(R.id.tvTitle);
        TextView tvMessage = actionTwoButtonLayout.findViewById(R.id.tvMessage);
        TextView tvVActionOne = actionTwoButtonLayout.findViewById(R.id.tvPositiveButton);
        TextView tvVActionTwo = actionTwoButtonLayout.findViewById(R.id.tvNegativeButton);
        // Title and Message
        // show title or not
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(message);
        // Action One
        if (TextUtils.isEmpty(actionMsgOne)) {
            tvVActionOne.setVisibility(View.GONE);
        } else {
            tvVActionOne.setText(actionMsgOne);
            tvVActionOne.setVisibility(View.VISIBLE);
        }
        // Action Two
        if (TextUtils.isEmpty(actionMsgTwo)) {
            tvVActionTwo.setVisibility(View.GONE);
        } else {
            tvVActionTwo.setText(actionMsgTwo);
            tvVActionTwo.setVisibility(View.VISIBLE);
        }

        AlertDialog dialog = new AlertDialog.Builder(context).setView(actionTwoButtonLayout).create();
        dialog.setCanceledOnTouchOutside(true);
        tvVActionOne.setOnClickListener((view) -> {
            dialog.dismiss();
            if (actionListenerOne != null) {
                actionListenerOne.onClick(view);
            }
        });
        tvVActionTwo.setOnClickListener((view) -> {
            dialog.dismiss();
            if (actionListenerTwo != null) {
                actionListenerTwo.onClick(view);
            }
        });
        dialog.setCancelable(isCancelAble);
        showDialogSafely(dialog);
    }

    public static void showConfirmDialog(final Context context, final String title, final String message, final String confirmText, final SignInListener signInListener) {
        showConfirmDialogFull(context, title, message, confirmText, -1, true, signInListener);
    }

    public static void showConfirmDialogFull(final Context context, final String title, final String message,
                                             final String confirmText, final int confirmTextViewColor, final boolean cancelable, final SignInListener signInListener) {
        // title, message, actionText can be null or empty string
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View confirmDialogLayout = LayoutInflater.from(context).inflate(R.layout.common_comfirm_dialog, null);
        builder.setView(confirmDialogLayout);
        AlertDialog confirmDialog = builder.create();
        if (cancelable) {
            confirmDialog.setCanceledOnTouchOutside(true);
        } else {
            confirmDialog.setCancelable(false);
        }

        TextView titleTextView = confirmDialogLayout.findViewById(R.id.tvTitle);
        TextView messageTextView = confirmDialogLayout.findViewById(R.id.tvMessage);
        TextView confirmTextView = confirmDialogLayout.findViewById(R.id.tvOk);

        if (confirmTextViewColor != -1) {
            confirmTextView.setTextColor(confirmTextViewColor);
        }

        // title
        String titleContent = "";
        if (!TextUtils.isEmpty(title)) {
            titleContent = title;
        }

        // message
        String messageContent = "";
        if (!TextUtils.isEmpty(message)) {
            messageContent = message;
        }

        // setup layout
        if (TextUtils.isEmpty(titleContent)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(titleContent);
        }

        messageTextView.setText(messageContent);

        // action text
        String actionContent = "";
        if (!TextUtils.isEmpty(confirmText)) {
            actionContent = confirmText;
        }
        confirmTextView.setText(actionContent);

        setViewPadding(confirmTextView, 50, 20, 20, 20, context);

        confirmTextView.setOnClickListener((v) -> {
            confirmDialog.dismiss();
            if (signInListener != null) {
                signInListener.onSignedIn();
            }
        });

        if (signInListener instanceof CancelableListener) {
            confirmDialog.setOnCancelListener(new DialogCancelListener(signInListener));
        }

        showDialogSafely(confirmDialog);
    }

    /**
     * The confirm button of a boost dialog: the dialog closes, then the listener goes on with the
     * boost.
     */
    public static void onDialogPositiveClick(AlertDialog dialog, SignInListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSignedIn();
        }
    }

    public static String formatUrlWithQuery(HttpUrl httpUrl) {
        String url = httpUrl.encodedPath();
        String query = httpUrl.query();
        if (query != null) {
            url += "?" + query;
        }
        return url;
    }

    public static String findStickerValue(Map<String, Object> map) {
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Map<String, String> value = entry.getValue() instanceof Map ? (Map<String, String>) entry.getValue() : null;
                if (value != null && "STICKER".equals(String.valueOf(value.get("type")))) {
                    return String.valueOf(value.get("value"));
                }
            }
        }
        return "";
    }

    public static LongSparseArray<List<SuperStarBean>> mapSuperstarLists(List<DalbeViaSuperstarList> dalbeViaSuperstarLists) {
        LongSparseArray<List<SuperStarBean>> superstarPostList = new LongSparseArray<>();
        for (DalbeViaSuperstarList list : dalbeViaSuperstarLists) {
            long postId = list.getPostId();
            List<DalbeViaSuperstar> superstars = list.getSuperstarList();
            if (superstars == null) {
                continue;
            }

            List<SuperStarBean> superStarList = new ArrayList<>();
            for (DalbeViaSuperstar superstar : superstars) {
                if (superstar == null) {
                    continue;
                }

                SuperStarBean superstarBean = new SuperStarBean();
                superstarBean.postId = postId;
                superstarBean.userId = superstar.getMemberAppProfileId();
                superstarBean.superFan = superstar.getSuperfan();
                superstarBean.userName = superstar.getNickName();
                superstarBean.userIcon = superstar.getUserIcon();
                superstarBean.starCount = superstar.getSuperstar();
                superstarBean.setLastCommentId(superstar.getLastCommentId());
                superStarList.add(superstarBean);
            }
            superstarPostList.put(postId, superStarList);
        }
        return superstarPostList;
    }

    public static void startActivityWithPage(Context context, Class target, int page) {
        if (!SysApplication.instance.isSuperFan() && !SysApplication.instance.isArtistUser()) {
            context.startActivity(new Intent(context, target).putExtra("INTENT_EXTRA_PAGE", page));
        }
    }

    public static void showNeverAskAgainDialog(Context context, String message, SignInListener signInListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.never_ask_again, null);
        final CheckBox cbNeverAsk = view.findViewById(R.id.cbNeverAsk);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setView(view).setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialog, id) -> {
            dialog.dismiss();
            if (signInListener != null) {
                signInListener.onSignedIn();
            }
            if (cbNeverAsk.isChecked()) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("backgroundUploadNeverRemind", true);
                editor.apply();
            }
        });

        AlertDialog dialog = builder.create();
        showDialogSafely(dialog);
    }

    public static void showBlockReasonDialog(Context context, String eventName, EventBuilder eventParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.feed_block_message);
        builder.setItems(R.array.block_reason, (dialog, which) -> {
            TypedArray reasons = context.getResources().obtainTypedArray(R.array.block_reason);
            int resourceId = reasons.getResourceId(which, 0);
            reasons.recycle();
            if (resourceId == R.string.feed_block_abusive) {
                Analytics analytics = SysApplication.instance.getAmplitude();
                eventParams.withParam("message", "abusive");
                analytics.trackEvent(eventName, eventParams);
                AppHelper.makeCustomToast(context, context.getResources().getText(R.string.Comment_Report_Toast_Text), Toast.LENGTH_SHORT).show();
            } else if (resourceId == R.string.feed_block_spam) {
                Analytics analytics = SysApplication.instance.getAmplitude();
                eventParams.withParam("message", "spam");
                analytics.trackEvent(eventName, eventParams);
                AppHelper.makeCustomToast(context, context.getResources().getText(R.string.Comment_Report_Toast_Text), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        showDialogSafely(dialog);
    }

    public static void showTwoButtonDialog(final Context context,
                                            final String title,
                                            final String message,
                                            final String leftBtnText,
                                            final String rightBtnText,
                                            final LoginStateListener loginStateListener) {
        showTwoButtonDialogColored(context, title, message, leftBtnText, rightBtnText, -1, loginStateListener);
    }

    public static void showTwoButtonDialogColored(final Context context,
                                                  final String title,
                                                  final String message,
                                                  final String leftBtnText,
                                                  final String rightBtnText,
                                                  final int buttonTextColor,
                                                  final LoginStateListener loginStateListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View twoButtonDialogLayout = LayoutInflater.from(context).inflate(R.layout.common_comfirm_dialog_two_button, null);
        builder.setView(twoButtonDialogLayout);
        AlertDialog twoButtonDialog = builder.create();
        twoButtonDialog.setCanceledOnTouchOutside(true);
        TextView titleTextView = twoButtonDialogLayout.findViewById(R.id.tvTitle);
        TextView messageTextView = twoButtonDialogLayout.findViewById(R.id.tvMessage);
        final TextView leftBtn = twoButtonDialogLayout.findViewById(R.id.tvLeft);
        final TextView rightBtn = twoButtonDialogLayout.findViewById(R.id.tvRight);
        if (buttonTextColor != -1) {
            leftBtn.setTextColor(buttonTextColor);
            rightBtn.setTextColor(buttonTextColor);
        }

        setViewPadding(leftBtn, 50, 20, 20, 20, context);
        setViewPadding(rightBtn, 50, 20, 20, 20, context);

        // title
        String titleContent = "";
        if (!TextUtils.isEmpty(title)) {
            titleContent = title;
        }

        // message
        String messageContent = "";
        if (!TextUtils.isEmpty(message)) {
            messageContent = message;
        }

        // setup layout
        if (TextUtils.isEmpty(titleContent)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(titleContent);
        }

        messageTextView.setText(messageContent);

        // action text
        String leftContent = "";
        if (!TextUtils.isEmpty(leftBtnText)) {
            leftContent = leftBtnText;
        }
        leftBtn.setText(leftContent);

        String rightContent = "";
        if (!TextUtils.isEmpty(rightBtnText)) {
            rightContent = rightBtnText;
        }
        rightBtn.setText(rightContent);

        leftBtn.setOnClickListener(v -> {
            twoButtonDialog.dismiss();
            if (loginStateListener != null) {
                loginStateListener.onLoggedOut();
            }
        });

        rightBtn.setOnClickListener(v -> {
            twoButtonDialog.dismiss();
            if (loginStateListener != null) {
                loginStateListener.onLoggedIn();
            }
        });

        showDialogSafely(twoButtonDialog);
    }

    public static void openPageOrRun(Context activity, ApiManager.PageType pageType, ActionCallback action) {
        if (SysApplication.isLoggedIn) {
            if (action != null) {
                action.run();
            }
        } else {
            if (isNullArg(activity, "Context")) {
                return;
            }
            LoginManager2.INSTANCE.startLogin(pageType);
        }
    }

    public static void openUploadActivity(Context context, long postId, long userId, String userName) {
        if (SysApplication.instance.isArtistUser()) {
            Intent intent = new Intent(context, NotzzUploadActivity.class);
            String deepLink = "esc://" + SysApplication.shortPackName + "/dalbevia/" + postId;
            intent.putExtra("deeplink", deepLink);
            intent.putExtra("userId", userId);
            intent.putExtra("userName", userName);
            ((MainActivity) context).setPendingIntent(intent);
        }
    }

    public static int getBoostTop1Stars(SuperStarBean firstUser, long userId, int userStarCount) {
        Logger.FOREST.verbose("getBoostTop1Stars - firstUser: " + firstUser + ", userId: " + userId + ", userStars: " + userStarCount, new Object[0]);
        if (firstUser == null) {
            return 1;
        }
        if (firstUser.userId == userId) {
            return 0;
        }
        // to be in first place must be higher than the 1st ranked person
        int starCount = firstUser.starCount - userStarCount + 1;
        starCount = starCount < 1 ? 1 : starCount;
        return starCount;
    }

    public static void openSubscribe(Context context, ApiManager.PageType pageType) {
        Class target;
        if (AppHelper.appConfig.getSubscriptionGoDeals() != null && AppHelper.appConfig.getSubscriptionGoDeals().isEnable()) {
            target = SubscribeGoDealsActivity.class;
        } else {
            target = SubscribeActivity.class;
        }
        openActivityIfReady(context, target, pageType);
    }

    public static void showApiException(Activity activity, ApiException ex) {
        if (activity == null || ex == null || activity.isFinishing()) {
            return;
        }

        int responseCode = ex.getCode();
        int reason;
        if (responseCode == 999) {
            String reasonText= SysApplication.instance.getString(R.string.err_feed_upload_server_no_response)
                    + "(" + responseCode + ")";
            AppHelper.makeCustomToast(SysApplication.instance, reasonText, Toast.LENGTH_SHORT).show();
        } else if (responseCode == 404) {
            // nothing is shown for 404
        } else {
            // get real reason
            reason = 0;
            try {
                JSONObject responseJSONObject = new JSONObject(ex.getResponseBody());
                reason = responseJSONObject.optInt("code");
                if (reason == 0) {
                    reason = responseJSONObject.optInt("error");
                }
            } catch (Exception e) {
                Logger.FOREST.logError(e, "showApiException: ", new Object[0]);
            }

            if (reason == 0) {
                reason = responseCode;
            }

            // show in Toast or Alert
            if (responseCode == 989 || reason == 110001) {
                String reasonText = SysApplication.instance.getString(R.string.ReLogin) + "(" + reason + ")";
                AppHelper.makeCustomToast(SysApplication.instance, reasonText, Toast.LENGTH_SHORT).show();
            } else {
                if (reason > 0) {
                    String reasonText = activity.getString(R.string.err_feed_upload_server_no_response)
                            + "(" + reason + ")";
                    showConfirmDialog(activity, null, reasonText,
                            activity.getString(R.string.ok), null);
                }
            }
        }

    }

    public static void showIconChangeDialog(Context context, String officialAppNickName, @DrawableRes int old, @DrawableRes int newOne, View.OnClickListener keepActionListener, View.OnClickListener changeActionListener) {
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View confirmDialogLayout = LayoutInflater.from(context).inflate(R.layout.oa_icon_dialog, null);
        builder.setView(confirmDialogLayout);
        AlertDialog confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(true);

        TextView messageTextView = confirmDialogLayout.findViewById(R.id.tvMessage);
        messageTextView.setText(String.format(context.getString(R.string.OAIconchangeDBText), officialAppNickName));

        ImageView oldOAIconImageView = confirmDialogLayout.findViewById(R.id.ivCurrentIcon);
        oldOAIconImageView.setImageResource(old);
        ImageView newOAIconImageView = confirmDialogLayout.findViewById(R.id.ivNewIcon);
        newOAIconImageView.setImageResource(newOne);

        TextView keepIconButton = confirmDialogLayout.findViewById(R.id.tvLeft);
        TextView changeIconButton = confirmDialogLayout.findViewById(R.id.tvRight);

        // set click area padding
        setViewPadding(keepIconButton, 50, 20, 20, 20, context);
        setViewPadding(changeIconButton, 50, 20, 20, 20, context);

        keepIconButton.setOnClickListener((v) -> {
            confirmDialog.dismiss();
            if (keepActionListener != null) {
                keepActionListener.onClick(v);
            }
        });
        changeIconButton.setOnClickListener((v) -> {
            confirmDialog.dismiss();
            if (changeActionListener != null) {
                changeActionListener.onClick(v);
            }
        });

        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        showDialogSafely(confirmDialog);
    }

    public static void showDialogSafely(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                Logger.FOREST.logError(e, "show - e: ", new Object[0]);
            }
        }
    }

    public static float getMediaAspectRatio(FeedPostBean feedBean) {
        if (feedBean == null) {
            return 1.0F;
        }
        FeedMultimediaAspect mediaAspect = feedBean.getMultimedia().getMediaAspect();
        if (mediaAspect == null) {
            return 1.0F;
        }
        float height = mediaAspect.getHeight().intValue();
        float width = mediaAspect.getWidth().intValue();
        if (height > 0.0F && width > 0.0F) {
            return height / width;
        }
        return 1.0F;
    }

    public static SuperStarBean findSuperstarInfo(boolean isSelf, long feedId) {
        SuperStarProvider provider;
        if (isSelf) {
            provider = (SuperStarProvider) SysApplication.instance.getDialogManager().findFeed(feedId);
        } else {
            provider = (SuperStarProvider) SysApplication.instance.getPostViewModel().findPost(feedId);
        }
        return getFirstSuperstar(provider);
    }

    public static SuperStarBean getFirstSuperstar(SuperStarProvider provider) {
        if (provider == null) return null;
        SuperStarBean firstUser = null;
        List<SuperStarBean> superStarBeanList = provider.getSuperStarList();
        if (superStarBeanList != null && superStarBeanList.size() > 0) {
            firstUser = superStarBeanList.get(0);
        }
        return firstUser;
    }

    public static String resolveDisplayName(boolean isSelf, long userId, String name) {
        String resolvedName = name;
        if (isSelf) {
            resolvedName = OfficialAppImages.instance.getArtistName(SysApplication.appContext);
        } else if (userId > 0 && userId == SysApplication.userId) {
            String nickName = SysApplication.instance.getMyNickName();
            if (!TextUtils.isEmpty(nickName)) {
                resolvedName = nickName;
            }
        }
        return resolvedName;
    }

    public static String resolveAvatarUrl(boolean isSelf, long userId, String avatarUrl) {
        String resolvedAvatarUrl = avatarUrl;
        if (isSelf) {
            resolvedAvatarUrl = OfficialAppImages.instance.getArtistIconUrl(SysApplication.appContext);
        } else if (userId > 0 && userId == SysApplication.userId) {
            resolvedAvatarUrl = SysApplication.instance.getMyIcon();
        } else if (TextUtils.isEmpty(avatarUrl) || avatarUrl.startsWith("https://localhost/")) {
            resolvedAvatarUrl = "drawable://" + R.drawable.default_avatar;
        }
        return resolvedAvatarUrl;
    }

    public static void saveSuperstarList(SuperStarProvider data, List<SuperStarBean> newData, boolean isSelf) {
        if (data == null) return;
        List<SuperStarBean> superStarBeanList = data.getSuperStarList();
        if (superStarBeanList == null) {
            superStarBeanList = new ArrayList<>();
        }

        if (superStarBeanList != newData) {
            superStarBeanList.clear();
            superStarBeanList.addAll(newData);
        }

        if (isSelf) {
            SysApplication.instance.getPostViewModel().updatePost((FeedPostBean)data, SysApplication.instance.getPostViewModel().getState());
        } else {
            SysApplication.instance.getDialogManager().updateFeed((DalbeViaBean)data, SysApplication.instance.getDialogManager().getState());
        }
    }

    public static FeedStarUser buildStarUser(long feedId) {
        SysApplication app = SysApplication.instance;
        SuperStarBean myFeedState = app.getFeedItem(0, feedId, SysApplication.userId);
        return new FeedStarUser()
                .userId(SysApplication.userId)
                .portraitUrl(app.getMyIcon())
                .displayName(app.getMyNickName())
                .artist(app.isArtistUser())
                .superFan(app.isSuperFan())
                .postId(feedId)
                .superstarCount(myFeedState == null ? 0 : myFeedState.starCount);
    }

    public static void copyWatermarkFile(Context context) {
        try {
            for (String fileName : context.getAssets().list("water_mark")) {
                if (fileName.contains("torbetro_tag_android")) {
                    File rootFile = new File(context.getCacheDir() + "/watermark" + File.separator + SysApplication.shortPackName, fileName);
                    Logger.FOREST.debug("TORBETRO rootFile==" + rootFile.getPath(), new Object[0]);
                    InputStream inputStream = context.getAssets().open("water_mark" + File.separator + fileName);
                    AppHelper.copyStreamToFile(inputStream, rootFile);
                    break;
                }
            }
        } catch (IOException e) {
            Logger.FOREST.logError(e, "IOException ==", new Object[0]);
        }
    }

    public static SuperStarBean toSuperstarEntry(final FeedStarUser feedStarUser) {
        if (feedStarUser == null) return null;
        SuperStarBean superStarBean = new SuperStarBean();
        superStarBean.postId = feedStarUser.getPostId();
        superStarBean.userId = feedStarUser.getUserId();
        superStarBean.superFan = feedStarUser.getSuperFan();
        superStarBean.userName = feedStarUser.getDisplayName();
        superStarBean.userIcon = feedStarUser.getPortraitUrl();
        superStarBean.starCount = feedStarUser.getSuperstarCount();
        superStarBean.setLastCommentId(feedStarUser.getLatestCommentId());
        return superStarBean;
    }

    public static void sortSuperStars(final List<SuperStarBean> superStarBeanList, boolean isReverse, boolean isCheckLastCommentTime) {
        Logger.FOREST.verbose("sortSuperStar - isReverse: " + isReverse, new Object[0]);
        Collections.sort(superStarBeanList, new FriendComparator(isReverse, isCheckLastCommentTime));
    }

    public static void shareText(Context context, String shareLink) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareLink);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_via)));
    }

    public static void dismissAndOpenPlaylist(AlertDialog playlist_prompt_dialog, View view) {
        playlist_prompt_dialog.dismiss();
        EventBus.getDefault().post(new ActionCommand(ActionType.playlistDrawerOpen));
        AdapterHolder.instance.playlistView.smoothScrollToPosition(0);
        ContentSyncManager.instance.downloadDynamicConfig(true);
        SysApplication.instance.getAmplitude().trackEvent("Music_Playlist_Sync");
    }

    public static void openCustomTab(Context context, Uri uri) {
        try {
            String customTabsPackageName = getChromePackage(context);
            CustomTabsIntent customTabsIntentBuilt = new CustomTabsIntent.Builder().build();

            if (customTabsPackageName != null) {
                customTabsIntentBuilt.intent.setPackage(customTabsPackageName);
            }

            customTabsIntentBuilt.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            AppHelper.makeCustomToast(context, "No browser found", Toast.LENGTH_SHORT).show();
        }

    }

    public static boolean isAkamaiLiveStream(String path) {
        return path.matches("^http.+akamai.*live.*m3u8.*");
    }

    public static <T> CollectionFormats.CSVParams toCsvParams(List<T> queries) {
        List<String> queryList = new ArrayList<>(queries.size());
        for (T item : queries) {
            queryList.add(String.valueOf(item));
        }
        return new CollectionFormats.CSVParams(queryList);
    }

    public static FeedMessageContext parseFeedMessageContext(String refStickerId, String refMessages) {
        FeedMessageContext feedMessageContext;
        // 貼圖
        if (!TextUtils.isEmpty(refStickerId)) {
            feedMessageContext = new FeedMessageContext();
            ParamMap refMacroArguments = new ParamMap();
            ParamMap sticker = new ParamMap();
            sticker.add("type", "STICKER");
            sticker.add("value", refStickerId);
            sticker.add("stickerId", refStickerId);
            refMacroArguments.add("MACRO", sticker);
            return feedMessageContext
                    .macroArguments(refMacroArguments)
                    .message("${" + "MACRO" + "}");
        }

        // 文字
        feedMessageContext = new FeedMessageContext();
        Map<String, Object> refMacroArguments = new ParamMap();
        try {
            JSONArray messageArray = new JSONArray(refMessages);
            StringBuilder message = new StringBuilder();
            int size = messageArray.length();

            for (int i = 0; i < size; i++) {
                String macroKey = "MACRO" + String.valueOf(i);
                JSONObject messageObject = messageArray.getJSONObject(i);
                String w = messageObject.optString("w");
                if (TextUtils.isEmpty(w)) continue;
                int t = messageObject.getInt("t");
                if (t == 2) { // @userName mentions become USER macros
                    ParamMap arg = new ParamMap();
                    arg.add("type", "USER");
                    arg.add("value", w);
                    arg.add("userId", messageObject.optLong("user_id", 0));
                    refMacroArguments.put(macroKey, arg);
                    message.append("${" + macroKey + "}");
                } else {
                    message.append(w);
                }
            }

            feedMessageContext.setMessage(message.toString());

            if (!refMacroArguments.isEmpty()) {
                feedMessageContext.setMacroArguments(refMacroArguments);
            }
        } catch (Exception e) {
            Logger.FOREST.logError(e, "Exception e = ", new Object[0]);
        }
        return feedMessageContext;
    }

    public static SpannableStringBuilder buildMessageWithMacros(String userName, String content, Map<String, Object> refMacroArguments) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean isRtlLayout = SysApplication.instance.isRtlLayout();

        // replace userName
        if (!TextUtils.isEmpty(userName)) {
            SpannableString ss = styleText(userName, true, R.color.main_color);
            if (isRtlLayout) builder.append("\u2067");
            builder.append(ss);
            builder.append(" ");
            if (isRtlLayout) builder.append("\u2069");
        }

        // raw message
        if (TextUtils.isEmpty(content)) return builder;
        else if (refMacroArguments == null) {
            builder.append(styleText(content, false, R.color.secondary_color));
            return builder;
        }

        // message of macroArguments
        String parseMsg = new String(content);
        Logger.FOREST.verbose("----------[Parse MacroArguments]----------", new Object[0]);

        final String parseMsgSeparator = "<parseMacroX>";
        String totalRegex = "";

        Logger.FOREST.verbose("Origin parseMsg = " + parseMsg, new Object[0]);

        // check message and markXX separate who
        // rule1: message = show  ${MAC1} at ${MAC2}  show at  => [ , MAC1, at , MAC2, , ]
        // rule2: message = show${MAC11}at${MAC22}show  at  => [show, MAC11, at, MAC22, show, ]
        for (String macro : refMacroArguments.keySet()) {
            Logger.FOREST.debug("macro ==> key = " + macro + ", value = " + refMacroArguments.get(macro), new Object[0]);

            String regex = "\\$\\{" + macro + "\\}"; // 避免字串 replaceAll() 異常
            parseMsg = parseMsg.replaceAll(regex,
                    parseMsgSeparator + regex + parseMsgSeparator);

            if (totalRegex.isEmpty()) {
                totalRegex += regex;
            } else {
                totalRegex += "|" + regex;
            }
        }

        Logger.FOREST.verbose("totalRegex = " + totalRegex, new Object[0]);
        Logger.FOREST.verbose("Final parseMsg = " + parseMsg, new Object[0]);

        String[] splitMsg = parseMsg.split(parseMsgSeparator);
        Logger.FOREST.verbose("splitMsg = " + Arrays.toString(splitMsg), new Object[0]);

        int macroColor = R.color.secondary_color;

        for (String msg : splitMsg) {
            if (msg.isEmpty()) continue;
            if (msg.matches(totalRegex)) { // the part is one of the macros
                msg = msg.replaceAll("\\$\\{", "").replaceAll("\\}", "");
                Map<String, Object> macro = (Map<String, Object>) refMacroArguments.get(msg);
                String type = String.valueOf(macro.get("type"));
                String value = String.valueOf(macro.get("value"));

                if ("USER".equals(type)) {
                    long userId = parseLongSafe(String.valueOf(macro.get("userId")));
                    if (userId > 0 && userId == SysApplication.userId) {
                        value = SysApplication.instance.getMyNickName();
                    }
                    if (isRtlLayout) builder.append("\u2068");
                    builder.append(styleText(value, false, macroColor));
                    if (isRtlLayout) builder.append("\u2069");
                } else {
                    builder.append(styleText(value, false, macroColor));
                }
            } else { // normal message
                builder.append(styleText(msg, false, macroColor));
            }
        }

        return builder;
    }

    public static SpannableString styleText(String text, boolean isBold, int colorId) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString ss = new SpannableString(text);
        if (isBold) {
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        }
        if (colorId > 0) {
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SysApplication.instance, colorId)),
                    0, text.length(), 0);
        }
        return ss;
    }

    public static void dispatchPageWithSource(Context context, DeepLinkBean deepLinkBean, AcquisitionSource source) {
        ParamMap extraMap;
        if (source == null) {
            extraMap = new ParamMap();
        } else {
            extraMap = new ParamMap();
            extraMap.add("source", source);
        }

        dispatchPage(context, deepLinkBean, extraMap);
    }

    public static void dispatchPage(Context context, DeepLinkBean deepLinkBean, ParamMap extraMap) {
        Logger.FOREST.debug("dispatchPage(): " + deepLinkBean + ", extraMap: " + extraMap, new Object[0]);

        boolean keyboard = deepLinkBean.keyboard;
        long elementId = parseLongSafe(deepLinkBean.elementId);
        long subElementId = parseLongSafe(deepLinkBean.subElementId);
        PageTarget page = deepLinkBean.navType;

        if (extraMap == null) extraMap = new ParamMap();

        switch (page) {
            case FEED_LIST_PAGE:
                EventBus.getDefault().post(new IntHolder(MainActivity.notzzPosition));
                SysApplication.instance.broadcastNotifyEnabled(false);
                break;
            case SINGLE_PAGE:
                if (elementId > 0) {
                    openFeedSinglePage(context, elementId, extraMap);
                }
                break;
            case COMMENT_PAGE:
                if (elementId > 0) {
                    SysApplication.instance.getPostViewModel().findPost(elementId);
                    extraMap.add("isPopupKeyboard", keyboard);
                    openFeedComment(context, elementId, extraMap);
                }
                break;
            case REPLY_PAGE:
                if (elementId > 0 && subElementId > 0) {
                    extraMap.add("isPopupKeyboard", keyboard);
                    openFeedReply(context, elementId, subElementId, extraMap);
                }
                break;
            case DALBEVIA_LIST_PAGE:
                if (context instanceof MainActivity && ((MainActivity) context).createInited) {
                    MainActivity.setPendingHubSelect((MainActivity) context, true);
                } else {
                    EventBus.getDefault().post(new IntHolder(MainActivity.hubPosition));
                }
                SysApplication.instance.broadcastNotifyEnabled(false);
                break;
            case DALBEVIA_SINGLE_PAGE:
                if (elementId > 0) {
                    Logger.FOREST.debug("openDalbeViaSinglePage dalbeViaId: " + elementId, new Object[0]);
                    if (isNullArg(context, "Context")) {
                        break;
                    }
                    Intent intent = createActivityIntent(context, DalbeViaSingleActivity.class, ApiManager.PageType.TYPE_NONE);
                    intent.putExtra("dalbeViaId", elementId);
                    if (extraMap.containsKey("source")) {
                        intent.putExtra("source", extraMap.get("source").toString());
                    }
                    if (extraMap.containsKey("isPopupSuperstarExplain")) {
                        intent.putExtra("isPopupSuperstarExplain", (boolean) extraMap.get("isPopupSuperstarExplain"));
                    }
                    if (SysApplication.isLoggedIn) {
                        context.startActivity(intent);
                    }
                }
                break;
            case DALBEVIA_COMMENT_PAGE:
                if (elementId > 0) openDalbeViaComment(context, elementId, extraMap);
                break;
            case DALBEVIA_REPLY_PAGE:
                if (elementId > 0 && subElementId > 0) {
                    openDalbeViaReply(context, elementId, subElementId, extraMap);
                }
                break;
            case STAR_PAGE:
                openActivityIfReady(context, HistoryActivity.class, ApiManager.PageType.TYPE_DEEPLINK);
                break;
            case BROWSER:
                openCustomTab(context, Uri.parse(deepLinkBean.rawLink));
                break;
            case REDEEM:
                openActivityIfReady(context, RedemptionActivity.class, ApiManager.PageType.TYPE_DEEPLINK);
                break;
            default:
                NotzzFragment.needReloadNotzzData = true;
                SysApplication.instance.broadcastNotifyEnabled(false);
                break;
        }
    }
}
