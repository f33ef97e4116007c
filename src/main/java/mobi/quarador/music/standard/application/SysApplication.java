/*
 * Holds process-wide state for the app. onCreate sets up third-party SDKs, image loading, screen
 * size and the background bitmap, login status, the view models, analytics and the remote config
 * request, in an order that later steps depend on. Other code reaches this state through the
 * static instance and appContext, which onCreate sets first, or through static fields such as
 * isLoggedIn, userId and shortPackName. Many flags are read lazily from default SharedPreferences
 * on first use and written back by their setters, and changes to subscription or artist status are
 * posted on EventBus. The class also builds and caches the OkHttp client and Gson converter for
 * Retrofit, and keeps per-target feed item caches in memory.
 */
package mobi.quarador.music.standard.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.accountkit.AccountKit;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import io.branch.referral.Branch;
import org.joda.time.DateTime;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import com.devbrackets.android.exomedia.AudioPlayer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import app.tracking.Analytics;
import app.session.Session;
import app.session.UserProfile;
import app.session.AppHelper;

import app.dalbevia.sys.ActionCallback;
import app.dalbevia.sys.AdBannerView;
import app.dalbevia.sys.BaseImageAdLayout;
import app.dalbevia.sys.BoostEventListener;
import app.dalbevia.sys.TrackingSender;
import app.dalbevia.sys.HideIdsTypeToken;
import app.dalbevia.sys.UploadDataLoader;
import app.dalbevia.sys.DalbeViaHideIdsCallback;
import app.dalbevia.sys.DeviceCreatedCallback;
import app.sync.AdapterHolder;
import app.sync.ContentSyncManager;
import album.db.AlbumManager;
import app.playlist.LocalPlaylistManager;
import app.config.ForumConfigManager;
import app.config.PromotionConfig;
import app.config.StoreConfig;
import app.fan.upload.HeartsViewModel;
import app.fan.upload.DalbeViaViewModel;
import app.fan.upload.UploadDataViewModel;
import app.fan.upload.PostViewModel;
import app.fan.upload.UploadViewModel;
import app.fan.upload.HiddenFansViewModel;
import model.feed.PurchaseBean;
import model.feed.SuperStarBean;
import app.model.ActionHolder2;
import app.model.ActionType;
import app.model.ActionRequest;
import app.model.ToggleStateHolder;
import app.model.ActionCommand;
import app.model.ActionEvent;
import analytics.EventQueue;
import app.media.session.MediaPlaybackManager;
import app.official.download.OfficialAppImages;
import app.spotify.SpotifyManager;
import app.account.login.AccountHelper;
import app.account.login.Translator;
import app.account.login.ScreenSizeHelper;
import app.account.login.AppForegroundTracker;
import app.account.login.MediaNotificationHelper;
import app.deeplink.DeepLinkBean;
import app.audio.ringer.RingerMode;
import app.player.control.VideoPlayerManager;
import api.callback.ApiManager;
import org.greenrobot.eventbus.EventBus;
import app.model.StartMainEvent;
import app.log.Logger;

import quarador.android.a541.R;

import io.swagger.client.billing.model.BillingProductDetail;
import io.swagger.client.member.model.MembershipUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.service.MediaBrowserService;
import mobi.quarador.music.standard.service.PreLaunchService;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Application subclass also receives the Google API client callbacks for the connection built
 * in initGoogleApi, and only onConnected does any work.
 */
public class SysApplication extends MultiDexApplication implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public final static String logTag = SysApplication.class.getSimpleName();

	/**
	 * Created in onCreate from the asset path held in the font_type string resource.
	 */
	public static Typeface typeface;
	/**
	 * Null until onCreate assigns it, so static callers must run after the application has been
	 * created.
	 */
	public static Context appContext;
	public static String amplitudeApiKey;
	/**
	 * Built lazily by getGsonConverterFactory and then shared by every caller.
	 */
	public static GsonConverterFactory gsonFactory;
	/**
	 * The last client built by getRetrofitWithToken. It is reused while the token and sub-platform
	 * still match lastRetrofitToken and lastRetrofitDeviceId.
	 */
	public static OkHttpClient retrofitClient;
	public static SysApplication instance;

	public static SysApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static UploadViewModel playlistManagerOf(SysApplication app) {
		return app.playlistManager;
	}

	public static UploadDataViewModel getDownloadManager(SysApplication playerActivity) {
		return playerActivity.offlineManager;
	}

	public static UserProfile userProfileOf(SysApplication rightMenuFragment) {
		return rightMenuFragment.userProfile;
	}

	public static int getActivityCountOf(SysApplication instance) {
		return instance.activityCount;
	}

	/**
	 * Post-increment, so the count before adding one is returned: a count of 2 becomes 3 and the
	 * call returns 2.
	 */
	public static int incrementActivityCount(SysApplication instance) {
		return instance.activityCount++;
	}


	/**
	 * Post-decrement, so the count before subtracting one is returned: a count of 3 becomes 2 and
	 * the call returns 3.
	 */
	public static int decrementActivityCount(SysApplication instance) {
		return instance.activityCount--;
	}

	/**
	 * Stores the activity and returns it unchanged, so the result can be used directly by the
	 * caller.
	 */
	public static Activity setCurrentActivityOf(SysApplication app, Activity activity) {
		app.currentActivity = activity;
		return activity;
	}

	/**
	 * True only when the manufacturer string matches exactly and the model either equals the fixed
	 * name or starts with "KF". Both comparisons are case-sensitive.
	 */
	public static boolean isKindleFire() {
		return Build.MANUFACTURER.equals("Amazon")
				&& (Build.MODEL.equals("Kindle Fire")
				|| Build.MODEL.startsWith("KF"));
	}

	/**
	 * Activities registered through addActivity and removeActivity. A LinkedList allows the same
	 * activity twice, and remove drops only the first equal entry.
	 */
	public List<Activity> activities = new LinkedList<Activity>();
	/**
	 * Last segment of the package name, set by initShortPackName. In official builds with a forum
	 * config, refreshForumId replaces it with the forum id. shortName is its first four
	 * characters.
	 */
	public static String shortPackName = "";
	public static String shortName = "";
	
	/**
	 * Loaded from the "isLogin" preference in loadLoginStatus and again in initAnalytics, and
	 * written by setLoggedInAndSync.
	 */
	public static boolean isLoggedIn;
	// Google Play services usable on this device (set by the availability check checkGooglePlayServices)
	public static boolean isGooglePlay;
	/**
	 * Defaults to true when the "switch_all_notification" preference has never been written.
	 */
	public static boolean switchAllNotification;
	/**
	 * Set by loadPlaybackSettings. A stored user choice wins; otherwise the config's autoplay
	 * value is used, where any nonzero value means on.
	 */
	public static boolean switchMusicPlayOnStart;
	public static boolean switchVideoPlayOnStart;
	/**
	 * 0 when no id is stored. setUserId never writes a value of 0 or below.
	 */
	public static long userId;
	public static String accountName;
	public static String branchAmplitudeDeviceId;
	public static String branchAmplitudeUserId;
	public boolean backgroundSyncing = false;
	/**
	 * Guards startPreLaunchService, so the service is started only once while this stays true.
	 */
	public boolean syncEnabled = false;
	public boolean inForeground = false;
	/**
	 * Non-null once initImageLoader has run. Later calls return early, so the loader is configured
	 * once per process.
	 */
	public static ImageLoaderConfiguration imageLoaderConfig;
	public boolean adminUser;
	/**
	 * Set by loadPlaybackSettings when the config's subscriptionRequired is 0. When true,
	 * isPremiumUser returns true whatever the trial status.
	 */
	public boolean forcedPremium;
	public DeepLinkBean pendingDeepLink;
	public UserProfile userProfile;
	public GoogleApiClient googleApiClient;
	public Analytics amplitudeClient;
	/**
	 * Callback that cancelPendingRequest runs once and then clears. It is set through
	 * setCurrentDalbeVia.
	 */
	public ActionCallback pendingRequest;
	public int activityCount;
	/**
	 * Token and sub-platform used to build retrofitClient. Each getRetrofitWithToken call compares
	 * against them to decide whether to reuse the client.
	 */
	public String lastRetrofitToken;
	public String lastRetrofitDeviceId;

	public boolean ready = false;
	public Translator languageManager;
	public AudioPlayer eventTracker;
	
	/**
	 * Each view model is built in onCreate after initSdks and loadLoginStatus, receiving this
	 * application. The getters return null if called before that point.
	 */
	public HeartsViewModel albumManager;
	public PostViewModel postViewModel;
	public DalbeViaViewModel dialogManager;
	public HiddenFansViewModel commentManager;
	public UploadViewModel playlistManager;
	public UploadDataViewModel offlineManager;
	
	public Activity currentActivity;
	public Handler mainHandler = new Handler();

	/**
	 * -1 means the status has not yet been read from preferences. isSuperFan loads it and treats
	 * only the value 1 as a super fan.
	 */
	public int subscriptionStatus = -1;
	/**
	 * Null means not loaded yet. isShowActionDot reads the preference once, after which this field
	 * is the source of truth until setShowActionDot changes it.
	 */
	public Boolean showActionDot = null;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Null until isTapHereEnabled reads the "tapHere" preference or setTapHereEnabled assigns it.
	 */
	public Boolean isTapHere;
	/**
	 * Cached "isArtist" preference, shared by isArtist(), which ignores login state, and
	 * isArtistUser(), which also requires login.
	 */
	public Boolean isArtist;
	public PurchaseBean currentDalbeViaItem;
	/**
	 * 0 means not measured yet. getMaxTextureSize fills it once and returns the cached value
	 * afterwards.
	 */
	public int cachedMaxTexture;
	public DisplayImageOptions imageOptions;
	public DisplayImageOptions avatarOptions;
	public List<PurchaseBean> dalbeViaList;
	public List<BillingProductDetail> billingProducts;
	/**
	 * Mirrors the "lastActionId" preference. A value of 0 or below counts as unknown and makes
	 * getLastActionId read preferences again.
	 */
	public long lastActionId;
	/**
	 * Null until getDalbeViaHideIds loads it from JSON or setDalbeViaHideIds assigns a list. It
	 * stays null when nothing is stored.
	 */
	public List<Long> dalbeViaHideIds;
	public Boolean firstLikeNotice;
	/**
	 * Both promotion fields are filled as a side effect of isPromotionActive, even when that
	 * method goes on to return false.
	 */
	public String promotionLink;
	public String promotionId;
	/**
	 * Decided once in onCreate. It is true only when the package name equals the fixed official
	 * package.
	 */
	public boolean isOfficialBuild;
	public ScreenSizeHelper screenSizeHelper;
	public Map<String, Drawable> drawableCache;
	/**
	 * Decoded once in onCreate and downsampled toward the screen size. Every view passed to
	 * setBackgroundBitmap shares this bitmap.
	 */
	public Bitmap backgroundBitmap;
	/**
	 * Keyed by the "Feed-<id>" or "DalbeVia-<id>" strings that getFeedCache builds. Entries are
	 * created on first access and are only cleared, never removed.
	 */
	public Map<String, LongSparseArray<SuperStarBean>> feedCaches = new HashMap<>();

	/**
	 * dp转像素
	 */
	public int dpToPx(int dp) {
		// The cast truncates rather than rounds: 3 dp at density 2.625 gives 7.875, which is
		// returned as 7.
		float density = getResources().getDisplayMetrics().density;
		Logger.debug("convertDpToPx - density: " + density);
		return (int) (dp * density);
	}

	/**
	 * 获取设备ID
	 */
	public String getAppId() {
		// This Google Play services Instance ID of the installation also serves as the device UDID
		// and the analytics session token in initAnalytics.
		InstanceID instanceID = InstanceID.getInstance(appContext);
		String id = instanceID.getId();
		Logger.debug("getAppId - id: " + id);
		return id;
	}

	/*
	 * 判断是否安装了指定包名的应用
	 */
	public boolean isPackageInstalled(String packagename) {
		PackageInfo packageInfo = null;
		try {
			// The flags argument only affects what info is filled in. Any package that is found
			// gives true, and NameNotFoundException gives false.
			packageInfo = getPackageManager().getPackageInfo(packagename, 1);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 初始化SDK
	 */
	public final void initSdks() {
		// The singletons receive this application as their context here, before the view models
		// and analytics code in onCreate use them.
		AdapterHolder.getInstance().attach(this);
		AlbumManager.getInstance().init(this);
		LocalPlaylistManager.getInstance().init(this);

		ContentSyncManager.getInstance().attachContext(this);

		// Kept in eventTracker and handed out by getAudioPlayer.
		eventTracker = new AudioPlayer(this);

		AppForegroundTracker.getInstance().init(this);
		EventQueue.getInstance().init(this);
		// The queue limits follow the config's "heart" section, which is loaded by now.
		EventQueue.getInstance().initData();

		VideoPlayerManager.getInstance().attachContext(this);

		// These two calls are made only to create their singletons during start-up; the return
		// values are not used.
		SpotifyManager.getInstance();

		// initAnalytics reads preferences through this helper, so onCreate must call initSdks
		// before any call to initAnalytics.
		screenSizeHelper = ScreenSizeHelper.getInstance(getApplicationContext());

		ApiManager.getDefaultInstance();
	}

	public void setLastActionId(long lastActionId) {
		// Updates the field first and then the "lastActionId" preference; apply writes to disk
		// asynchronously.
		this.lastActionId = lastActionId;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong("lastActionId", lastActionId).apply();
	}

	public long getLastActionId() {
		// The stored value is used only while the field is 0 or below. With nothing stored the
		// result is -1, and each later call reads preferences again until a positive id is set.
		if (lastActionId <= 0) {
			lastActionId = PreferenceManager.getDefaultSharedPreferences(this).getLong("lastActionId", -1);
		}
		return lastActionId;
	}

	/**
	 * A null list is ignored and leaves both the field and the stored copy as they were. To clear,
	 * pass an empty list, as clearDalbeViaHideIds does. The list is kept by reference and saved as
	 * JSON under "dalbeViaHideIds".
	 */
	public void setDalbeViaHideIds(List<Long> hideIds) {
		if (hideIds == null) {
			return;
		}
		this.dalbeViaHideIds = hideIds;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		String data = new Gson().toJson(hideIds);
		editor.putString("dalbeViaHideIds", data).apply();
	}

	public final void initBranchIo() {
		// When both Branch key resources are exactly the bare prefixes, no Branch setup happens at
		// all.
		if (getString(R.string.branch_io_key).equals("key_live_") && getString(R.string.branch_io_key_test).equals("key_test_")) {
			return;
		}
		// Test mode is switched on only when getBranchKey returns a non-empty string.
		if (!TextUtils.isEmpty(getBranchKey())) {
			Branch.enableTestMode();
		}
		Branch.enableLogging();
		// Logging is enabled before the Branch singleton is created for this application, so the
		// setup itself is logged.
		Branch.getAutoInstance(this);
	}

	public void checkDalbeViaHideExpiry() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing time reads as -1 and forces a fetch. Otherwise the list is refreshed only
		// after more than 86,400,000 ms (24 hours): a time stored 25 hours ago triggers it, and
		// one stored 23 hours ago does not.
		long hideTime = sharedPrefs.getLong("dalbeViaHideTime", -1);
		if (hideTime < 0 || System.currentTimeMillis() - hideTime > 24 * 60 * 60 * 1000) {
			// The response is handled by the callback, which receives this application.
			ApiManager.getInstance().getHiddenPosts(new DalbeViaHideIdsCallback(this));
		}
	}

	/**
	 * 返回屏幕宽度
	 * 
	 * @return 返回屏幕宽度
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 返回屏幕高度
	 * 
	 * @return 返回屏幕高度
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	public void setBackgroundBitmap(View target) {
		if (target == null) {
			return;
		}
		// Each call wraps the same shared backgroundBitmap in a new drawable.
		Drawable bgDraw = new BitmapDrawable(getResources(), backgroundBitmap);
		target.setBackground(bgDraw);
	}
	
    /**
     * 加载背景
     * 
     * @param context 上下文
     * @param id 背景ID
     * @param width 宽度
     * @param height 高度
     */  
    public static Bitmap getBitmapFromLocal(Context context, int id, float width, float height) {
		Logger.debug("getBitmapFromLocal - destWidth: " + width + ", destHeight: " + height);  

        // First pass: inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
        // This pass consumes the stream, so it is closed and the resource is reopened for the real
        // decode.
        InputStream is = context.getResources().openRawResource(id);  
		BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        try {
			BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (IOException e) {
			Logger.logError(e, "getBitmapFromLocal - IOException: ");
		}  
  
        is = context.getResources().openRawResource(id);  
        float srcWidth = options.outWidth;  
        float srcHeight = options.outHeight;  
		Logger.debug("getBitmapFromLocal - srcWidth: " + srcWidth + ", srcHeight: " + srcHeight);  

        // The sample size comes from the shorter side: the height ratio for a landscape source,
        // otherwise the width ratio. For example, a 4000x3000 source with a 1000x500 target gives
        // round(3000/500) = 6.
        int inSampleSize = 1;  
        if (srcHeight > height || srcWidth > width) {  
        	if (srcWidth > srcHeight) {  
        		inSampleSize = Math.round(srcHeight / height);  
            }else {  
            	inSampleSize = Math.round(srcWidth / width);  
            }
			// A ratio that rounds to 1 is raised to 4. A 1200x1000 source for a 1080x1920 target
			// passes the size check on width, rounds 1000/1920 to 1, and ends at 4. A ratio that
			// rounds to 0 stays 0, which BitmapFactory treats like 1.
			if (inSampleSize == 1) {
				inSampleSize = 4;
			}
        }  
          
		BitmapFactory.Options newOpts = new BitmapFactory.Options();  
        newOpts.inSampleSize = inSampleSize;  
		Logger.debug("getBitmapFromLocal - inSampleSize: " + inSampleSize);
        // The second decode allocates the reduced bitmap. If decoding fails it returns null, and
        // that null reaches the caller.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, newOpts);  
        try {
			is.close();
		} catch (IOException e) {
			Logger.logError(e, "getBitmapFromLocal - IOException: ");
		}  
        return bitmap;  
    }

	public void startPreLaunchService() {
		// Only the first call while syncEnabled is false starts the service, and the intent
		// carries the package name as a category.
		if (!isSyncEnabled()) {
			setSyncEnabled(true);
			Intent intent = new Intent(this, PreLaunchService.class);
			intent.addCategory(getAppPackageName());
			startService(intent);
		}
	}

	public ScreenSizeHelper getScreenSizeHelper() {
		return screenSizeHelper;
	}

	public boolean isReady() {
		return ready;
	}

	// set when a post page reloads the user's own stars; read when a boost on it finishes
	public boolean needsRefresh;

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}

	public boolean shouldReloadAfterBoost() {
		return needsRefresh;
	}

	// the local playlist data is loaded once per process (MainActivity)
	public boolean playlistInitialized;

	public boolean isPlaylistInitialized() {
		return playlistInitialized;
	}

	public void setPlaylistInitialized(boolean playlistInitialized) {
		this.playlistInitialized = playlistInitialized;
	}

	public DalbeViaViewModel getDialogManager() {
		return dialogManager;
	}

	public HeartsViewModel getAlbumManager() {
		return albumManager;
	}

	public UploadViewModel getPlaylistManager() {
		return playlistManager;
	}

	public boolean isBackgroundSyncing() {
		return backgroundSyncing;
	}

	public void setBackgroundSyncing(boolean backgroundSyncing) {
		this.backgroundSyncing = backgroundSyncing;
	}

	public boolean isSyncEnabled() {
		return syncEnabled;
	}

	public boolean isInForeground() {
		return inForeground;
	}

	public UploadDataViewModel getOfflineManager() {
		return offlineManager;
	}

	public void syncMusicLibrary() {
		// Reads the static instance rather than this; both refer to the same object once onCreate
		// has run. Trial users have the song list removed, and everyone else gets the dynamic
		// config downloaded.
		if (instance.isTrialUser()) {
			Logger.debug("syncMusic ==> remove songs");
			ContentSyncManager.peekInstance().removeSongList();
		} else {
			Logger.debug("syncMusic ==> update songs");
			ContentSyncManager.peekInstance().downloadDynamicConfig(true);
		}
	}

	public boolean isTapHereEnabled() {
		// Read once from the "tapHere" preference, defaulting to false, and then cached.
		// setTapHereEnabled updates both the field and the preference.
		if (isTapHere == null) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isTapHere = sharedPrefs.getBoolean("tapHere", false);
		}
		return isTapHere;
	}

	public PostViewModel getPostViewModel() {
		return postViewModel;
	}

	public HiddenFansViewModel getPlayerManager() {
		return commentManager;
	}

	public String getAppPackageName() {
		return getPackageName();
	}

	public final void initShortPackName() {
		String packageName = getAppPackageName();
		// Keeps the text after the last dot. If there is no dot, lastIndexOf gives -1 and the
		// whole name is kept. "quarador.android.f100" gives shortPackName "f100" and shortName
		// "f100". A segment such as "standard" would give shortName "stan".
		int index = packageName.lastIndexOf(".");
		String name = packageName.substring(index + 1);
		Logger.debug("prepareShortPackName - shortName: " + name);
		shortPackName = name;
		shortName = shortPackName.length() > 4 ? shortPackName.substring(0, 4) : shortPackName;
	}

	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	/**
	 * 得到UIL
	 * 
	 * @return UIL
	 */
	public DisplayImageOptions getImageOptions() {
		if (imageOptions == null) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// Disk cache only, RGB_565 at 2 bytes per pixel, integer sub-sampling and EXIF
			// orientation applied. The options are built once and shared.
			builder.cacheInMemory(false).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
			imageOptions = builder.build();
		}
		return imageOptions;
	}

	public DisplayImageOptions getAvatarOptions() {
		if (avatarOptions == null) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// Same settings as getImageOptions, plus corners rounded with radius 360 and the
			// default avatar shown for an empty URI or a failed load.
			builder.displayer(new RoundedBitmapDisplayer(360)).showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).cacheInMemory(false).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
			avatarOptions = builder.build();
		}
		return avatarOptions;
	}

	public int getFeedPageSize() {
		// Null or non-positive config values fall back to 50: a config value of 0 gives 50, and 30
		// gives 30.
		Integer pageSize = AppHelper.appConfig.getFeed().getFeedPageSize();
		if (pageSize == null || pageSize <= 0) {
			return 50;
		}
		return pageSize;
	}

	public int getFanPageSize() {
		// Same rule as getFeedPageSize, but the fallback is 20.
		Integer pageSize = AppHelper.appConfig.getFeed().getFanPageSize();
		if (pageSize == null || pageSize <= 0) {
			return 20;
		}
		return pageSize;
	}

	public int getMinScreenDimension() {
		return Math.min(screenWidth, screenHeight);
	}

	public PurchaseBean getCurrentDalbeViaItem() {
		return currentDalbeViaItem;
	}

	public String getCurrentDalbeViaId() {
		// Returns an empty string, not null, when no item is selected.
		return this.currentDalbeViaItem != null ? this.currentDalbeViaItem.getProductName() : "";
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public Analytics getAmplitude() {
		return amplitudeClient;
	}

	public Translator getLanguageManager() {
		if (languageManager == null) {
			languageManager = new Translator();
		}
		return languageManager;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	@Override
	public void attachBaseContext(final Context base) {
		super.attachBaseContext(base);
		// MultiDex has to be installed here, before onCreate, so that classes in secondary dex
		// files can be loaded.
		MultiDex.install(this);
		logDebug(logTag, "attachBaseContext()");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The tracking sender is planted at the very start, so everything onCreate logs goes
		// through it.
		Logger.plant(new TrackingSender());

		Logger.FOREST.error("application onCreate...");
		// These are set before anything else. clearExternalCache reads appContext, and
		// loadPlaybackSettings and syncMusicLibrary go through the static instance.
		instance = this;
		appContext = getApplicationContext();

		isOfficialBuild = (getPackageName().equals("quarador.android.f100"));
		logError(logTag, "onCreate()");
		// Needs only the package name. In official builds, refreshForumId may replace the result
		// later in this method.
		initShortPackName();

		// Lifecycle callbacks are registered here, during onCreate, so they are in place for every
		// activity the app starts.
		registerLifecycleCallbacks();
		AppHelper.initEnv();

		ForumConfigManager.INSTANCE.logInit();

		AccountHelper.getInstance().init(this);

		Fresco.initialize(this);

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_type));
		initImageLoader(getApplicationContext());

		// The screen size must be measured before the background bitmap is decoded, because the
		// bitmap is downsampled to it.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		backgroundBitmap = SysApplication.getBitmapFromLocal(this, R.drawable.app_bg, screenWidth, screenHeight);

		clearExternalCache();
		initSdks();
		// Runs after AccountHelper was initialised above, because it asks AccountHelper for the
		// account name.
		loadLoginStatus();
		AppForegroundTracker.peekInstance().initData();

		// The view models are built only after the SDK singletons and the login status are in
		// place.
		albumManager = new HeartsViewModel(this);
		postViewModel = new PostViewModel(this);
		dialogManager = new DalbeViaViewModel(this);
		commentManager = new HiddenFansViewModel(this);
		playlistManager = new UploadViewModel(this);
		offlineManager = new UploadDataViewModel(this);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The value from getBranchKey is compared with the stored "appVersion". When they differ,
		// the new value is saved, and the config requests below pass an empty timestamp instead of
		// the cached config's updatedAt.
		String oldVersion = prefs.getString("appVersion", "1.9345.0001");
		String newVersion = getBranchKey();
		boolean updated = !oldVersion.equals(newVersion);
		if (updated) {
			prefs.edit().putString("appVersion", newVersion).apply();
		}

		// Official build with a cached forum config: the forum id replaces shortPackName before
		// analytics start, and playback settings come from that config. Without a config,
		// analytics use the app name and no config request is made.
		if (isOfficialBuild) {
			ApiManager.getInstance().init();
			if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
				refreshForumId();
				initAnalytics(SysApplication.shortPackName);
				// Must come after initAnalytics, because loadPlaybackSettings refreshes the
				// analytics client that initAnalytics creates.
				loadPlaybackSettings(false);
				OfficialDownloadConfigService.Companion.requestConfigUpdate(AppHelper.getForumId(this), !updated ? ForumConfigManager.INSTANCE.getForumConfig().getUpdatedAt() : "");
			} else {
				initAnalytics(getString(R.string.app_name));
			}
		} else {
			// Other builds delete the stored config file first. Analytics use shortPackName only
			// when it is longer than four characters; "f100" falls back to the app name.
			AppHelper.deleteConfigFile();
			initAnalytics(shortPackName.length() > 4 ? shortPackName : getString(R.string.app_name));
			if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
				loadPlaybackSettings(false);
				OfficialDownloadConfigService.Companion.requestConfigUpdate(SysApplication.shortPackName, !updated ? ForumConfigManager.INSTANCE.getForumConfig().getUpdatedAt() : "");
			}
		}

		initBranchIo();

		startDalbeViaTask();

		// During start-up the media notification is cancelled, playback is stopped and the media
		// browser service is stopped.
		MediaNotificationHelper.getInstance().cancelNotification();

		MediaPlaybackManager.INSTANCE.stop();
		Context context = appContext;
		context.stopService(new Intent(context, MediaBrowserService.class));

		// Sticky, so the splash screen gets it even when it registers after start-up.
		EventBus.getDefault().postSticky(new StartMainEvent());

		logError(logTag, "onCreate() - end ------------------------------");
	}

	public final void startDalbeViaTask() {
		new UploadDataLoader(this).start();
	}

	public final void loadLoginStatus() {
		// With empty preferences, login is false, notifications are on and userId is 0.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		isLoggedIn = prefs.getBoolean("isLogin", false);
		switchAllNotification = prefs.getBoolean("switch_all_notification", true);
		userId = prefs.getLong("userId", 0);
		accountName = AccountHelper.peekInstance().getUserAccount();
		Logger.debug("initStatus: isLogin = " + isLoggedIn);
		Logger.debug("initStatus: userId = " + userId);
		Logger.debug("initStatus: account = " + accountName);
	}

	public void setInForeground(boolean inForeground) {
		this.inForeground = inForeground;
	}

	public boolean isAdminUser() {
		return adminUser;
	}

	public void setFirstLikeNotice(boolean noticed) {
		// Writes the key "isFirstLikeNotzz", the same key that isFirstLikeNoticeEnabled reads.
		firstLikeNotice = noticed;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("isFirstLikeNotzz", noticed).apply();
	}

	// debug rows (ids, types) show only in a debuggable build
	public boolean isDebugMode() {
		return (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public boolean isArtistUser() {
		// Shares the cached isArtist field with isArtist() but also requires login, so a stored
		// artist flag with isLoggedIn false gives false.
		if (isArtist == null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			isArtist = settings.getBoolean("isArtist", false);
		}
		return isArtist && isLoggedIn;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public boolean isFirstLikeNoticeEnabled() {
		if (firstLikeNotice == null) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Defaults to true when the preference has never been set.
			firstLikeNotice = sharedPrefs.getBoolean("isFirstLikeNotzz", true);
		}
		return firstLikeNotice;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Runs pending finalizers before requesting a collection.
		gc();
		Logger.debug("onLowMemory");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.FOREST.error("application onTerminate...");
	}

	public boolean isNetworkConnected() {
		Object object = getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts, without checking whether it is connected. A missing or
		// unexpected service object gives false.
		if (object instanceof ConnectivityManager) {
			ConnectivityManager connManager = (ConnectivityManager) object;
			NetworkInfo netInfo = connManager.getActiveNetworkInfo();
			return netInfo != null;
		} else {
			return false;
		}
	}

	public List<PurchaseBean> getDalbeViaList() {
		return dalbeViaList;
	}

	public void setDalbeViaList(List<PurchaseBean> dalbeViaList) {
		this.dalbeViaList = dalbeViaList;
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Logger.debug("onTrimMemory, level = " + level);
	}

	public String getAppRootFolder() {
		// Returns the path of the app's internal files directory.
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getFilesDir();
		String path = directory.getPath();
		Logger.debug("getAppRootFolder: " + path);
		return path;
	}

	public String getPromotionLink() {
		return promotionLink;
	}

	public boolean isAccountValid() {
		StoreConfig currentUser = AppHelper.appConfig.getStore();
		// False when there is no store config, its menu is disabled or its token is empty.
		if (currentUser == null || !currentUser.isEnableMenu()
				|| TextUtils.isEmpty(currentUser.getToken())) {
			return false;
		}
		return true;
	}

	public String getPubnubPublishKey() {
		String key = AppHelper.appConfig.getNotification().getPublishKey();
		// Falls back to the bundled key resource when the config key is empty. isLocalKeyEnabled
		// always returns true, so an empty config key always gets the bundled one.
		if (TextUtils.isEmpty(key) && isLocalKeyEnabled()) {
			key = getString(R.string.PubnubPublishKey);
		}
		return key;
	}

	public String getPubnubSubscribeKey() {
		String key = AppHelper.appConfig.getNotification().getSubscribeKey();
		if (TextUtils.isEmpty(key) && isLocalKeyEnabled()) {
			key = getString(R.string.PubnubSubscribeKey);
		}
		return key;
	}

	public boolean isMemberActive() {
		StoreConfig currentUser = AppHelper.appConfig.getStore();
		// Also false for logged-in artist users. Otherwise it needs a store config with the widget
		// enabled and a non-empty token.
		if (isArtistUser() || currentUser == null || !currentUser.isEnableWidget()
				|| TextUtils.isEmpty(currentUser.getToken())) {
			return false;
		}
		return true;
	}

	public boolean isCurrentUser(long targetId) {
		// False whenever subscriptions are disabled. Otherwise the id must be positive, equal the
		// stored userId and belong to a super fan, so a target id of 0 never matches even though
		// userId defaults to 0.
		if (!AppHelper.appConfig.getSubscription().isEnabled()) {
			return false;
		}
		return targetId > 0 && targetId == userId && isSuperFan();
	}

	public String getPromotionId() {
		return promotionId;
	}

	public boolean isOfficialApp() {
		return isOfficialBuild;
	}

	public boolean isRtlLayout() {
		return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	public int getMaxTextureSize() {
		// Measured once per process; later calls return the cached size.
		if (cachedMaxTexture > 0) {
			return cachedMaxTexture;
		}
		int maxTexture;
		try {
			// glGetIntegerv needs a current context, so a temporary offscreen GL ES 1 context is
			// built on a 64x64 pbuffer surface.
			final EGL10 egl = (EGL10) EGLContext.getEGL();
			final EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			egl.eglInitialize(display, version);

			int[] attributes = new int[] {
					EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
					EGL10.EGL_LEVEL, 0,
					EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
					EGL10.EGL_NONE
			};

			EGLConfig[] configurations = new EGLConfig[1];
			int[] configurationsNum = new int[1];
			egl.eglChooseConfig(display, attributes, configurations, 1, configurationsNum);
			EGLConfig config = configurations[0];
			int[] attrib_list = new int[] {
					EGL10.EGL_WIDTH, 64,
					EGL10.EGL_HEIGHT, 64,
					EGL10.EGL_NONE
			};
			final EGLSurface surface = egl.eglCreatePbufferSurface(display, config, attrib_list);

			final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
			int[] attrib2_list = new int[] {
					EGL_CONTEXT_CLIENT_VERSION, 1,
					EGL10.EGL_NONE
			};
			final EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib2_list);
			egl.eglMakeCurrent(display, surface, surface, context);

			int[] maxTextureSize = new int[1];
			GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

			// The context and surface are released and the display terminated before the result is
			// used.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, surface);
			egl.eglDestroyContext(display, context);
			egl.eglTerminate(display);

			// A zero result, or any exception during setup, gives 1024.
			maxTexture = maxTextureSize[0] != 0 ? maxTextureSize[0] : 1024;
		} catch (Exception e) {
			maxTexture = 1024;
		}
		cachedMaxTexture = maxTexture;
		return maxTexture;
	}

	public long getLastActionIdValue() {
		// Returns the field directly, without the preference fallback that getLastActionId
		// applies.
		return lastActionId;
	}

	public String getMyIcon() {
		String icon = PreferenceManager.getDefaultSharedPreferences(this).getString("myIcon", null);
		// A missing or empty icon gives a fixed drawable URI.
		return TextUtils.isEmpty(icon) ? "drawable://2131230950" : icon;
	}

	public String getMyNickName() {
		String nickName = PreferenceManager.getDefaultSharedPreferences(this).getString("myNickName", null);
		// Never returns null; a missing nickname gives an empty string.
		return nickName == null ? "" : nickName;
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// Runs once the client from initGoogleApi connects. The profile's age range and gender are
		// stored and analytics refreshed; a null person changes nothing.
		Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
		if (person != null) {
			AppHelper.saveAgeRange(getApplicationContext(), person.getAgeRange());
			AppHelper.setGenderIndex(getApplicationContext(), person.getGender());
			amplitudeClient.refresh();
		}
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}


	/**
	 * 获取版本号(内部识别号)
	 * 
	 * @return 当前应用的版本号
	 */
	public int getAppVersionCode() {
		int code;
		try {
			PackageManager manager = getPackageManager();
			// Returns 0 when the package is not found.
			PackageInfo info = manager.getPackageInfo(getAppPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(e, "getAppVersion - version name not found");
			code = 0;
		}
		Logger.debug("getAppVersion - version: " + code);
		return code;
	}
	
	/**
	 * 获取版本
	 * 
	 * @return 当前应用的版本号
	 */
	public String getAppVersionName() {
		String version;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getAppPackageName(), 0);
			// Returns an empty string when the package is not found.
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(e, "getAppVersion - version name not found");
			version = "";
		}
		Logger.debug("getAppVersion - version: " + version);
		return version;
	}

	public boolean isSuperFan() {
		// When subscriptions are disabled in config, nobody is a super fan, whatever status is
		// stored.
		if (!AppHelper.appConfig.getSubscription().isEnabled()) {
			return false;
		}
		if (subscriptionStatus < 0) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Loaded once from "subscriptionStatus" with a default of 0; only the value 1 counts.
			subscriptionStatus = sharedPrefs.getInt("subscriptionStatus", 0);
		}
		return subscriptionStatus == 1;
	}

	@SuppressLint("ApplySharedPref")
	public void setSubscriptionStatus(int status) {
		// An unchanged status writes nothing and posts no events.
		if (subscriptionStatus == status) {
			return;
		}
		subscriptionStatus = status;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// commit writes synchronously, so the value is on disk before the three refresh events are
		// posted.
		editor.putInt("subscriptionStatus", status).commit();
		EventBus.getDefault().post(new ActionRequest(ActionType.notifyDataSetChanged));
		EventBus.getDefault().post(new ActionHolder2(ActionType.notifyDataSetChanged));
		EventBus.getDefault().post(new ActionCommand(ActionType.resetHeaderBadge));
	}

	public boolean isFreeUser() {
		// A free user is neither a super fan nor a logged-in artist.
		return !isSuperFan() && !isArtistUser();
	}

	public boolean isPremiumUser() {
		// True when the config forces premium (set in loadPlaybackSettings) or when the user is a
		// trial user.
		return forcedPremium || isTrialUser();
	}
	
	public boolean isTrialUser() {
		// A trial user is one for whom the subscription music tab is enabled and who is neither a
		// logged-in artist nor a super fan.
		return AppHelper.appConfig.getSubscription().isEnableMusicTabForSubscriptionListen()
				&& !isArtistUser() && !isSuperFan();
	}
	
	public boolean isPromotionActive() {
		PromotionConfig promotionConfig = AppHelper.appConfig.getPromotion();
		if (promotionConfig == null) {
			return false;
		}
		// promotionId and promotionLink are assigned as they are read, so they can hold values
		// even when this method returns false.
		promotionId = promotionConfig.getCampaign();
		if (TextUtils.isEmpty(promotionId)) {
			return false;
		}
		String startTime = promotionConfig.getStartTime();
		if (TextUtils.isEmpty(startTime)) {
			return false;
		}
		String endTime = promotionConfig.getEndTime();
		if (TextUtils.isEmpty(endTime)) {
			return false;
		}
		promotionLink = promotionConfig.getUrl();
		if (TextUtils.isEmpty(promotionLink)) {
			return false;
		}
		long currentTime = System.currentTimeMillis();
		Logger.debug("Promotion: " + promotionConfig);
		try {
			// Both bounds are exclusive and parsed with DateTime.parse. An unparsable time is
			// logged and gives false.
			if (currentTime > DateTime.parse(startTime).getMillis() && currentTime < DateTime.parse(endTime).getMillis()) {
				return true;
			}
		} catch (Exception e) {
			Logger.logError(e, "Promotion");
			return false;
		}
		return false;
	}

	public String getOfficialPackageName() {
		// The forum config's package name is used only in official builds with a loaded config;
		// otherwise this package's name is returned.
		if (isOfficialBuild) {
			if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
				return ForumConfigManager.INSTANCE.getForumConfig().getPackageName();
			}
		}
		return getPackageName();
	}

	public boolean isOwnerAccount() {
		// Compares the artist name from OfficialAppImages with a fixed string.
		return "Sample Artist".equals(OfficialAppImages.instance.getArtistName(this));
	}

	public boolean isShowActionDot() {
		if (showActionDot == null) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			showActionDot = sharedPrefs.getBoolean("isShowActionDot", false);
		}
		return showActionDot;
	}

	public void setShowActionDot(boolean showActionDot) {
		this.showActionDot = showActionDot;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("isShowActionDot", showActionDot).apply();
	}

	public void updateMembership(MembershipUser membershipUser) {
		// The member id is stored synchronously, then the shared profile fields are updated, and
		// analytics are refreshed so they carry the new values.
		String memberId = String.valueOf(membershipUser.getMemberId());
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("memberId", memberId).commit();
		UserProfile.getInstance().setMemberId(memberId);
		UserProfile.getInstance().setMemberCode(membershipUser.getBusinessUserId());
		UserProfile.getInstance().setUserId(String.valueOf(membershipUser.getUserId()));
		UserProfile.getInstance().setDisplayName(membershipUser.getDisplayName());
		getAmplitude().refresh();
	}

	public boolean isArtist() {
		// Unlike isArtistUser, this ignores login state.
		if (isArtist == null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			isArtist = settings.getBoolean("isArtist", false);
		}
		return isArtist;
	}

	public final int checkGooglePlayServices(Context context) {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
		Logger.debug("isGooglePlayServicesAvailable - resultCode: " + resultCode);
		// Sets the static isGooglePlay flag as a side effect and returns the raw result code,
		// which initAnalytics stores in the profile.
		isGooglePlay = resultCode == ConnectionResult.SUCCESS;
		return resultCode;
	}

	public void clearDalbeViaHideIds() {
		// Passes an empty list rather than null, because setDalbeViaHideIds ignores null.
		this.setDalbeViaHideIds(new ArrayList<>());
	}

	public void addDalbeViaHideId(long hideId) {
		// Ids of 0 or below are ignored. A duplicate id is added again.
		if (hideId <= 0) {
			return;
		}
		// Mutates the cached list in place, or a new list when none is stored, and then saves the
		// whole list.
		List<Long> ids = getDalbeViaHideIds();
		if (ids == null) {
			ids = new ArrayList<>();
		}
		ids.add(hideId);
		setDalbeViaHideIds(ids);
	}

	public void clearPreferences() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Removes every key in the default preferences, including login, user and subscription
		// values. In-memory cached fields keep their current values.
		editor.clear();
		editor.commit();
	}

	/**
	 * 取消等待中的请求
	 */
	public void cancelPendingRequest() {
		if (pendingRequest != null) {
			// Cleared after running, so a second call does nothing.
			pendingRequest.run();
			pendingRequest = null;
		}
	}

	public void clearFeedCache(int type, long targetId) {
		// getFeedCache creates the cache when it is missing, so clearing an unknown key simply
		// leaves an empty cache behind.
		LongSparseArray<SuperStarBean> cache = getFeedCache(type, targetId);
		cache.clear();
	}

	public SuperStarBean getFeedItem(int feedType, long targetId, long feedId) {
		// Ids of 0 or below return null without creating a cache.
		if (targetId > 0 && feedId > 0) {
			LongSparseArray<SuperStarBean> cache = getFeedCache(feedType, targetId);
			return cache.get(feedId);
		}
		return null;
	}

	public void addActivity(Activity activity){
		activities.add(activity);
	}

	public void removeActivity(Activity activity){
		activities.remove(activity);
	}

	public AudioPlayer getAudioPlayer() {
		return eventTracker;
	}

	public void putFeedItem(int feedType, long targetId, long feedId, SuperStarBean feedBean) {
		// Replaces any existing bean stored under the same feed id.
		LongSparseArray<SuperStarBean> cache = getFeedCache(feedType, targetId);
		cache.put(feedId, feedBean);
	}

	@SuppressLint("ApplySharedPref")
	public void setArtistUser(boolean artistUser) {
		// The event carries artistUser && isLoggedIn, the same rule as isArtistUser(). Setting
		// true also marks the profile admin and stores admin. Setting false leaves those unchanged.
		this.isArtist = artistUser;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isArtist", artistUser).commit();
		EventBus.getDefault().post(new ToggleStateHolder(artistUser && isLoggedIn));
		if (artistUser) {
			UserProfile.getInstance().setAdmin(true);
			AppHelper.setAdmin(getApplicationContext(), true);
			instance.getAmplitude().refresh();
		}
	}

	public void gc() {
		System.runFinalization();
		System.gc();
	}

	public void setTapHereEnabled(boolean enabled) {
		isTapHere = enabled;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// commit writes synchronously.
		editor.putBoolean("tapHere", enabled).commit();
	}

	public DeepLinkBean getPendingDeepLink() {
		return pendingDeepLink;
	}

	public void setPendingDeepLink(DeepLinkBean pendingDeepLink) {
		this.pendingDeepLink = pendingDeepLink;
	}

	/**
	 * 初始化图片加载器
	 * 
	 * @param context 上下文
	 */
	public static void initImageLoader(Context context) {
	    // The loader is configured only once per process. Later calls, even with another context,
	    // keep the first configuration.
	    if (imageLoaderConfig != null) {
	    	return;
	    }
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		// Thread priority 3, only one size of an image kept in memory, MD5-named disk files, a 50
		// MiB (52,428,800-byte) disk cache, and LIFO order so the most recently requested images
		// load first.
		builder.threadPriority(3);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.diskCacheSize(50 * 1024 * 1024);
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		imageLoaderConfig = builder.build();
		ImageLoader.getInstance().init(imageLoaderConfig);
	}

	public void loadPlaybackSettings(boolean updatePlatform) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int autoPlayMusic = AppHelper.appConfig.getMisc().getAutoPlayMusic();
		// Config values become the defaults, with any nonzero value meaning on. Stored choices
		// under "switch_music_play_on_start_2" and "switch_video_play_on_start" override them.
		boolean defAutoPlayMusic = autoPlayMusic != 0;
		Logger.debug("initStatus - defAutoPlayMusic: " + defAutoPlayMusic);
		switchMusicPlayOnStart = prefs.getBoolean("switch_music_play_on_start_2", defAutoPlayMusic);
		boolean defAutoPlayVideo = AppHelper.appConfig.getMisc().getAutoPlayVideo() != 0;
		Logger.debug("initStatus - defAutoPlayVideo: " + defAutoPlayVideo);
		switchVideoPlayOnStart = prefs.getBoolean("switch_video_play_on_start", defAutoPlayVideo);
		Logger.debug("initStatus: switchAllNotification = " + switchAllNotification);
		Logger.debug("initStatus: switchPlayOnStart = " + switchMusicPlayOnStart);
		Logger.debug("initStatus: switchVideoPlayOnStart = " + switchVideoPlayOnStart);
		// A subscriptionRequired of 0 forces premium.
		forcedPremium = AppHelper.appConfig.getMisc().getSubscriptionRequired() == 0;
		UserProfile.getInstance().setMusicAutoPlay(prefs.getBoolean("switch_music_play_on_start_2", defAutoPlayMusic));
		if (updatePlatform) {
			UserProfile.getInstance().setAppId(shortPackName);
		}
		// Needs initAnalytics to have run first, because this refreshes the client that
		// initAnalytics creates.
		instance.getAmplitude().refresh();
	}

	public final void initAnalytics(String appId) {
		// Fills the shared UserProfile, then creates the analytics client from Session. Video
		// autoplay, notifications and userId come from the screenSizeHelper preferences; login,
		// admin, member id and auth source come from the default preferences.
		userProfile = UserProfile.getInstance();
		SharedPreferences sharedPrefs = screenSizeHelper.getPreferences();
		userProfile.setAppId(appId);
		userProfile.setDeviceUdid(getAppId());
        userProfile.setSubscribed(isSuperFan());
		userProfile.setNetworkType(AppHelper.getNetworkType());
		userProfile.setPremium(SpotifyManager.getInstance().isPremium());
		userProfile.setMuted(RingerMode.getInstance().isSilentOrVibrate(this));
		userProfile.setVideoAutoPlay(sharedPrefs.getBoolean("switch_video_play_on_start", true));
		userProfile.setNotificationEnabled(sharedPrefs.getBoolean("switch_all_notification", true));
		// Login status is read again here, which also updates the static isLoggedIn.
		isLoggedIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLogin", false);
		userProfile.setAdmin(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("admin", false));
		userProfile.resetFlag(isLoggedIn);
		userProfile.setSubPlatform(isOfficialBuild ? "OA" : "SampleArtistApp");
		userProfile.setGooglePlayStatus(checkGooglePlayServices(this));
		if (isLoggedIn) {
			userProfile.setGender(AppHelper.getGender(getApplicationContext()));
			userProfile.setAge(AppHelper.getAgeStr(getApplicationContext()));
			userProfile.setMemberCode(AccountHelper.peekInstance().getUserAccount());
			userProfile.setMemberId(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("memberId", "UNKNOWN"));
			userProfile.setDisplayName(getMyNickName());
			userProfile.setUserId(String.valueOf(sharedPrefs.getLong("userId", 0)));
			// The auth source is chosen in order: a current Facebook token, then a phone login
			// token, else the stored "authSrc" or "UNKNOWN". The first two are also saved back.
			if (AccessToken.getCurrentAccessToken() != null) {
				userProfile.setAuthSource("Facebook");
				AppHelper.setAuthSource(getApplicationContext(), "Facebook");
			} else if (AccountKit.getCurrentAccessToken() != null) {
				userProfile.setAuthSource("Phone");
				AppHelper.setAuthSource(getApplicationContext(), "Phone");
			} else {
				userProfile.setAuthSource(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("authSrc", "UNKNOWN"));
			}

			// Only Facebook and Google sources fetch missing gender and age, and each does so
			// asynchronously.
			if (userProfile.getAuthSource().equalsIgnoreCase("Facebook")) {
				requestFacebookProfile();
			} else if (userProfile.getAuthSource().equalsIgnoreCase("Google")) {
				initGoogleApi();
			}
		}
		// The session gets the production analytics key, and this installation's Instance ID as
		// its token.
		amplitudeApiKey = getString(R.string.amplitude_api_key_prod);
		Session prefs = Session.getInstance();
		prefs.setAccountId(amplitudeApiKey);
		prefs.setToken(instance.getAppId());
		amplitudeClient = Analytics.init(this, prefs);
	}

	public final void requestFacebookProfile() {
		// Sends the request only when gender or age is still stored as "UNKNOWN". Only those two
		// fields are asked for, and the response goes to BoostEventListener.
		if (AppHelper.getGender(getApplicationContext()).equalsIgnoreCase("UNKNOWN")
				|| AppHelper.getAgeStr(getApplicationContext()).equalsIgnoreCase("UNKNOWN")) {
			GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new BoostEventListener(this));
			Bundle params = new Bundle();
			params.putString("fields", "gender,age_range");
			request.setParameters(params);
			request.executeAsync();
		}
	}

	public final void initGoogleApi() {
		// Built and connected only when gender or age is still "UNKNOWN". onConnected handles the
		// result, and failures and suspensions are ignored.
		if (AppHelper.getGender(getApplicationContext()).equalsIgnoreCase("UNKNOWN")
				|| AppHelper.getAgeStr(getApplicationContext()).equalsIgnoreCase("UNKNOWN")) {
			googleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Plus.API)
					.addScope(Plus.SCOPE_PLUS_LOGIN)
					.build();
			googleApiClient.connect();
		}
	}

	public final void clearExternalCache() {
		try {
			// Deletes only the directories named native_cache_image or native_video, in any case,
			// under the external files dir. A missing dir does nothing, and exceptions such as a
			// null listing are caught and printed.
			File dir = appContext.getExternalFilesDir(null);
			if (dir != null) {
				for (File file : dir.listFiles()) {
					if (file.isDirectory()) {
						if (file.getName().equalsIgnoreCase("native_cache_image") || file.getName().equalsIgnoreCase("native_video")) {
							AppHelper.deleteRecursively(file);
						}
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public final String capitalize(String s) {
		// Null or empty input gives "". Only the first character changes, so "maker" becomes
		// "Maker".
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public String getDeviceModelName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// When the model already starts with the manufacturer (case-sensitive), only the model is
		// used, so the name is not repeated. Otherwise "maker" and "M1" give "Maker M1".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		}
		return capitalize(manufacturer) + " " + model;
	}

	public Map<String, Drawable> getDrawableCache() {
		return drawableCache;
	}

	public void setDrawableCache(Map<String, Drawable> drawableCache) {
		this.drawableCache = drawableCache;
	}

	public void setAdminUser(boolean adminUser) {
		this.adminUser = adminUser;
	}

	public List<Long> getDalbeViaHideIds() {
		// Loaded once from JSON under "dalbeViaHideIds". With nothing stored the field stays null,
		// and preferences are read again on the next call.
		if (dalbeViaHideIds == null) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			String cacheData = sharedPrefs.getString("dalbeViaHideIds", null);
			Logger.info("dalbeViaHideIds: get cacheData:" + cacheData);
			if (!TextUtils.isEmpty(cacheData)) {
				dalbeViaHideIds = new Gson().fromJson(cacheData, new HideIdsTypeToken(this).getType());
			}
		}
		return dalbeViaHideIds;
	}

	public void broadcastNotifyEnabled(boolean enabled) {
		// Sent through LocalBroadcastManager, so only receivers in this process get it.
		Intent intent = new Intent("notify_enable_wait");
		intent.putExtra("enabled", enabled);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public void setBillingProducts(List<BillingProductDetail> billingProducts) {
		this.billingProducts = billingProducts;
	}

	public List<BillingProductDetail> getBillingProducts() {
		return billingProducts;
	}

	public void setCurrentDalbeViaItem(PurchaseBean currentDalbeViaItem) {
		this.currentDalbeViaItem = currentDalbeViaItem;
	}

	public void setCurrentDalbeVia(ActionCallback req) {
		// cancelPendingRequest runs this request later and then clears it.
		pendingRequest = req;
	}

	public ImageLoadingListener createDrawableLoader() {
		// Returns a new listener on each call.
		return new AdBannerView(this);
	}

	@SuppressLint("CommitPrefEdits")
	public void setUserId(long userId) {
		Logger.debug("setUserId: " + userId);
		// Ids of 0 or below are logged and ignored, leaving both the stored id and the static id
		// unchanged.
		if (userId <= 0) {
			return;
		}
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong("userId", userId).apply();
		SysApplication.userId = userId;
	}

	public void updateUserProfile(int newStatus, boolean artist) {
		// Compares against the raw field, which is -1 until loaded, so a call made before loading
		// always counts as a status change. The artist check goes through isArtistUser and
		// therefore includes login state.
		boolean statusChanged = subscriptionStatus != newStatus;
		boolean artistChanged = isArtistUser() != artist;
		if (statusChanged) {
			setSubscriptionStatus(newStatus);
		}
		if (artistChanged) {
			setArtistUser(artist);
		}
		Logger.debug("updateUserProfile - isSuperFan: " + newStatus + "(" + (statusChanged ? "change" : "unChange") + "), "
				+ "isArtist: " + artist + "(" + (artistChanged ? "change" : "unChange") + ")");
		// The song list is synced only when something changed. The refresh event is posted
		// whenever the subscription music tab is enabled, changed or not.
		if (statusChanged || artistChanged) {
			syncMusicLibrary();
		}
		if (AppHelper.appConfig.getSubscription().isEnableMusicTabForSubscriptionListen()) {
			EventBus.getDefault().post(new ActionEvent(ActionType.notifyDataSetChanged));
		}
	}

	public void setSyncEnabled(boolean enabled) {
		syncEnabled = enabled;
	}

	public void setLoggedInAndSync(boolean loggedIn) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Saved synchronously before the static flag changes. A device is registered only on
		// login, and logging out with the subscription music tab enabled removes the song list.
		editor.putBoolean("isLogin", loggedIn).commit();

		isLoggedIn = loggedIn;
		updateDeviceInfo(loggedIn);

		if (!isLoggedIn && AppHelper.appConfig.getSubscription().isEnableMusicTabForSubscriptionListen()) {
			ContentSyncManager.peekInstance().removeSongList();
		}
	}

	public final void updateDeviceInfo(boolean needUpdate) {
		Logger.debug("updateDevice: " + needUpdate);
		// Only true creates the device; false just logs.
		if (needUpdate) {
			ApiManager.getInstance().createDevice(new DeviceCreatedCallback(this));
		}
	}

	public boolean isLocalKeyEnabled() {
		return true;
	}

	public void refreshForumId() {
		if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
			// Replaces shortPackName with the forum id and recomputes shortName with the same
			// four-character rule as initShortPackName.
			SysApplication.shortPackName = ForumConfigManager.INSTANCE.getForumConfig().getForumId();
			SysApplication.shortName = SysApplication.shortPackName.length() > 4 ? SysApplication.shortPackName.substring(0, 4) : SysApplication.shortPackName;
		}
	}

	public String getBranchKey() {
		return "";
	}

	public boolean checkNetworkAndToast(boolean showToast) {
		boolean connected = isNetworkConnected();
		// A toast appears only when offline and showToast is true. It is posted to mainHandler,
		// created on the thread that built the application, so this may be called from any thread.
		if (!connected && showToast) {
            mainHandler.post(() -> AppHelper.makeToastFromResource(this, R.string.err_no_internet, Toast.LENGTH_SHORT).show());
		}
		return connected;
	}

	public LongSparseArray<SuperStarBean> getFeedCache(int feedType, long targetId) {
		String cacheKey;
		// Types 0 and 1 get per-target keys. Every other type maps to the key "" whatever the
		// target, so all such types share one cache.
		if (feedType == 0) {
			cacheKey = "Feed-" + targetId;
		} else if (feedType == 1) {
			cacheKey = "DalbeVia-" + targetId;
		} else {
			cacheKey = "";
		}
		LongSparseArray<SuperStarBean> cache = feedCaches.get(cacheKey);
		// Created and stored on first use, so callers always get a non-null cache.
		if (cache == null) {
			cache = new LongSparseArray<>();
			feedCaches.put(cacheKey, cache);
		}
		return cache;
	}

	public OkHttpClient getRetrofitWithToken(String token) {
		// The cached client is reused only when the token and sub-platform are both non-empty and
		// equal to the last ones. An empty token never matches, so getDefaultRetrofit builds a new
		// client on every call.
		String deviceId = AppHelper.getSubPlatform(this);
		if (!TextUtils.isEmpty(lastRetrofitToken) && lastRetrofitToken.equals(token)
				&& retrofitClient != null
				&& !TextUtils.isEmpty(lastRetrofitDeviceId) && lastRetrofitDeviceId.equals(deviceId)) {
			return retrofitClient;
		}
		Logger.debug("getRetrofitOkHttp - create");
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		// HTTP logging is set to BASIC only when a file named exdebug exists in the public
		// Downloads folder. This is checked only when a new client is built.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (new File(dir, "exdebug").exists()) {
			logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
		} else {
			logging.setLevel(HttpLoggingInterceptor.Level.NONE);
		}
		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		httpClient.addNetworkInterceptor(logging);
		// Every request gets the bearer token and sub-platform captured when the client was built.
		// The model name and language are read again for each request, and the original method and
		// body are kept.
		httpClient.addInterceptor(chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("ESCAPEX-PLATFORM", "ANDROID")
                    .addHeader("ESCAPEX-DEVICE-MODEL", getDeviceModelName())
                    .addHeader("ESCAPEX-DEVICE-APP-VERSION", "1.9422.0001")
                    .addHeader("ESCAPEX-ACCEPT-LANGUAGE", instance.getLanguageManager().getMobileLang())
                    .addHeader("ESCAPEX-SUB-PLATFORM", deviceId)
                    .method(original.method(), original.body());

            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
		// 30-second connect and read timeouts, and a 5 MiB (5,242,880-byte) response cache in the
		// app cache dir.
		httpClient.connectTimeout(30, TimeUnit.SECONDS);
		httpClient.readTimeout(30, TimeUnit.SECONDS);
		httpClient.cache(new Cache(new File(getCacheDir(), "okhttp-cache"), 5 * 1024 * 1024));

		// Stored in the static field shared by all callers, and the token and sub-platform are
		// recorded so the next call can reuse this client.
		retrofitClient = httpClient.build();
		lastRetrofitToken = token;
		lastRetrofitDeviceId = deviceId;
		return retrofitClient;
	}

	public OkHttpClient getRetrofit(String token) {
		return getRetrofitWithToken(token);
	}

	public GsonConverterFactory getGsonConverterFactory() {
		if (gsonFactory == null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			// Dates are built from the JSON string with the Joda DateTime constructor. The factory
			// is built once and shared through the static field.
			gsonBuilder.registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, typeOfT, context) -> new DateTime(json.getAsString()));
			gsonFactory = GsonConverterFactory.create(gsonBuilder.create());
		}
		return gsonFactory;
	}

	public OkHttpClient getDefaultRetrofit() {
		return getRetrofit("");
	}

	public final void registerLifecycleCallbacks() {
		// Activity lifecycle events go to BaseImageAdLayout, which receives this application.
		registerActivityLifecycleCallbacks(new BaseImageAdLayout(this));
	}

	public void logDebug(String tag, String content) {
	}

	public void logWarn(String tag, String warning) {
	}

	public void logError(String tag, String error) {
	}

}
