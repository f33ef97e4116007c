/*
 * Runs the app's main tabbed screen: a ViewPager over the shared static fragment list from
 * BoostUtils.buildFragmentList, with a header, floating action buttons, a sliding playlist drawer
 * and a camera layer that slides in beside the pager. onCreate calls initializeApp, which inflates
 * the layout, resets shared singletons and calls createInit; createInit binds views, initViews
 * builds the pager, and refreshFragmentPositions stores each fragment's page index in static
 * fields that most other methods read. Work that needs a focused window waits for the first
 * onWindowFocusChanged after createInit. After that, EventBus events, permission callbacks, a
 * media controller callback and the page-change listener drive the FABs, camera mode and page
 * moves, and the `initialized` flag makes most lifecycle methods do nothing until initializeApp
 * has finished.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.flurgle.camerakit.CameraView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.log.Logger;

import quarador.android.a541.R;

import app.advertising.StringUtils;
import com.widget.zoom.LikeAnimation;
import app.session.AcquisitionSource;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.UpsellLocation;
import app.tracking.Analytics;

import api.callback.ApiManager;
import app.config.AdRule;
import app.config.ForumConfigManager;
import app.feed.AppodealNativeCallbacks;
import app.feed.BaseDrawerActivity;
import app.feed.ClearAnimationListener;
import app.feed.CloseActivityReceiver;
import app.feed.DalbeViaCameraFragment;
import app.feed.MainActivityUpdater;
import app.feed.MainAppBarListener;
import app.feed.MainBillingListener;
import app.feed.MainImageLoadListener;
import app.feed.WaitCursorReceiver;
import analytics.EventFlushTimer;
import analytics.EventQueue;
import app.model.ActionCommand;
import app.model.ActionHolder2;
import app.model.ActionPayload;
import app.model.ActionRef;
import app.model.ActionRequest;
import app.model.ActionType;
import app.model.EmptyMarkerTwo;
import app.model.FlagHolder;
import app.model.FlagOnlyHolder;
import app.model.ToggleStateHolder;
import app.model.IntHolder;
import app.model.ServerContentDownloadEvent;
import app.model.StringMapHolder;
import app.dalbevia.ui.SocialMediaFragment;
import app.media.session.MediaPlaybackManager;
import app.media.session.PlaylistQueue;
import app.official.download.OfficialAppImages;
import app.spotify.SpotifyManager;
import app.fan.upload.UploadData;
import app.account.login.AccountHelper;
import app.account.login.AppForegroundTracker;
import app.account.login.BillingManager;
import app.account.login.LoginManager2;
import app.account.login.BoostUtils;
import app.account.login.ThemeColorUtils;
import app.account.login.ToastQueue;
import app.audio.ringer.StateReceiver;
import i.a.a.f.t.cooldown.CoolDownManager;
import app.deeplink.DeepLinkBean;
import app.ui.dialog.DialogHelper;
import app.ui.dialog.DismissDialogListener;
import app.ui.dialog.MarketLinkClickListener;
import i.a.a.f.t.reminder.ReminderUtil;
import app.player.control.VideoPlayerManager;
import app.feed.task.ActivityReadCallback;
import app.sync.AdapterHolder;
import app.sync.ContentSyncManager;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import app.sync.adapter.PlaylistAdapter;
import app.playlist.LocalPlaylistManager;
import app.playlist.PlaylistItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.service.LaunchAppService;
import mobi.quarador.music.standard.service.MediaBrowserService;
import mobi.quarador.music.standard.util.MultiDirectionSlidingDrawer;
import mobi.quarador.music.standard.util.extendobject.QuickViewPager;
import mobi.quarador.music.standard.util.extendobject.ScrollAwareFABBehavior;
import mobi.quarador.music.standard.util.extendobject.TintableImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseDrawerActivity implements PermissionCallbacks {
    public static final String TAG = "MainActivity";
    /**
     * Default page: notzzPosition when the list holds a NotzzFragment, otherwise imagePosition;
     * only refreshFragmentPositions assigns it, so it can be -1 when neither page exists, and
     * scrollToPage then ignores it.
     */
    public static int mainPosition;
    /**
     * Page indices of the hub, action, feed, image and camera fragments, read from each fragment's
     * "position" argument by refreshFragmentPositions and reset to -1 first, so -1 always means
     * that page is absent from the current list.
     */
    public static int hubPosition;
    public static int actionPosition;
    public static int notzzPosition;
    public static int imagePosition;
    public static int cameraPosition;
    /**
     * Set in initializeApp and cleared in onDestroy, so other code sees a live MainActivity only
     * between those two calls.
     */
    public static MainActivity instance;
    /**
     * Static list shared by the pager adapter, the position lookups and the permission callbacks;
     * every fragment in it must carry "name" and "position" arguments, because
     * refreshFragmentPositions and onPageSelected read them without null checks.
     */
    public static List<Fragment> fragments;
    /**
     * The "name" argument of the last selected page; it starts at "Notzz", and resetPagerAdapter
     * uses it to reopen the same page after rebuilding the list.
     */
    public static String currentPageName = "Notzz";
    /**
     * Position passed to the previous onPageSelected call; the Notzz case compares against it so
     * reselecting the same page logs no second TYPE_TO_FEED event.
     */
    public static int lastSelectedPosition;
    public static boolean pendingFlag;
    public static boolean pendingFlagTwo;
    /**
     * Last page index seen by onPageScrolled; the camera power event fires only when it changes,
     * and the -1 start makes the first scroll callback always post one.
     */
    public static int lastScrolledPage = -1;
    /** MainActivity is between onResume and onPause (VideoPlayerManager.resumeVideo). */
    public static boolean resumed;
    /** A video player is shown over the main screen (VideoPlayerManager.resumeVideo). */
    public static boolean playerVisible;
    /**
     * Set by the feed FAB when it sends a fan from the hub to the camera page; the back key and
     * the first window focus consume it to return to the hub instead of the feed.
     */
    public boolean pendingHubSelect;
    public boolean tutorialShowing;
    /**
     * BillingManager created in initializeApp on Google Play builds or by the tutorial event, with
     * tutorialListener as its purchase listener; releaseTutorial destroys it and clears the field.
     */
    public BillingManager tutorialHelper;
    /**
     * Activity to start once storage permission is held; setPendingIntent stores it and
     * checkWriteExternalStorageContain starts it either at once or after the grant callback.
     */
    public Intent pendingIntent;
    public QuickViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Last vHeader height pushed to playlistDrawer as its top offset; the layout listener in
     * initViews compares against it so the offset is reset only when the header height really
     * changes.
     */
    public int headerHeight;
    public FloatingActionButton feedFab;
    public FloatingActionButton liveFab;
    public FloatingActionButton storeFab;
    public TabPagerAdapter pagerAdapter;
    public AppBarLayout appBarLayout;
    public ImageView btMenu;
    public CameraView camera;
    public View cameraLayout;
    public ImageView ivEmoji;
    public View ivPlaylistHandle;
    public ImageView ivPromotion;
    public ImageView ivSuperFanBadge;
    public ExpandableListView lvPlaylist;
    public RelativeLayout main_cover_layout;
    public View main_cover_layout_bg;
    /**
     * Remembers the requested emoji badge state, so updateBadges can show ivEmoji again after the
     * super-fan badge that hid it goes away.
     */
    public boolean emojiShown;
    public Handler handler;
    public MultiDirectionSlidingDrawer playlistDrawer;
    /**
     * Set by destroyApp once its teardown has run; onNewIntent calls createInit again while this
     * is true, and destroyApp returns early so the teardown happens only once per setup.
     */
    public boolean isDestroyed;
    /**
     * True from the end of initializeApp until the first focused onWindowFocusChanged, which runs
     * the deferred setup once and clears it.
     */
    public boolean createInited;
    public ProgressDialog loadingDialog;
    public boolean initialized;
    public View tabs;
    public TextView tvHeaderStars;
    /**
     * Headset plug receiver registered during the deferred setup on first focus; onDestroy
     * unregisters it only when it was created.
     */
    public StateReceiver headsetReceiver;
    /**
     * Artist state at the time the pager was last built; a login event that finds a different
     * state triggers resetPagerAdapter.
     */
    public boolean lastArtistState;
    public ConstraintLayout vHeader;
    public View viewStatus;
    /**
     * Index of the fragment whose "name" matches currentPageName, ignoring case; 0 when none
     * matches.
     */
    public int namedPagePosition;
    /**
     * Guards enterCameraMode and clearCameraMode so each moves the layers only on a real state
     * change.
     */
    public boolean cameraMode;
    /**
     * False while resetPagerAdapter selects the start page itself and true afterwards; the Notzz
     * case of onPageSelected tracks FeedPV only while this is true, so that programmatic selection
     * sends no page view.
     */
    public boolean suppressPageSelect;
    /**
     * Mirrors the playlist drawer state through its open and close listeners; onPause closes the
     * drawer when this is true.
     */
    public boolean drawerOpen = false;
    /**
     * True while the window carries FLAG_FORCE_NOT_FULLSCREEN; enableFullscreen and exitFullscreen
     * flip it, so repeated calls in the same state, as onPageScrolled makes on every scroll frame,
     * leave the window flags alone.
     */
    public boolean nonFullscreenFlag = true;
    /**
     * Media controller callback registered in onStart; it refreshes the player page and the feed
     * FAB icon.
     */
    public MediaControllerCompat.Callback mediaCallback = new MediaCallback();
    public BillingManager.PurchaseListener tutorialListener = new MainBillingListener(this);
    public boolean pageScrollable = true;
    /**
     * Listens for the CLOSEACTIVE broadcast; registered in createInit and unregistered in
     * onDestroy.
     */
    public final BroadcastReceiver closeReceiver = new CloseActivityReceiver(this);
    /**
     * Registered for "notify_enable_wait" on the local broadcast manager in onResume and
     * unregistered in onPause, so it receives only while the activity is resumed.
     */
    public BroadcastReceiver notifyReceiver = new WaitCursorReceiver(this);
    public int scrollX = 0;
    public int scrollY = 0;
    /**
     * Posted with a one second delay to stop the camera preview; the FlagHolder handler removes it
     * on every event, so a power-on that arrives within that second cancels the pending stop.
     */
    public final Runnable cameraRunnable = () -> camera.stop();

    /**
     * This and the other static helpers take the activity as an argument and forward to its
     * instance members or fields, which lets helper classes elsewhere reach them.
     */
    public static void animateIconView(MainActivity activity, View view) {
        activity.animateView(view);
    }

    public static TabLayout tabLayoutOf(MainActivity activity) {
        return activity.tabLayout;
    }

    public static void enterCameraModeOf(MainActivity activity) {
        activity.enterCameraMode();
    }

    /**
     * Asks for coarse location under request code 101 when it is missing; the annotation makes
     * EasyPermissions call this method again after a grant, and by then hasPermissions is true so
     * nothing more happens.
     */
    @AfterPermissionGranted(101)
    private void checkLocation() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, null, 101, permissions);
        }
    }

    public static QuickViewPager viewPagerOf(MainActivity activity) {
        return activity.viewPager;
    }

    public static boolean isPageSelectSuppressed(MainActivity activity) {
        return activity.suppressPageSelect;
    }

    public static void clearCameraModeOf(MainActivity activity) {
        activity.clearCameraMode();
    }

    public static FloatingActionButton feedFabOf(MainActivity activity) {
        return activity.feedFab;
    }

    public static FloatingActionButton storeFabOf(MainActivity activity) {
        return activity.storeFab;
    }

    public static FloatingActionButton liveFabOf(MainActivity activity) {
        return activity.liveFab;
    }

    /**
     * Swaps FORCE_NOT_FULLSCREEN for FULLSCREEN only while nonFullscreenFlag is set, then clears
     * the flag, so a second call in the same state does nothing.
     */
    public static void enableFullscreen(MainActivity activity) {
        if (activity.nonFullscreenFlag) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.nonFullscreenFlag = false;
        }
    }

    public static void exitFullscreenOf(MainActivity activity) {
        activity.exitFullscreen();
    }

    public static boolean isOnNotzzPageOf(MainActivity activity) {
        return activity.isOnNotzzPage();
    }

    public static boolean isTutorialShowing(MainActivity activity) {
        return activity.tutorialShowing;
    }

    public static void showLoadingOf(MainActivity activity) {
        activity.showLoadingDialog();
    }

    public static void hideLoadingOf(MainActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Returns the Firebase instance-id token, which can be null before a token has been issued;
     * initializeApp passes it straight to the channel sync task.
     */
    public static String getLastRegistrationId() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.FOREST.debug("getLastRegId - token: " + token);
        return token;
    }

    /**
     * Starts Appodeal only when the ad rule exists and has a non-negative start position; a
     * missing app key string logs an error and skips setup, while a present key installs the
     * native ad callbacks before initialize runs.
     */
    public void initAppodeal() {
        AdRule adRule = StringUtils.instance.getAdRule();
        if (adRule != null && adRule.getStartPosition() >= 0) {
            String appodealAppKey = getString(R.string.appodeal_ad_key);
            if (TextUtils.isEmpty(appodealAppKey)) {
                Logger.FOREST.error("Appodeal APP_KEY is empty");
                return;
            }
            Appodeal.setNativeCallbacks(new AppodealNativeCallbacks(this));
            // Disable these mediation networks for every ad type
            for (String networkName : new String[]{"flurry", "mailru", "mopub", "ogury", "startapp", "yandex"}) {
                Appodeal.disableNetwork(this, networkName, 1023);
            }
            Appodeal.muteVideosIfCallsMuted(true);
            Appodeal.initialize(this, appodealAppKey, 512, false);
        }
    }

    /**
     * Resets every page index to -1 and namedPagePosition to 0, then scans the list; a later
     * fragment of the same type would overwrite an earlier one. Example: [Notzz 0, Action 1,
     * SocialMedia 2, Image 3] gives notzzPosition 0 and mainPosition 0; without a Notzz page
     * mainPosition becomes imagePosition, 3.
     */
    public final void refreshFragmentPositions() {
        if (fragments != null) {
            imagePosition = -1;
            notzzPosition = -1;
            hubPosition = -1;
            actionPosition = -1;
            cameraPosition = -1;
            namedPagePosition = 0;
            for (Fragment fragment : fragments) {
                if (fragment instanceof ImageFragment) {
                    imagePosition = fragment.getArguments().getInt("position");
                } else if (fragment instanceof NotzzFragment) {
                    notzzPosition = fragment.getArguments().getInt("position");
                } else if (fragment instanceof ActionFragment) {
                    actionPosition = fragment.getArguments().getInt("position");
                } else if (fragment instanceof SocialMediaFragment) {
                    hubPosition = fragment.getArguments().getInt("position");
                } else if (fragment instanceof DalbeViaCameraFragment) {
                    cameraPosition = fragment.getArguments().getInt("position");
                }
                // Name matching ignores case, so a currentPageName of "notzz" still finds the
                // "Notzz" page.
                if (fragment.getArguments().getString("name").equalsIgnoreCase(currentPageName)) {
                    namedPagePosition = fragment.getArguments().getInt("position");
                }
            }
        }
        // Computed even when fragments is null, in which case it reuses whatever page indices the
        // fields already held.
        mainPosition = notzzPosition == -1 ? imagePosition : notzzPosition;
    }

    /**
     * When the store widget is enabled, binds and tints the store FAB and opens the configured
     * store URL on tap; setFabVisibility still shows it only on the feed page. When disabled,
     * hides it and nulls the field so the null checks elsewhere skip it.
     */
    public final void updateStoreFab() {
        if (AppHelper.appConfig.getStore().isEnableWidget()) {
            storeFab = (FloatingActionButton) findViewById(R.id.fabStore);
            ThemeColorUtils.tintButtonIcon(storeFab);
            storeFab.setOnClickListener((v) -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelper.appConfig.getStore().getUrl())));
            });
            setFabVisibility(storeFab, true);
        } else if (storeFab != null) {
            setFabVisibility(storeFab, false);
            storeFab = null;
        }
    }

    /**
     * Order matters here: the layout must be inflated into contentFrame before createInit, because
     * ButterKnife.bind in createInit needs those views, and viewStatus is sized last because
     * createInit is what binds it. `initialized` becomes true only at the end, so lifecycle
     * methods stay inert if anything above throws.
     */
    public final void initializeApp() {
        SysApplication.instance.logError(TAG, "initializeApp - begin");
        instance = this;
        handler = new Handler();
        SysApplication.instance.logError(TAG, "inflate - begin");
        // Inflates the main layout into the content frame provided by BaseDrawerActivity, not
        // through setContentView.
        getLayoutInflater().inflate(R.layout.fragmentactivity_main_new, contentFrame);
        SysApplication.instance.logError(TAG, "inflate - end");
        isDestroyed = false;
        ContentSyncManager.instance.register();
        EventQueue.instance.initData();
        VideoPlayerManager.getInstance().attachContext(getApplicationContext());
        // Clears the shared video player's mute, subscription and bound feed id (-1), so a new
        // activity starts with no video feed attached.
        VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
        videoPlayerManager.muted = false;
        videoPlayerManager.subscribed = false;
        videoPlayerManager.feedId = -1L;
        EventFlushTimer.instance.start();
        if (SpotifyManager.getInstance() == null)
            SpotifyManager.getInstance();
        // Binds the shared SpotifyManager to this activity and zeroes its play, background and
        // preview counters and its playing flag.
        SpotifyManager spotifyManager = SpotifyManager.getInstance();
        spotifyManager.activity = this;
        spotifyManager.clientId = AppHelper.appConfig.getMisc().getSpotifyClientId();
        Logger.FOREST.debug("setActivity - clientId: " + spotifyManager.clientId);
        spotifyManager.handler = new Handler();
        spotifyManager.isPlaying = false;
        spotifyManager.trackPlayCount = 0;
        spotifyManager.backgroundCount = 0;
        spotifyManager.previewCount = 0;
        // Only Google Play builds create the billing helper and load its products here.
        if (SysApplication.isGooglePlay) {
            tutorialHelper = new BillingManager(this, tutorialListener);
            tutorialHelper.loadProducts(false);
        }
        createInit();
        createInited = true;
        // Syncs push channels for the current user and role with the Firebase token, then asks the
        // inbox client for the RTM channel list.
        new app.push.ChannelSyncTask(SysApplication.userId, SysApplication.instance.isArtist()).execute(getLastRegistrationId());
        ApiManager.getInstance().getInboxClient().getRtmChannels(new app.push.SubChannelsSyncListener());
        if (!LoginManager2.INSTANCE.isDefaultGuestToken()) {
            SysApplication.instance.checkDalbeViaHideExpiry();
        }
        ((SysApplication) getApplication()).startPreLaunchService();

        // A launch with the STARTARTICONPAGE action goes straight to TorbetroActivity, forwarding
        // the directShare extra and setting its static DIRECTSHARE flag first.
        if (getIntent().getAction() != null
                && getIntent().getAction().equals("mobi.quarador.music.standard.STARTARTICONPAGE")) {
            TorbetroActivity.DIRECTSHARE = true;
            startActivity(new Intent(this, TorbetroActivity.class)
                    .putExtra("directShare", getIntent().getStringExtra("directShare")));
        }
        initialized = true;
        SysApplication.instance.logError(TAG, "initializeApp - end");
        // Sizes the status-bar spacer to the real status bar height, since onCreate lays the
        // window out behind the status bar.
        ViewGroup.LayoutParams layoutParams = viewStatus.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        viewStatus.setLayoutParams(layoutParams);
    }

    /**
     * True only when the hub is the current page and its SocialMediaFragment reports the DalbeVia
     * sub-page; the hub tab tap uses this to decide on scroll-to-top.
     */
    public boolean isHubPageActive() {
        if (getCurrentPageIndex() != hubPosition) {
            return false;
        }
        Fragment fragment = getFragmentAt(hubPosition);
        return (fragment instanceof SocialMediaFragment) && ((SocialMediaFragment) fragment).isDalbeViaPage();
    }

    /**
     * False when the list has no feed page, and also before the pager exists, because
     * getCurrentPageIndex then returns -1.
     */
    public final boolean isOnNotzzPage() {
        return notzzPosition >= 0 && getCurrentPageIndex() == notzzPosition;
    }

    public boolean isPageScrollable() {
        return pageScrollable;
    }

    /**
     * On non-Google-Play builds, asks the first NotzzFragment in the list to reload its data;
     * Google Play builds do nothing here.
     */
    public final void refreshNotzzFragment() {
        if (!SysApplication.isGooglePlay) {
            if (fragments != null) {
                for (Fragment frg : fragments) {
                    if (frg instanceof NotzzFragment) {
                        ((NotzzFragment) frg).requestInitData();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the pager from scratch: old fragments are removed from the FragmentManager and
     * committed at once, so the new adapter, which FragmentPagerAdapter-style reuses existing
     * fragments by tag, builds fresh ones instead of restoring stale ones. The list, the adapter,
     * the tabs and the page indices are then rebuilt in that order before a start page is
     * selected.
     */
    public void resetPagerAdapter() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SocialMediaFragment) {
                    ((SocialMediaFragment) fragment).removeDalbeVia();
                }
                trans.remove(fragment);
            }
            trans.commitNowAllowingStateLoss();
        }
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        fragments = BoostUtils.buildFragmentList();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        if (fragments.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            pagerAdapter.refreshTabs();
        }

        refreshFragmentPositions();

        // For artists whose last selected page was 0, restores the non-fullscreen window and posts
        // a camera power-off event.
        if (SysApplication.instance.isArtist() && lastSelectedPosition == 0) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            EventBus.getDefault().post(new FlagHolder(false));
        }
        // Selection happens with suppressPageSelect cleared so that onPageSelected skips the
        // FeedPV track; the page chosen is the named page when currentPageName is set, otherwise
        // the main page.
        suppressPageSelect = false;
        if (TextUtils.isEmpty(currentPageName)) {
            viewPager.setCurrentItem(mainPosition);
        } else {
            viewPager.setCurrentItem(namedPagePosition);
        }
        suppressPageSelect = true;
        lastArtistState = SysApplication.instance.isArtist();
        // Marks the hub fragment as waiting for a selection when it ends up as the current page.
        Fragment f = fragments.get(viewPager.getCurrentItem());
        if (f instanceof SocialMediaFragment) {
            ((SocialMediaFragment) f).setSelectPending(true);
        }
        // Artists never keep camera mode, so it is cleared after the rebuild.
        if (SysApplication.instance.isArtist()) {
            clearCameraMode();
        }
    }

    /**
     * Sets the feed FAB's default click; the role is read at tap time, not when the listener is
     * installed. Artists with queued uploads get a wait dialog, otherwise the upload screen goes
     * through the storage permission check; non-premium fans toggle playback; premium fans get no
     * action.
     */
    public final void setFabFunction() {
        Logger.FOREST.warn("setFABFunc ==> resetFabImage");
        ImageButton fab = feedFab;
        if (fab == null) return;
        fab.setOnClickListener(v -> {
            SysApplication app = SysApplication.instance;
            if (app.isArtist()) {
                List<UploadData> uploadList = (List<UploadData>) app.getPlaylistManager().getUploads().getValue();
                if (uploadList != null && uploadList.size() > 0) {
                    BoostUtils.showTwoButtonDialogSimple(this, null, getString(R.string.UploadWaitingMsg),
                            getString(R.string.ok), null, false);
                } else {
                    setPendingIntent(new Intent(this, NotzzUploadActivity.class));
                }
            } else if (!SysApplication.instance.isPremiumUser()) {
                EventBuilder pauseProperties = new EventBuilder();
                pauseProperties.withParam("onstate", "pause");
                EventBuilder playProperties = new EventBuilder();
                playProperties.withParam("onstate", "play");
                MediaPlaybackManager.INSTANCE.playPause("FeedPlayerWidgetTap", pauseProperties, playProperties);
            }
        });
    }

    /**
     * The super-fan badge shows only while a promotion is active for a fan who is not yet a super
     * fan; null leaves the emoji badge as it is.
     */
    public void refreshEmojiBadge() {
        boolean showSuperFanBadge = SysApplication.instance.isPromotionActive()
                && !SysApplication.instance.isArtist() && !SysApplication.instance.isSuperFan();
        updateBadges(null, showSuperFanBadge);
    }

    /**
     * Runs on the UI thread and creates a dialog only when none is held, so repeated calls show a
     * single dialog until dismissLoadingDialog clears the field.
     */
    public final void showLoadingDialog() {
        runOnUiThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(getString(R.string.list_footer_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                BoostUtils.showDialogSafely(loadingDialog);
            }
        });
    }

    /**
     * Mirror of enableFullscreen: acts only when the window is fullscreen and sets
     * nonFullscreenFlag back.
     */
    public final void exitFullscreen() {
        if (!nonFullscreenFlag) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            nonFullscreenFlag = true;
        }
    }

    /**
     * Request code 102; when both storage permissions are held, loads the local playlist and
     * rebuilds the media queue. After a grant the annotation re-runs this method and takes that
     * branch.
     */
    @AfterPermissionGranted(102)
    public void askWriteExternalStorage() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, null, 102, permissions);
        } else {
            LocalPlaylistManager.instance.load();
            PlaylistQueue.INSTANCE.refreshQueue(MediaPlaybackManager.INSTANCE.getMediaControllerOrNull());
        }
    }

    /**
     * Request code 200; when both storage permissions are held, starts pendingIntent if one is
     * set, and the annotation re-runs the method after a grant so the intent starts then.
     */
    @AfterPermissionGranted(200)
    public void checkWriteExternalStorageContain() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, null, 200, permissions);
        } else if (pendingIntent != null) {
            startActivity(pendingIntent);
        }
    }

    /**
     * Handles codes 101 (refreshes and toggles the playlist drawer) and 103 (SpotifyManager auth)
     * whatever the result code. For RESULT_OK, an isBoostChange extra with an Action page present
     * wins over the trimmer code 1002, which otherwise forwards the trimmed video path to the
     * upload screen; a cancelled 1002 shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.FOREST.debug("onActivityResult(): requestCode ==" + requestCode + ", resultCode ==" + resultCode);
        Logger.FOREST.debug("onActivityResult: not handled, so handle it ourselves (here's where you'd perform any handling of activity results not related to in-app billing...");
        if (requestCode == 101) {
            refreshPlaylist(true);
        } else if (requestCode == 103) {
            SpotifyManager.getInstance().handleAuthResponse(resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("isBoostChange", false) && actionPosition != -1) {
                Logger.FOREST.debug("onActivityResult: ActionFragment");
                scrollToPage(actionPosition);
                EventBus.getDefault().post(new ActionHolder2(ActionType.refresh));
            } else if (requestCode == 1002) {
                Logger.FOREST.debug("onActivityResult, REQUEST_TRIMMER_VIDEO_FINISH");
                Logger.FOREST.debug("video path = " + data.getStringExtra("TRIMMER_VIDEO_PATH"));
                String videoPath = data.getStringExtra("TRIMMER_VIDEO_PATH");
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_PATH", videoPath);
                bundle.putBoolean("BUNDLE_IS_PHOTO", false);
                Intent uploadIntent = new Intent();
                uploadIntent.setClass(this, DalbeViaUploadActivity.class);
                uploadIntent.putExtras(bundle);
                startActivity(uploadIntent);
            }
        } else if (requestCode == 1002 && resultCode == RESULT_CANCELED) {
            AppHelper.makeCustomToast(this, getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches header taps by view id: the menu buttons toggle the navigation drawer, the emoji
     * opens TorbetroActivity, the credit area and promotion image open the star history page with
     * analytics, and the super-fan badge opens the subscription page.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpress_image_btn:
            case R.id.header_layout_left: {
                if (drawer.navigationView.isShown()) {
                    drawer.drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawer.drawerLayout.openDrawer(drawer.navigationView);
                }
                break;
            }
            case R.id.emoji:
                SysApplication.instance.getAmplitude().track("HeaderStickerTap");
                SysApplication.instance.getAmplitude().track("Emoji_Widget");
                startActivity(new Intent(this, TorbetroActivity.class));
                break;
            case R.id.header_layout_middle: {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withStars();
                properties.withPageSource();
                analytics.track("HeaderCreditTap", properties);
                BoostUtils.openActivityIfReady(this, HistoryActivity.class, ApiManager.PageType.TYPE_CENTER_STAR);
                break;
            }
            // Same target as the credit area, but the analytics event also carries the campaign.
            case R.id.ivPromotion: {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withStars();
                properties.withPageSource();
                properties.withCampaign();
                analytics.track("HeaderCreditTap", properties);
                BoostUtils.openActivityIfReady(this, HistoryActivity.class, ApiManager.PageType.TYPE_CENTER_STAR);
                break;
            }
            case R.id.superfan:
                SysApplication.instance.getAmplitude().track("HeaderSubscriptionTap");
                // Records the top-right corner as the upsell location before opening the
                // subscription page.
                Analytics.upsellLocation = UpsellLocation.Top_right_corner.name();
                BoostUtils.openSubscribe(this, ApiManager.PageType.TYPE_FEED_CORNER_SUPERFAN);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus registration is guarded because initViews registers too. The hearts LiveData is
     * observed with the activity as owner, so header star updates stop with its lifecycle.
     * Playlist data initializes once per process through the SysApplication flag; if init throws,
     * the error is logged and the flag is still set, so it is not retried.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.instance.logError(TAG, "onCreate - begin");
        initialized = false;
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initializeApp();
        SysApplication.instance.getAlbumManager().getHeartsLiveData().observe(this, this::setHeaderStars);
        initAppodeal();
        SysApplication.instance.logError(TAG, "onCreate - end");
        // Lets content draw behind the status bar; initializeApp offsets this with the viewStatus
        // spacer.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // one-time playlist data initialization
        AdapterHolder adapterHolder = AdapterHolder.instance;
        adapterHolder.dataInitialized = ((SysApplication) adapterHolder.context.getApplicationContext()).isPlaylistInitialized();
        if (!adapterHolder.dataInitialized) {
            try {
                LocalPlaylistManager.instance.init(this);
                LocalPlaylistManager.instance.initialize(false);
            } catch (Exception e) {
                Logger.FOREST.logError(e, "initData - Exception - ex: ");
            }
            adapterHolder.dataInitialized = true;
            ((SysApplication) adapterHolder.context.getApplicationContext()).setPlaylistInitialized(true);
        }
    }

    /**
     * An activity that never finished initializeApp only calls super. Otherwise it dismisses
     * dialogs, unregisters EventBus, runs destroyApp, cancels the handler's pending posts, drops
     * the static instance, unregisters both receivers and stops media playback and the browser
     * service before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (!initialized) {
            super.onDestroy();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        SysApplication.instance.getAmplitude().track("AppEnd");
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        destroyApp();
        Dialog upgradeDialog = ReminderUtil.upgradeDialog;
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            ReminderUtil.upgradeDialog.cancel();
            ReminderUtil.upgradeDialog = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        SysApplication.instance.logWarn(TAG, "onDestroy()");
        instance = null;
        contentFrame = null;
        SysApplication.instance.getPostViewModel().clearPosts();
        unregisterReceiver(closeReceiver);
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        MediaPlaybackManager.INSTANCE.stop();
        stopService(new Intent(this, MediaBrowserService.class));
        super.onDestroy();
    }

    /**
     * Forwards a parsed query map to openDeepLink, the same path handleDeepLink uses for VIEW
     * intents.
     */
    public void onEventMainThread(StringMapHolder event) {
        Logger.FOREST.debug("onEventMainThread - DeepLinkSwitchEvent, query_pairs =  " + event.map);
        openDeepLink(event.map);
    }

    /**
     * Back is always consumed. It first closes the navigation drawer, then the playlist drawer;
     * while the hub shows a web page it does nothing here. Otherwise it returns to the hub when
     * pendingHubSelect is set, to the feed when elsewhere, and moves the task to the background
     * only from the feed page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.FOREST.warn("onKeyDown(...)");
        int pos = getCurrentPageIndex();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer.drawerLayout.isDrawerOpen(Gravity.START)) {
                drawer.drawerLayout.closeDrawer(Gravity.START);
            } else if (playlistDrawer.isOpened()) {
                ivPlaylistHandle.performClick();
            } else if (!(pos == hubPosition && hubPosition != -1
                    && getFragmentAt(hubPosition) instanceof SocialMediaFragment
                    && ((SocialMediaFragment) getFragmentAt(hubPosition)).isWebPageShowing())) {
                boolean needCloseNotzz = false;
                if (pendingHubSelect) {
                    pendingHubSelect = false;
                    scrollToPage(hubPosition);
                } else if (pos != notzzPosition) {
                    scrollToPage(notzzPosition);
                } else {
                    needCloseNotzz = true;
                }
                if (needCloseNotzz) moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SysApplication.instance.gc();
        Logger.FOREST.debug("onLowMemory");
    }

    /**
     * Main-thread EventBus handler for UI commands: drawer handle clicks, opening the playlist
     * drawer, the music-sync dot on the player tab, the storage permission request and header
     * badge resets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionCommand event) {
        switch (event.action) {
            case playlistHandleClick: {
                View handle = ivPlaylistHandle;
                if (handle != null) {
                    handle.performClick();
                }
                break;
            }
            case playlistDrawerOpen:
                if (!playlistDrawer.isOpened()) playlistDrawer.toggle();
                break;
            // Shows the dot on the player tab and its fragment and rebuilds the media queue when a
            // controller is connected.
            case showMusicSyncDot: {
                setTabNotifyIcon(imagePosition, true);
                Fragment f = getFragmentAt(imagePosition);
                if (f instanceof ImageFragment) {
                    ((ImageFragment) f).setDotVisible(true);
                }
                if (MediaPlaybackManager.INSTANCE.getMediaControllerOrNull() != null) {
                    PlaylistQueue.INSTANCE.refreshQueue(MediaPlaybackManager.INSTANCE.getMediaControllerOrNull());
                }
                break;
            }
            case askWriteExternalStorage:
                askWriteExternalStorage();
                break;
            case resetHeaderBadge:
                refreshEmojiBadge();
                // On the feed page with feed posting enabled, the FAB is requested for artists and
                // for non-premium fans; premium fans get it hidden.
                if (isOnNotzzPage() && AppHelper.appConfig.getTranslation().getFeedPostEnable()) {
                    showFab(!(!SysApplication.instance.isArtist() && SysApplication.instance.isPremiumUser()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * An intent that arrives before setup runs the whole setup and stops. After destroyApp it
     * rebuilds with createInit. The extras menuToMain and goToMainPage pick a page, where -1 means
     * the main page with the playlist drawer opened; the action then selects the sticker page,
     * notification handling or deep link parsing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.FOREST.warn("onNewIntent.... getAction==" + intent.getAction() + "IntExtra==" + intent.getIntExtra("menuToMain", mainPosition));

        if (!initialized) {
            initializeApp();
            return;
        }

        if (isDestroyed) {
            createInit();
        }

        if (!SysApplication.isGooglePlay)
            LoginManager2.INSTANCE.logoutUser();

        refreshNotzzFragment();

        if (intent.hasExtra("menuToMain")) {
            int pos = intent.getIntExtra("menuToMain", mainPosition);
            scrollToPage(pos == -1 ? mainPosition : pos);
            if (pos == -1 && !playlistDrawer.isOpened()) playlistDrawer.toggle();
        } else if (intent.hasExtra("goToMainPage")) {
            int pos = intent.getIntExtra("goToMainPage", mainPosition);
            scrollToPage(pos == -1 ? mainPosition : pos);
            if (pos == -1 && !playlistDrawer.isOpened()) playlistDrawer.toggle();
        }

        isDestroyed = false;

        if (intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals("mobi.quarador.music.standard.STARTARTICONPAGE")) {
                // The cached directShare value is only logged; the intent's own extra is what gets
                // forwarded.
                Logger.FOREST.debug("cache directShare==" + prefs.getString("directShare", ""));
                startActivity(new Intent(this, TorbetroActivity.class).putExtra("directShare", intent.getStringExtra("directShare")));
            } else if (action.equals("mobi.quarador.music.standard.GCMFORNOTIFICATION")) {
                ShortcutBadger.removeCount(getApplicationContext());
                handleGcmAction(intent);
            } else if (Intent.ACTION_VIEW.equals(action)) {
                handleDeepLink(intent);
            }
        }
    }

    /**
     * resumed is cleared before the initialization check so the video player sees the paused state
     * even when setup never completed; the playlist drawer is closed and the broadcast receiver
     * from onResume is removed.
     */
    @Override
    public void onPause() {
        Logger.FOREST.warn("onPause()");
        resumed = false;
        if (!initialized) {
            super.onPause();
            return;
        }
        if (drawerOpen) playlistDrawer.toggle();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Creates the shared AdapterHolder if needed and attaches it first to the application context,
     * then to this activity; applies pending config; listens for wait-cursor broadcasts; clears
     * the launcher badge count; and dispatches a stored deep link once, clearing it so a later
     * resume does not repeat it.
     */
    @Override
    public void onResume() {
        SysApplication.instance.logError(TAG, "onResume - begin");
        Logger.FOREST.warn("onResume()");
        super.onResume();
        resumed = true;
        SysApplication.instance.logError(TAG, "onResume() - begin");

        if (!initialized) return;
        Logger.FOREST.debug("onResume start");
        if (AdapterHolder.instance == null) {
            if (AdapterHolder.instance == null) {
                AdapterHolder.instance = new AdapterHolder();
            }
            AdapterHolder.instance.attach(getApplicationContext());
        }
        AdapterHolder.instance.attach(this);
        ForumConfigManager.INSTANCE.applyPendingDynamicConfig();
        LocalBroadcastManager.getInstance(this).registerReceiver(notifyReceiver, new IntentFilter("notify_enable_wait"));

        ShortcutBadger.removeCount(getApplicationContext());
        DeepLinkBean deepLink = SysApplication.instance.getPendingDeepLink();
        if (deepLink != null) {
            BoostUtils.dispatchPageWithSource(this, deepLink, AcquisitionSource.deeplink);
            SysApplication.instance.setPendingDeepLink(null);
        }

        Logger.FOREST.debug("logConfigData - videoUploadDuration: " + AppHelper.appConfig.getMisc().getVideoUploadDuration());
        SysApplication.instance.logError(TAG, "onResume() - end");
    }

    /**
     * Counts this activity as visible for the foreground tracker and connects to the media browser
     * service, registering mediaCallback for metadata and playback changes.
     */
    @Override
    public void onStart() {
        Logger.FOREST.warn("onStart()");
        super.onStart();
        if (!initialized) return;
        AppForegroundTracker.instance.onActivityCountChanged(true);
        MediaPlaybackManager.INSTANCE.start(this, MediaBrowserService.class);
        MediaPlaybackManager.INSTANCE.registerCallback(mediaCallback);
    }

    /**
     * Once the tracker reports the app fully in the background, the video player stops requesting
     * audio focus.
     */
    @Override
    public void onStop() {
        Logger.FOREST.warn("onStop()");
        if (!initialized) {
            super.onStop();
            return;
        }
        AppForegroundTracker.instance.onActivityCountChanged(false);
        if (!AppForegroundTracker.instance.checkForeground()) {
            VideoPlayerManager.getInstance().setNeedToRequestAudio(false);
        }
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * On the first focus after createInit this runs deferred setup once: binds the playlist
     * adapter, picks the opening page (hub if pending, the feed for the cross-app action, else the
     * main page), handles notification and deep-link data in the launch intent, asks for location
     * when config enables it, and registers the headset receiver.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        SysApplication.instance.logError(TAG, "onWindowFocusChanged() - begin");
        Logger.FOREST.warn("onWindowFocusChanged(hasFocus)");
        Logger.FOREST.debug("onWindowFocusChanged - hasFocus: " + hasFocus + ", createInited: " + createInited);
        SysApplication.instance.logError(TAG, "onWindowFocusChanged()");

        if (hasFocus && createInited) {
            Logger.FOREST.debug("onWindowFocusChanged");
            Logger.FOREST.debug("onWindowFocusChanged - lazyInit");
            AdapterHolder.instance.attach(this);
            PlaylistAdapter playlistAdapter = AdapterHolder.instance.playlistAdapter;
            playlistAdapter.setPlaylist(LocalPlaylistManager.instance.playlist);
            AdapterHolder.instance.playlistAdapter.notifyDataSetChanged();
            ContentSyncManager.instance.setPlaylistChecked(false);
            createInited = false;
            Logger.FOREST.warn("setPagerCurrentItem()");
            if (pendingHubSelect) {
                pendingHubSelect = false;
                scrollToPage(hubPosition);
            } else if ("mobi.quarador.music.standard.ACTION_START_NOTZZ_CROSS_APP".equals(getIntent().getAction())) {
                if (notzzPosition != -1) {
                    scrollToPage(notzzPosition);
                } else {
                    scrollToPage(mainPosition);
                }
            } else {
                scrollToPage(mainPosition);
            }

            // Both handlers check the intent action themselves, so calling both on the same launch
            // intent runs at most the one that matches.
            handleGcmAction(getIntent());
            handleDeepLink(getIntent());

            if (AppHelper.appConfig.getMisc().getEnableLocationPermission() == 1) {
                checkLocation();
            }

            // Registered here rather than in onCreate, and unregistered in onDestroy when not
            // null.
            headsetReceiver = new StateReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetReceiver, intentFilter);
            startService(new Intent(this, LaunchAppService.class));
            SysApplication.instance.setBackgroundSyncing(false);
            ToastQueue.showPendingToasts(this);
            if (!SysApplication.isGooglePlay)
                LoginManager2.INSTANCE.logoutUser();

            refreshNotzzFragment();
            // remove leftover trimmed videos
            String rootFolder = SysApplication.instance.getAppRootFolder();
            // listFiles returns null when the root folder is missing or unreadable, so the loop is
            // skipped then; only files whose names start with "MP4_" are deleted.
            File[] files = new File(rootFolder).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().startsWith("MP4_")) {
                        Logger.FOREST.debug("removeTrimVideo - " + f.getPath());
                        f.delete();
                    }
                }
            }
            SysApplication.instance.logError(TAG, "onWindowFocusChanged() - end ====================");
        }
        Logger.FOREST.debug("onWindowFocusChanged end");
    }

    /**
     * Returns from camera mode: header and tabs slide back to x 0, the camera layer moves one
     * screen width to the left and hides, a camera power-off event is posted (which stops the
     * preview after a one second delay), and on Lollipop and later the cover regains its 4 dp
     * elevation before fullscreen is left.
     */
    public final void clearCameraMode() {
        Logger.FOREST.debug("clearCameraMode");
        if (!cameraMode) return;
        cameraMode = false;
        setContentTranslationX(0.0F);
        cameraLayout.setTranslationX(-SysApplication.instance.getScreenWidth());
        cameraLayout.setVisibility(View.GONE);
        EventBus.getDefault().post(new FlagHolder(false));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            main_cover_layout.setElevation(SysApplication.instance.dpToPx(4));
        }
        exitFullscreen();
    }

    /**
     * First copies a serialized preference map from the app root folder into the
     * "ImageTextSharingPref" SharedPreferences, then builds the pager, tabs and FABs. The copy
     * clears the preferences and writes Boolean, Float, Integer, Long and String values, ignoring
     * other types; since commit runs only after the whole map is read, any failure leaves the
     * existing preferences unchanged.
     */
    public void initViews() {
        SysApplication.instance.logError(TAG, "Contain() - begin");
        Logger.FOREST.debug("loadSharedPreferencesFromFile");
        String prefsPath = SysApplication.instance.getAppRootFolder() + File.separator + ".escapex"
                + File.separator + "ImageTextSharingPref";
        File file = new File(prefsPath);
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isPreferenceEntryClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in preferences file");
                    }
                    return super.resolveClass(desc);
                }
            };
            SharedPreferences.Editor editor = getSharedPreferences("ImageTextSharingPref", Context.MODE_PRIVATE).edit();
            editor.clear();
            Map<?, ?> entries = (Map<?, ?>) in.readObject();
            for (Map.Entry<?, ?> entry : entries.entrySet()) {
                Object v = entry.getValue();
                String key = (String) entry.getKey();
                if (v instanceof Boolean)
                    editor.putBoolean(key, (Boolean) v);
                else if (v instanceof Float)
                    editor.putFloat(key, (Float) v);
                else if (v instanceof Integer)
                    editor.putInt(key, (Integer) v);
                else if (v instanceof Long)
                    editor.putLong(key, (Long) v);
                else if (v instanceof String)
                    editor.putString(key, (String) v);
            }
            editor.commit();
        } catch (FileNotFoundException e) {
            Logger.FOREST.info("loadSharedPreferencesFromFile - FileNotFoundException");
        } catch (IOException e) {
            Logger.FOREST.info("loadSharedPreferencesFromFile - IOException");
        } catch (ClassNotFoundException e) {
            Logger.FOREST.info("loadSharedPreferencesFromFile - ClassNotFoundException");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.FOREST.info("loadSharedPreferencesFromFile - IOException");
                }
            }
        }

        // The list, artist state and adapter are set before the pager is bound, because the
        // adapter's getCount reads the static list.
        fragments = BoostUtils.buildFragmentList();
        lastArtistState = SysApplication.instance.isArtist();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        viewPager = (QuickViewPager) findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // A single page needs no tab strip, so the tabs are hidden and no custom tab views are
        // built.
        if (fragments.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            pagerAdapter.refreshTabs();
        }

        feedFab = (FloatingActionButton) findViewById(R.id.feed_fab);
        ThemeColorUtils.tintButtonIcon(feedFab);

        // Artists get the upload icon, tinted again because setImageResource replaces the tinted
        // drawable.
        if (SysApplication.instance.isArtist()) {
            feedFab.setImageResource(R.drawable.notzz_nav_upload);
            ThemeColorUtils.tintButtonIcon(feedFab);
        }
        showFab(notzzPosition > -1);

        liveFab = (FloatingActionButton) findViewById(R.id.fab_live);
        ThemeColorUtils.tintButtonIcon(liveFab);
        updateLiveFab(true);

        updateStoreFab();

        // Fires on every layout pass, but applies the header height as the drawer's top offset
        // only when it changed, so the drawer opens just below the header.
        playlistDrawer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int headerHeightTmp = vHeader.getHeight();
            if (headerHeightTmp != headerHeight) {
                Logger.FOREST.debug("setSlidingDrawLayoutTopOffset - headerHeight: " + headerHeightTmp);
                playlistDrawer.setTopOffset(headerHeightTmp);
                headerHeight = headerHeightTmp;
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        SysApplication.instance.logError(TAG, "Contain() - end");
    }

    /**
     * Accepts the exact class names that a serialized map of primitive preference values contains:
     * the map and set classes, String, Boolean and the boxed Float, Integer and Long together with
     * their superclass Number, whose descriptor the stream also carries.
     */
    private static boolean isPreferenceEntryClass(String name) {
        switch (name) {
            case "java.util.HashMap":
            case "java.util.LinkedHashMap":
            case "java.util.HashSet":
            case "java.lang.String":
            case "java.lang.Number":
            case "java.lang.Boolean":
            case "java.lang.Float":
            case "java.lang.Integer":
            case "java.lang.Long":
                return true;
            default:
                return false;
        }
    }

    /**
     * ButterKnife.bind must run first, since every view field used here and in initViews is bound
     * by it. After the header and promotion setup and the close receiver, initViews builds the
     * pager and refreshFragmentPositions fills the page indices that the FAB and camera code below
     * read.
     */
    public final void createInit() {
        SysApplication.instance.logError(TAG, "createInit - begin");
        Logger.FOREST.warn("createInit()");
        ButterKnife.bind(this);
        btMenu.setImageResource(R.drawable.header_menu);
        resetFabImage(SysApplication.instance.isArtist(), true);
        refreshEmojiBadge();

        // While a promotion is active, the promotion image is pinned to both sides of the header
        // and loaded from the promotion link; otherwise it is hidden.
        if (SysApplication.instance.isPromotionActive()) {
            ConstraintSet set = new ConstraintSet();
            set.clone(vHeader);
            set.connect(R.id.ivPromotion, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            set.connect(R.id.ivPromotion, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
            set.applyTo(vHeader);
            ImageLoader.getInstance().displayImage(SysApplication.instance.getPromotionLink(), ivPromotion,
                    SysApplication.instance.createDrawableLoader());
            ivPromotion.setVisibility(View.VISIBLE);
        } else {
            ivPromotion.setVisibility(View.GONE);
        }
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction("mobi.quarador.music.standard.CLOSEACTIVE");
        registerReceiver(closeReceiver, closeFilter);

        initViews();

        refreshFragmentPositions();
        // When a camera page exists, the feed page is selected at start, and suppressPageSelect is
        // set afterwards so later feed selections are tracked.
        for (Fragment fragment : fragments) {
            if (fragment instanceof DalbeViaCameraFragment) {
                viewPager.setCurrentItem(notzzPosition);
                suppressPageSelect = true;
                break;
            }
        }
        Logger.FOREST.warn("........MAINSHOWPOSITION = " + mainPosition + ", POSITION_NOTZZ = " + notzzPosition + ", POSITION_IMAGE = " + imagePosition);
        // FABs start visible only when the main page is the feed; each call still rechecks the
        // current page itself.
        if (mainPosition == notzzPosition) {
            showFab(true);
            updateLiveFab(true);
        } else {
            showFab(false);
            updateLiveFab(false);
        }
        SysApplication.instance.setBackgroundBitmap(findViewById(R.id.main_cover_layout_bg));
        appBarLayout.addOnOffsetChangedListener(new MainAppBarListener(this));
        lvPlaylist.setDivider(null);
        // Opening the drawer expands the app bar; both listeners keep drawerOpen in step and
        // refresh the playlist adapter.
        playlistDrawer.setOnDrawerOpenListener(() -> {
            appBarLayout.setExpanded(true);
            drawerOpen = true;
            AdapterHolder.instance.refresh();
        });
        playlistDrawer.setOnDrawerCloseListener(() -> {
            vHeader.setMinimumHeight(0);
            drawerOpen = false;
            AdapterHolder.instance.refresh();
        });
        SysApplication.instance.logError(TAG, "createInit - end");
    }

    /**
     * Runs at most once per setup: it returns before setup and again once isDestroyed is set. The
     * playlist is saved, flushed and reset in that order, then shared adapters, sync, event
     * flushing, SpotifyManager and the video player are released, and the BoostUtils fragment list
     * is emptied and dropped.
     */
    public void destroyApp() {
        if (!initialized) return;
        Logger.FOREST.debug("destroyApp - start");
        if (isDestroyed) return;
        Logger.FOREST.debug("destroyApp - perform");
        LocalPlaylistManager.instance.save();
        LocalPlaylistManager.instance.flush();
        LocalPlaylistManager.instance.reset();
        AdapterHolder.instance.release();
        ContentSyncManager.instance.unregister();
        EventFlushTimer.instance.handler.removeMessages(1);
        SpotifyManager.getInstance().release();
        VideoPlayerManager.getInstance().release();
        List<Fragment> pageFragments = BoostUtils.fragments;
        if (pageFragments != null) {
            pageFragments.clear();
            BoostUtils.fragments = null;
        }
        isDestroyed = true;
        Logger.FOREST.debug("destroyApp - end");
    }

    @Override
    public void startActivity(Intent intent) {
        Logger.FOREST.warn("startActivity(Intent)");
        super.startActivity(intent);
    }

    /**
     * Runs on the UI thread and clears the field only after dismissing a showing dialog, so the
     * next showLoadingDialog creates a fresh one.
     */
    public final void dismissLoadingDialog() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });
    }

    public CameraView getCamera() {
        return camera;
    }

    public View getCameraLayout() {
        return cameraLayout;
    }

    /**
     * -1 before the pager is bound, which makes the page checks that compare against it false.
     */
    public int getCurrentPageIndex() {
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    public int getScrollY() {
        return scrollY;
    }

    public int getScrollX() {
        return scrollX;
    }

    /**
     * These setters return the value they were given.
     */
    public static boolean setPendingHubSelect(MainActivity activity, boolean pending) {
        activity.pendingHubSelect = pending;
        return pending;
    }

    public static boolean setPageScrollable(MainActivity activity, boolean scrollable) {
        activity.pageScrollable = scrollable;
        return scrollable;
    }

    public static void refreshFabImage(MainActivity activity, boolean isArtist) {
        activity.updateFabImage(isArtist);
    }

    public static boolean setTutorialShowing(MainActivity activity, boolean showing) {
        activity.tutorialShowing = showing;
        return showing;
    }

    /**
     * Artists get the upload icon. Fans get pause only when a connected controller reports
     * STATE_PLAYING, and play in every other case, including when no controller is connected.
     */
    public final void updateFabImage(boolean isArtist) {
        if (isArtist) {
            feedFab.setImageResource(R.drawable.notzz_nav_upload);
        } else if (MediaPlaybackManager.INSTANCE.getMediaControllerOrNull() != null
                && MediaPlaybackManager.INSTANCE.getMediaControllerOrNull().getPlaybackState() != null
                && MediaPlaybackManager.INSTANCE.getMediaControllerOrNull().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            feedFab.setImageResource(R.drawable.notzz_nav_pause);
        } else {
            feedFab.setImageResource(R.drawable.notzz_nav_play);
        }
    }

    /**
     * Applies the behavior before the visibility change; see updateFeedFab for the conditions.
     */
    public void showFab(boolean visible) {
        updateFeedFab(visible, true);
    }

    /**
     * On the DalbeVia hub sub-page a fan gets an "add" FAB whose tap, after the openPageOrRun
     * gate, shows a wait dialog while uploads are queued, jumps fast to the camera page when the
     * cool-down allows a post, or shows the post-limit dialog. Every other case hides the FAB,
     * drops its scroll behavior and restores setFabFunction's click.
     */
    public final void configureFeedFab(boolean inDalbeVia) {
        final ImageButton fab = feedFab;
        if (fab == null) return;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        if (inDalbeVia && !SysApplication.instance.isArtist()) {
            feedFab.setTranslationY(0.0F);
            feedFab.show();
            if (params != null) params.setBehavior(new ScrollAwareFABBehavior(this, null));
            feedFab.setImageResource(R.drawable.notzz_nav_add);
            ThemeColorUtils.tintButtonIcon(feedFab);

            feedFab.setOnClickListener(v -> BoostUtils.openPageOrRun(this, ApiManager.PageType.TYPE_DALBEVIA_FAB, () -> {
                if (!SysApplication.instance.isArtist()) {
                    List<UploadData> uploadList = (List<UploadData>) SysApplication.instance.getOfflineManager().getUploadsLiveData().getValue();
                    if (uploadList != null && uploadList.size() > 0) {
                        BoostUtils.showTwoButtonDialogSimple(this, null, getString(R.string.UploadWaitingMsg),
                                getString(R.string.ok), null, false);
                    } else if (CoolDownManager.getInstance().isGrantUpload()) {
                        // Marks the hub as the page to return to, and a 0.1 scroll duration factor
                        // makes the jump to the camera page quick; onPageSelected puts the factor
                        // back to 1.0.
                        pendingHubSelect = true;
                        if (viewPager != null) {
                            SysApplication.instance.getAmplitude().track("FanPostWidgetTap");
                            viewPager.setScrollDurationFactor(0.1);
                            viewPager.setCurrentItem(cameraPosition, true);
                        }
                    } else {
                        SysApplication.instance.getAmplitude().track("DalbeViaPostLimitArrive");
                        BoostUtils.showConfirmDialog(this, null,
                                getString(R.string.cool_down_wording_post), getString(R.string.ok), null);
                    }
                }
            }));
            feedFab.setVisibility(View.VISIBLE);
        } else {
            feedFab.hide();
            if (params != null && params.getBehavior() != null) {
                params.setBehavior(null);
            }
            setFabFunction();
        }
    }

    /**
     * Toggles the playlist drawer, whichever state it is in. For a notification trigger, the next
     * message-loop turn expands group 1 and selects row 0 when its first child is titled
     * "MyMusic", otherwise collapses it again; a missing group or child throws and is only logged.
     */
    public void refreshPlaylist(boolean isGCMTrigger) {
        playlistDrawer.toggle();
        if (isGCMTrigger) {
            new Handler().post(() -> {
                try {
                    PlaylistItem item = (PlaylistItem) AdapterHolder.instance.playlistAdapter.getChild(1, 0);
                    if (item != null) {
                        lvPlaylist.expandGroup(1);
                        if ("MyMusic".equals(item.title)) {
                            lvPlaylist.setSelection(0);
                        } else {
                            lvPlaylist.collapseGroup(1);
                        }
                    }
                } catch (Exception e) {
                    Logger.FOREST.logError(e, "Exception - ex: ");
                }
            });
        }
    }

    /**
     * Slides header and tabs right by one screen width and brings the camera layer to x 0; the
     * camera power-on event goes out only on Google Play builds.
     */
    public final void enterCameraMode() {
        Logger.FOREST.debug("cameraMode");
        if (cameraMode) return;
        cameraMode = true;
        setContentTranslationX((float) SysApplication.instance.getScreenWidth());
        cameraLayout.setTranslationX(0.0F);
        cameraLayout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            main_cover_layout.setElevation(0.0F);
        }
        if (SysApplication.isGooglePlay) {
            EventBus.getDefault().post(new FlagHolder(true));
        }
    }

    public static void setFabVisibilityOf(MainActivity activity, FloatingActionButton fab, boolean visible) {
        activity.setFabVisibility(fab, visible);
    }

    /**
     * Parses only ACTION_VIEW intents with data. The query is everything after the last "?", or
     * the whole string when there is none; pairs without "=" are skipped and both parts are
     * URL-decoded. Example: "...?open=open_notzz&notzzid=42" gives {open=open_notzz, notzzid=42}.
     * A decoding failure keeps the pairs collected so far, and openDeepLink still runs.
     */
    public final void handleDeepLink(Intent intent) {
        String action = intent.getAction();
        String dataString = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
            String query = dataString.substring(dataString.lastIndexOf("?") + 1);
            Map<String, String> queryPairs = new LinkedHashMap<>();
            try {
                for (String pair : query.split("&")) {
                    int idx = pair.indexOf("=");
                    if (idx >= 0) {
                        String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                        String value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
                        Logger.FOREST.debug("openActivityFromDeepLink key==" + key + " ,value==" + value);
                        System.out.println("openActivityFromDeepLink key==" + key + " ,value==" + value);
                        queryPairs.put(key, value);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                Logger.FOREST.logError(e, "UnsupportedEncodingException ==");
            } catch (Exception e) {
                Logger.FOREST.logError(e, "Exception - e: ");
            }
            openDeepLink(queryPairs);
        }
    }

    public static void resetFabImageOf(MainActivity activity, boolean isArtist, boolean resetAll) {
        activity.resetFabImage(isArtist, resetAll);
    }

    public static void setBadgeVisibility(MainActivity activity, Boolean itemBadge, Boolean superFanBadge) {
        activity.updateBadges(itemBadge, superFanBadge);
    }

    /**
     * Destroys the billing helper if one exists and nulls the field, so a second call does
     * nothing.
     */
    public static void releaseTutorial(MainActivity activity) {
        BillingManager helper = activity.tutorialHelper;
        if (helper != null) {
            helper.destroy();
            activity.tutorialHelper = null;
        }
    }

    /**
     * Scales the view from 0 to 1.2 around its center over 500 ms after making it visible; a null
     * view, such as a tab without a notify icon, is ignored.
     */
    public final void animateView(View view) {
        if (view == null) return;
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.2F, 0.0F, 1.2F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(500L);
        scaleAnimation.setAnimationListener(new ClearAnimationListener(this, view));
        view.setVisibility(View.VISIBLE);
        view.startAnimation(scaleAnimation);
    }

    /**
     * With no URL the default rounded image is shown and the emoji badge turned on at once; with a
     * URL the image is loaded asynchronously through MainImageLoadListener; showEmoji false hides
     * the badge.
     */
    public void loadEmojiImage(boolean showEmoji, String url) {
        if (showEmoji) {
            if (TextUtils.isEmpty(url)) {
                OfficialAppImages.instance.displayRoundedImage(this, ivEmoji);
                updateBadges(Boolean.valueOf(true), null);
            } else {
                ImageLoader.getInstance().displayImage(url, ivEmoji, new MainImageLoadListener(this));
            }
        } else {
            updateBadges(Boolean.valueOf(false), null);
        }
    }

    /**
     * The intent starts immediately when storage permission is already held; otherwise it starts
     * once the permission is granted.
     */
    public void setPendingIntent(Intent pendingIntent) {
        this.pendingIntent = pendingIntent;
        checkWriteExternalStorageContain();
    }

    /**
     * A null argument leaves that badge unchanged, and the super-fan badge always hides the emoji.
     * Example: (true, true) hides the emoji but records emojiShown; a later (null, false) hides
     * the super-fan badge and shows the emoji again.
     */
    public final void updateBadges(Boolean itemBadge, Boolean superFanBadge) {
        if (itemBadge != null) {
            ivEmoji.setVisibility(itemBadge.booleanValue() ? View.VISIBLE : View.GONE);
            emojiShown = itemBadge;
        }
        if (superFanBadge != null) {
            ivSuperFanBadge.setVisibility(superFanBadge.booleanValue() ? View.VISIBLE : View.GONE);
        }
        if (ivSuperFanBadge.getVisibility() == View.VISIBLE) {
            ivEmoji.setVisibility(View.GONE);
        } else if (emojiShown) {
            ivEmoji.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the hearts LiveData; updates before the header view is bound are dropped.
     */
    public void setHeaderStars(String stars) {
        TextView starsView = this.tvHeaderStars;
        if (starsView != null) {
            starsView.setText(stars);
        }
    }

    /**
     * Logs a photo-and-media analytics event for READ_EXTERNAL_STORAGE, then handles codes 501 to
     * 503 only when the page list holds a camera fragment; of those, only the microphone grant
     * (503) clears its permissionDenied flag. fragments must be non-null here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.FOREST.debug("onPermissionsGranted:" + requestCode + ":" + perms.size() + "perms = " + perms);
        for (String s : perms) {
            Logger.FOREST.debug("s = " + s);
            if (s.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withParam("Permission", "Allow");
                analytics.track("Permission_Photo_And_Media", properties);
            }
        }
        DalbeViaCameraFragment dalbeViaCameraFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof DalbeViaCameraFragment) {
                dalbeViaCameraFragment = (DalbeViaCameraFragment) fragment;
                break;
            }
        }
        if (dalbeViaCameraFragment != null) {
            switch (requestCode) {
                case 501:
                case 502:
                case 503:
                    switch (requestCode) {
                        case 501:
                            Logger.FOREST.debug("REQUEST_STORAGE_ACCESS_PERMISSION");
                            Logger.FOREST.debug("GRANT");
                            break;
                        case 502:
                            Logger.FOREST.debug("REQUEST_CAMERA_PERMISSION");
                            Logger.FOREST.debug("GRANT");
                            break;
                        case 503:
                            Logger.FOREST.debug("REQUEST_MICROPHONE_PERMISSION");
                            Logger.FOREST.debug("GRANT");
                            dalbeViaCameraFragment.permissionDenied = false;
                            break;
                        default:
                            Logger.FOREST.debug("onPermissionsGranted, DEFAULT");
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After a post succeeds while another page is shown, moves to the feed and refreshes the first
     * NotzzFragment; nothing happens when the feed is already showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionRequest event) {
        if (event.action == ActionType.createPostSuccess) {
            if (getCurrentPageIndex() != notzzPosition) {
                scrollToPage(notzzPosition);
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof NotzzFragment) {
                            ((NotzzFragment) fragment).onRefresh();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts a MainActivityUpdater carrying both flags to the main handler; nothing happens while
     * handler is null, that is before initializeApp or after onDestroy.
     */
    public final void resetFabImage(boolean isArtist, boolean resetAll) {
        Logger.FOREST.debug("resetFabImage - isArtist: " + isArtist + ", isResetAllStatus: " + resetAll);
        Handler mainHandler = this.handler;
        if (mainHandler != null) {
            MainActivityUpdater updater = new MainActivityUpdater(this);
            updater.showFab = isArtist;
            updater.refresh = resetAll;
            mainHandler.post(updater);
        }
    }

    /**
     * Posting to the pager defers the move until pending layout work runs; negative positions,
     * including absent pages at -1, are ignored.
     */
    public void scrollToPage(final int pos) {
        if (viewPager == null) return;
        if (pos < 0) return;
        viewPager.post(() -> viewPager.setCurrentItem(pos));
    }

    /**
     * Showing resets the FAB's translation, attaches the scroll-aware behavior and refreshes icon,
     * tint and click. Hiding only detaches the behavior, leaving visibility to the caller.
     */
    public final void showFabWithBehavior(final boolean visible) {
        final ImageButton fab = feedFab;
        if (fab == null) return;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        if (visible) {
            feedFab.setTranslationY(0.0F);
            feedFab.show();
            if (params != null) params.setBehavior(new ScrollAwareFABBehavior(this, null));
            updateFabImage(SysApplication.instance.isArtist());
            ThemeColorUtils.tintButtonIcon(feedFab);
            setFabFunction();
        } else {
            if (params != null && params.getBehavior() != null) params.setBehavior(null);
        }
    }

    /**
     * Hub counterpart of the ActionRequest handler: moves to the hub and refreshes the first
     * SocialMediaFragment, but only when the hub is not already showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionPayload event) {
        if (event.action == ActionType.createPostSuccess) {
            if (getCurrentPageIndex() != hubPosition) {
                scrollToPage(hubPosition);
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof SocialMediaFragment) {
                            ((SocialMediaFragment) fragment).refreshDalbeVia();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the "open" key, where a missing key falls to the default case. "open_notzz"
     * opens a single feed post on the next pager turn when notzzid parses to a value above 0; a
     * non-numeric id is logged and opens nothing. "open_torbetro" opens the sticker page with a
     * path of cacheDir/stickers/shortPackName/articonid.
     */
    @SuppressLint("StaticFieldLeak")
    public final void openDeepLink(Map<String, String> queryPairs) {
        String recipeId = queryPairs.get("open") != null ? queryPairs.get("open") : "";
        Logger.FOREST.debug("openActivityFromDeepLink recipeId==" + recipeId);
        switch (recipeId) {
            case "open_notzz":
                if (viewPager != null) {
                    viewPager.post(() -> {
                        if (notzzPosition != -1) {
                            long feedId = -1L;
                            try {
                                feedId = queryPairs.get("notzzid") != null ? Long.parseLong(queryPairs.get("notzzid")) : -1L;
                            } catch (NumberFormatException e) {
                                Logger.FOREST.logError(e, "openActivityFromDeepLink - NumberFormatException");
                            }
                            if (feedId > 0L) {
                                BoostUtils.openFeedSinglePage(getApplicationContext(), feedId, null);
                            }
                        }
                    });
                }
                break;
            case "open_torbetro":
                String stickerPackId = queryPairs.get("articonid") != null ? queryPairs.get("articonid") : "";
                startActivity(new Intent(this, TorbetroActivity.class).putExtra("stickerFilePath",
                        getCacheDir() + "/stickers" + File.separator + SysApplication.shortPackName + File.separator + stickerPackId));
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the media queue after server content downloads, only when a media controller is
     * connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServerContentDownloadEvent event) {
        if (MediaPlaybackManager.INSTANCE.getMediaControllerOrNull() != null) {
            PlaylistQueue.INSTANCE.refreshQueue(MediaPlaybackManager.INSTANCE.getMediaControllerOrNull());
        }
    }

    /**
     * The event flag carries the artist identity and is passed on as the FAB's artist state with a
     * full reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleStateHolder event) {
        Logger.FOREST.warn("[EventBus] Receive ToggleStateHolder (artist identity)");
        resetFabImage(event.flag, true);
        refreshEmojiBadge();
    }

    /**
     * Logs a deny analytics event for READ_EXTERNAL_STORAGE. For codes 501 to 503 it marks the
     * camera fragment so it skips the next ask and records the denial; a storage denial switches
     * it to settings mode, while camera and microphone denials switch it to gallery mode.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.FOREST.debug("onPermissionsDenied:" + requestCode + ":" + perms.size() + "perms = " + perms);
        for (String s : perms) {
            Logger.FOREST.debug("s = " + s);
            if (s.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withParam("Permission", "Deny");
                analytics.track("Permission_Photo_And_Media", properties);
            }
        }
        DalbeViaCameraFragment dalbeViaCameraFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof DalbeViaCameraFragment) {
                dalbeViaCameraFragment = (DalbeViaCameraFragment) fragment;
                break;
            }
        }
        if (dalbeViaCameraFragment != null) {
            switch (requestCode) {
                case 501:
                case 502:
                case 503:
                    dalbeViaCameraFragment.skipNextAsk = true;
                    switch (requestCode) {
                        case 501:
                            Logger.FOREST.debug("REQUEST_STORAGE_ACCESS_PERMISSION");
                            Logger.FOREST.debug("DENY");
                            dalbeViaCameraFragment.permissionDenied = true;
                            dalbeViaCameraFragment.showSettingsMode();
                            break;
                        case 502:
                            Logger.FOREST.debug("REQUEST_CAMERA_PERMISSION");
                            Logger.FOREST.debug("DENY");
                            dalbeViaCameraFragment.permissionDenied = true;
                            dalbeViaCameraFragment.showGalleryMode();
                            break;
                        case 503:
                            Logger.FOREST.debug("REQUEST_MICROPHONE_PERMISSION");
                            Logger.FOREST.debug("DENY");
                            dalbeViaCameraFragment.permissionDenied = true;
                            dalbeViaCameraFragment.showGalleryMode();
                            break;
                        default:
                            Logger.FOREST.debug("onPermissionsDenied, DEFAULT");
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Moves the pager to the posted index only when it differs from the current page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder event) {
        Logger.FOREST.debug("[Receive] SetCurrentItemEvent, event.position = " + event.value);
        if (getCurrentPageIndex() != event.value) {
            scrollToPage(event.value);
        }
    }

    /**
     * Ignored unless the camera is previewing. Any pending delayed stop is cancelled first, then
     * true starts the camera at once and false schedules a stop one second later. Example: false
     * then true within that second cancels the stop and restarts the preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder event) {
        Logger.FOREST.debug("[Receive] CameraPowerEvent, event.power = " + event.flag);
        if (!camera.previewing) {
            return;
        }
        handler.removeCallbacks(cameraRunnable);
        if (event.flag) {
            camera.start();
        } else {
            // power off after a short delay
            handler.postDelayed(cameraRunnable, 1000L);
        }
    }

    /**
     * Returns null for a null list or any index outside 0..size-1, so the -1 page indices yield
     * null.
     */
    public Fragment getFragmentAt(int pageIndex) {
        if (fragments != null && pageIndex >= 0 && pageIndex < fragments.size()) {
            return fragments.get(pageIndex);
        }
        return null;
    }

    /**
     * Shows the feed FAB only when it is requested, the feed page is current, and the user is an
     * artist or not premium; otherwise it hides it. behaviorFirst chooses whether the scroll
     * behavior or the visibility change is applied first.
     */
    public void updateFeedFab(boolean visible, boolean behaviorFirst) {
        if (feedFab == null) return;
        if (visible && isOnNotzzPage() && (!SysApplication.instance.isPremiumUser() || SysApplication.instance.isArtist())) {
            updateFabImage(SysApplication.instance.isArtist());
            ThemeColorUtils.tintButtonIcon(feedFab);
            setFabFunction();
            if (behaviorFirst) {
                showFabWithBehavior(true);
                feedFab.setVisibility(View.VISIBLE);
            } else {
                feedFab.setVisibility(View.VISIBLE);
                showFabWithBehavior(true);
            }
        } else if (behaviorFirst) {
            showFabWithBehavior(false);
            feedFab.setVisibility(View.GONE);
        } else {
            feedFab.setVisibility(View.GONE);
            showFabWithBehavior(false);
        }
    }

    /**
     * On the SocialMedia page the event flag decides between the "add" FAB and the default one; on
     * the feed page the default FAB is forced; on other pages the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagOnlyHolder event) {
        Logger.FOREST.debug("onEventTriggerFAB - event.isDalbeViaPage: " + event.flag);
        if ("SocialMedia".equals(currentPageName)) {
            configureFeedFab(event.flag);
        } else if (isOnNotzzPage()) {
            configureFeedFab(false);
        }
    }

    /**
     * Any ActionRef event clears cached posts. On loginSuccess it refreshes the hub FAB when the
     * SocialMedia page is current, updates the store FAB, and rebuilds the pager when the artist
     * role differs from the one it was built with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionRef event) {
        Logger.FOREST.debug("[Receive] AfterLoginEvent");
        SysApplication.instance.getPostViewModel().clearPosts();
        if (event.action == ActionType.loginSuccess) {
            if ("SocialMedia".equalsIgnoreCase(currentPageName)) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof SocialMediaFragment) {
                        configureFeedFab(((SocialMediaFragment) fragment).isDalbeViaPage());
                        break;
                    }
                }
            }
            updateStoreFab();
            if (SysApplication.instance.isArtist() != lastArtistState) {
                resetPagerAdapter();
            }
        }
    }

    /**
     * Acts only on GCMFORNOTIFICATION intents and tracks a Notification event. "playlist" moves to
     * the player page and opens the drawer on its next message turn; "notzz" flags the feed for a
     * reload and moves there when the feed page exists.
     */
    public final void handleGcmAction(Intent intent) {
        Logger.FOREST.warn("doGCMAction(intent)");
        if (intent == null || intent.getAction() == null
                || !intent.getAction().equals("mobi.quarador.music.standard.GCMFORNOTIFICATION")) return;
        SysApplication.instance.getAmplitude().track("Notification");
        if (intent.hasExtra("gcmFunction")) {
            String data = intent.getStringExtra("gcmFunction");
            Logger.FOREST.debug("doGCMAction - gcmFunction " + String.valueOf(data));
            switch (data) {
                case "playlist":
                    scrollToPage(imagePosition);
                    playlistDrawer.post(() -> {
                        if (!playlistDrawer.isOpened()) playlistDrawer.toggle();
                    });
                    break;
                case "notzz":
                    if (notzzPosition != -1) {
                        NotzzFragment.needReloadNotzzData = true;
                        scrollToPage(notzzPosition);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the FAB with the scroll-aware behavior only on the feed page, so a request to show it
     * elsewhere hides it; a null FAB is ignored.
     */
    public final void setFabVisibility(FloatingActionButton fab, boolean visible) {
        if (fab == null) return;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        if (visible && isOnNotzzPage()) {
            fab.setTranslationY(0.0F);
            fab.show();
            if (params != null) params.setBehavior(new ScrollAwareFABBehavior(this, null));
            fab.setVisibility(View.VISIBLE);
        } else {
            if (params != null && params.getBehavior() != null) params.setBehavior(null);
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both image caches, creates a new billing helper, marks the tutorial as showing with
     * the loading dialog up, and asks the member client for the FEED_TUTORIAL_COUNT preference
     * through PreferencesCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyMarkerTwo event) {
        Logger.FOREST.debug("onMessageEvent - TutorialEvent");
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        tutorialHelper = new BillingManager(this, tutorialListener);
        tutorialHelper.loadProducts(false);
        tutorialShowing = true;
        showLoadingDialog();
        ApiManager apiManager = ApiManager.getInstance();
        app.feed.PreferencesCallback callback = new app.feed.PreferencesCallback(this);
        apiManager.getMemberClient().getUserPreferences("FEED_TUTORIAL_COUNT", callback);
    }

    /**
     * The live FAB appears only on the feed page, for artists, when config enables go-live;
     * otherwise it is hidden and loses its scroll behavior. Its tap checks connectivity, then
     * whether the streaming app is installed, offering a store link when it is not.
     */
    public void updateLiveFab(boolean visible) {
        ImageButton fab = liveFab;
        if (fab == null) return;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        if (visible && isOnNotzzPage() && AppHelper.appConfig.getMisc().getGoLiveEnable() == 1 && SysApplication.instance.isArtist()) {
            liveFab.setTranslationY(0.0F);
            liveFab.show();
            if (params != null) params.setBehavior(new ScrollAwareFABBehavior(this, null));
            liveFab.setOnClickListener(v -> {
                SysApplication.instance.getAmplitude().track("Broadcast");
                if (SysApplication.instance.isNetworkConnected()) {
                    DialogHelper dialogHelper = DialogHelper.getInstance();
                    // The package check runs through the activity held by the shared DialogHelper,
                    // so that helper must already have its activity set.
                    PackageManager packageManager = dialogHelper.activity.getPackageManager();
                    boolean appExists;
                    try {
                        packageManager.getPackageInfo("com.esc.android.golive", PackageManager.GET_ACTIVITIES);
                        appExists = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.FOREST.logError(e, "appExist - NameNotFoundException - e: ");
                        appExists = false;
                    }
                    if (!appExists) {
                        // ask to install the live streaming app
                        dialogHelper.message = dialogHelper.activity.getResources().getString(R.string.golive_install_message);
                        dialogHelper.positiveText = dialogHelper.activity.getString(R.string.golive_install_button);
                        BoostUtils.showDialogSafely(new AlertDialog.Builder(new ContextThemeWrapper(dialogHelper.activity,
                                R.style.liveStreamDialog)).setCancelable(true).setMessage(dialogHelper.message)
                                .setPositiveButton(dialogHelper.positiveText,
                                        new MarketLinkClickListener(dialogHelper, "com.esc.android.golive")).create());
                    } else {
                        String deeplink;
                        try {
                            String avatarLink = "https://avatar-cdn.example/" + SysApplication.shortPackName + ".png";
                            Logger.FOREST.debug("avatarLink: " + avatarLink);
                            String nickname = OfficialAppImages.instance.getArtistName(dialogHelper.activity);
                            // The publisher id joins the session ticket and the official package
                            // name with a comma. The endpoint key comes from forum config for the
                            // official app and falls back to the environment region otherwise.
                            String publisherId = ApiManager.getInstance().getSessionTicket() + ","
                                    + SysApplication.instance.getOfficialPackageName();
                            String defaultEndpoint = AppHelper.getEnv().getRegion();
                            String epKey = SysApplication.instance.isOfficialApp() && ForumConfigManager.INSTANCE.getForumConfig() != null
                                    ? ForumConfigManager.INSTANCE.getForumConfig().getGoliveEndpointKey() : defaultEndpoint;
                            deeplink = "golive://app/?aID=" + URLEncoder.encode(AccountHelper.instance.getUserAccount(), "UTF-8")
                                    + "&pID=" + URLEncoder.encode(publisherId, "UTF-8")
                                    + "&nickname=" + URLEncoder.encode(nickname, "UTF-8")
                                    + "&avatar=" + URLEncoder.encode(avatarLink, "UTF-8")
                                    + "&ep=" + epKey + "&hs=" + AppHelper.getEnv().getHint()
                                    + "&pub=" + SysApplication.instance.getPubnubPublishKey()
                                    + "&sub=" + SysApplication.instance.getPubnubSubscribeKey();
                        } catch (UnsupportedEncodingException e) {
                            Logger.FOREST.logError(e, "getGoLiveDeeplink - UnsupportedEncodingException");
                            deeplink = "";
                        }
                        // the link carries the session ticket and keys, so only its length is logged
                        Logger.FOREST.debug("getGoLiveDeeplink - deeplink length: " + deeplink.length());
                        // An encoding failure leaves an empty link, so no intent is started.
                        if (!TextUtils.isEmpty(deeplink)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(deeplink));
                            dialogHelper.activity.startActivity(intent);
                        }
                    }
                } else {
                    DialogHelper dialogHelper = DialogHelper.getInstance();
                    dialogHelper.message = dialogHelper.activity.getResources().getString(R.string.err_no_internet);
                    dialogHelper.positiveText = dialogHelper.activity.getString(R.string.ok);
                    BoostUtils.showDialogSafely(new AlertDialog.Builder(new ContextThemeWrapper(dialogHelper.activity,
                            R.style.liveStreamDialog)).setCancelable(true).setMessage(dialogHelper.message)
                            .setPositiveButton(dialogHelper.positiveText, new DismissDialogListener(dialogHelper)).create());
                }
            });
        } else {
            liveFab.hide();
            if (params != null && params.getBehavior() != null) {
                params.setBehavior(null);
            }
        }
    }

    /**
     * The Action tab's dot state is also stored in SysApplication so refreshTabs can restore it
     * after the tabs are rebuilt. Showing animates the icon in; hiding sets it to GONE. Negative
     * positions and tabs without a custom view are skipped.
     */
    public void setTabNotifyIcon(int pos, boolean visible) {
        if (pos < 0) return;
        if (pos == actionPosition) {
            SysApplication.instance.setShowActionDot(visible);
        }
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        if (tab == null) return;
        View customTab = tab.getCustomView();
        if (customTab == null) return;
        View icon = customTab.findViewById(R.id.notify_icon);
        if (visible) animateView(icon);
        else icon.setVisibility(View.GONE);
    }

    /**
     * True only when the tab at pos has a custom view whose notify icon is visible; the Action
     * page view event reports it as "new".
     */
    public boolean hasTabNotify(int pos) {
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        if (tab == null) return false;
        View customTab = tab.getCustomView();
        if (customTab == null) return false;
        View icon = customTab.findViewById(R.id.notify_icon);
        return icon != null && icon.getVisibility() == View.VISIBLE;
    }

    /**
     * Static form of setContentTranslationX, moving the same three views.
     */
    public static void setContentTranslationXOf(MainActivity activity, float x) {
        activity.appBarLayout.setTranslationX(x);
        activity.tabs.setTranslationX(x);
        activity.main_cover_layout_bg.setTranslationX(x);
    }

    /**
     * Moves the app bar, tabs and cover background together; the status spacer and camera layer
     * are positioned separately by the callers.
     */
    public final void setContentTranslationX(float x) {
        appBarLayout.setTranslationX(x);
        tabs.setTranslationX(x);
        main_cover_layout_bg.setTranslationX(x);
    }

    // Instance state is intentionally not saved.
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {}

    /**
     * Keeps the player page and the feed FAB in step with the media session: metadata changes
     * update the lyrics and playlist metadata, and state changes refresh the player and the FAB
     * icon without a full FAB reset.
     */
    private class MediaCallback extends MediaControllerCompat.Callback {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                Logger.FOREST.debug("mainActivity metadataChanged + metadata = %s", metadata.getDescription().getMediaId());
                Fragment f = getFragmentAt(imagePosition);
                if (f instanceof ImageFragment) {
                    ((ImageFragment) f).updateLyric(metadata);
                }
                LocalPlaylistManager.instance.refreshMetadata();
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            Logger.FOREST.debug("mainActivity playbackStateChanged");
            if (state != null) {
                Fragment f = getFragmentAt(imagePosition);
                if (f instanceof ImageFragment) {
                    ((ImageFragment) f).refreshPlayback();
                }
                resetFabImage(SysApplication.instance.isArtist(), false);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) { }

        @Override
        public void onSessionDestroyed() { }
    }

    /**
     * Drives FAB visibility and the camera slide from pager scrolling, and per-page work from
     * selection.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Previous scroll state, used to spot SETTLING that follows IDLE directly, which is how a
         * programmatic smooth move starts with no drag.
         */
        public int lastScrollState;
        /**
         * Screen width read once when the listener is created; every camera-slide translation is
         * measured from it.
         */
        public int cameraOffset = SysApplication.instance.getScreenWidth();

        /**
         * On IDLE, the feed page shows its FABs after 300 ms; on the SocialMedia page the check
         * repeats after 300 ms and posts the flag event that configureFeedFab handles; other pages
         * hide the feed FAB. DRAGGING closes the playlist drawer and animates the FABs out.
         * SETTLING straight from IDLE hides them instantly with GONE instead.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            LikeAnimation.cancelZoom(MainActivity.this);
            boolean isFabShown = feedFab != null && feedFab.isShown();
            boolean isStoreShown = storeFab != null && storeFab.isShown();
            Logger.FOREST.warn("onPageScrollStateChanged - " + state + ": page:" + currentPageName + ", fab.isShown():" + isFabShown + ", lastState:" + lastScrollState);
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (isOnNotzzPage()) {
                    new Handler().postDelayed(() -> {
                        setFabVisibility(storeFab, true);
                        showFab(true);
                        updateLiveFab(true);
                    }, 300L);
                } else {
                    setFabVisibility(storeFab, false);
                    if ("SocialMedia".equalsIgnoreCase(currentPageName)) {
                        new Handler().postDelayed(() -> {
                            if ("SocialMedia".equalsIgnoreCase(currentPageName)) {
                                FlagOnlyHolder triggerEvent = new FlagOnlyHolder();
                                triggerEvent.flag = true;
                                EventBus.getDefault().post(triggerEvent);
                            }
                        }, 300L);
                    } else {
                        showFab(false);
                    }
                    updateLiveFab(false);
                }
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                if (playlistDrawer.isOpened()) {
                    ivPlaylistHandle.performClick();
                }
                if (isStoreShown) storeFab.hide();
                if (isFabShown) {
                    feedFab.hide();
                    liveFab.hide();
                }
            } else if (state == ViewPager.SCROLL_STATE_SETTLING && lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
                if (isStoreShown) storeFab.setVisibility(View.GONE);
                if (isFabShown) {
                    feedFab.setVisibility(View.GONE);
                    liveFab.setVisibility(View.GONE);
                }
            }
            lastScrollState = state;
        }

        /**
         * Artists skip all of this, so they get no camera slide and no camera power events. In
         * left-to-right layouts, with width 1080: the camera page at rest puts the content at 1080
         * and the camera at 0 in fullscreen; at half a page (540 px) the content is at 540 and the
         * camera at -540; other pages at rest put the content at 0 and the camera at -1080.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (SysApplication.instance.isArtist()) {
                return;
            }
            Logger.FOREST.debug("position = " + position + ", positionOffsetPixels = " + positionOffsetPixels);
            // slide the header and camera layer together with the pager
            if (SysApplication.instance.isRtlLayout()) {
                if (position == notzzPosition) {
                    float offset = -positionOffsetPixels;
                    setContentTranslationX(offset);
                    viewStatus.setTranslationX(offset);
                    cameraLayout.setTranslationX(cameraOffset - positionOffsetPixels);
                    exitFullscreen();
                } else if (position == cameraPosition) {
                    if (positionOffset == 0.0F) {
                        setContentTranslationX(-cameraOffset);
                        viewStatus.setTranslationX(-cameraOffset);
                        cameraLayout.setTranslationX(0.0F);
                        enableFullscreen(MainActivity.this);
                    }
                } else if (positionOffsetPixels == 0) {
                    setContentTranslationX(0.0F);
                    cameraLayout.setTranslationX(cameraOffset);
                    exitFullscreen();
                }
            } else if (position == cameraPosition) {
                if (positionOffset == 0.0F) {
                    setContentTranslationX(cameraOffset);
                    viewStatus.setTranslationX(cameraOffset);
                    cameraLayout.setTranslationX(0.0F);
                    enableFullscreen(MainActivity.this);
                } else if (positionOffset > 0.005 && positionOffset < 0.995) {
                    setContentTranslationX(cameraOffset - positionOffsetPixels);
                    viewStatus.setTranslationX(cameraOffset - positionOffsetPixels);
                    cameraLayout.setTranslationX(-positionOffsetPixels);
                    exitFullscreen();
                }
            } else if (positionOffsetPixels == 0) {
                setContentTranslationX(0.0F);
                cameraLayout.setTranslationX(-cameraOffset);
                exitFullscreen();
            }

            // The power event fires once per newly reported page index: on for the camera page
            // (Google Play builds only) and off for any other page.
            if (lastScrolledPage == position) return;
            lastScrolledPage = position;

            if (position == cameraPosition) {
                Logger.FOREST.debug("onPageScrolled(), [Camera] do once");
                if (SysApplication.isGooglePlay) {
                    EventBus.getDefault().post(new FlagHolder(true));
                }
            } else {
                Logger.FOREST.debug("onPageScrolled(), [Other page] do once");
                EventBus.getDefault().post(new FlagHolder(false));
            }
        }

        /**
         * Every selection records the page name, forces portrait when the orientation was
         * landscape, and closes the playlist drawer before the per-page work runs;
         * lastSelectedPosition is updated last so the Notzz case can compare against the previous
         * page.
         */
        @Override
        @SuppressLint("CommitPrefEdits")
        public void onPageSelected(int position) {
            Fragment mFragment = fragments.get(position);
            currentPageName = mFragment.getArguments().getString("name");
            Logger.FOREST.debug("onPageSelected.... - position: " + position + " - " + currentPageName);
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (playlistDrawer.isOpened()) ivPlaylistHandle.performClick();
            switch (currentPageName) {
                // The camera page locks the navigation drawer closed and resets the scroll
                // duration factor. Queued uploads show a wait dialog whose button returns to the
                // hub, and a denied cool-down shows a dialog that returns to the feed.
                case "Camera": {
                    Logger.FOREST.debug("camera selected");
                    enterCameraMode();
                    if (mFragment instanceof DalbeViaCameraFragment) {
                        ((DalbeViaCameraFragment) mFragment).openFab();
                    }
                    drawer.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    viewPager.setScrollDurationFactor(1.0);
                    List<UploadData> uploadList = (List<UploadData>) SysApplication.instance.getOfflineManager().getUploadsLiveData().getValue();
                    if (uploadList != null && uploadList.size() > 0) {
                        BoostUtils.showTwoButtonDialogSimple(MainActivity.this, null, getString(R.string.UploadWaitingMsg),
                                getString(R.string.ok), view -> viewPager.setCurrentItem(hubPosition), false);
                    } else if (CoolDownManager.getInstance().isGrantUpload()) {
                        SysApplication.instance.getAmplitude().track("FanCreationPV");
                    } else {
                        SysApplication.instance.getAmplitude().track("DalbeViaPostLimitArrive");
                        BoostUtils.showConfirmDialogFull(MainActivity.this, null, getString(R.string.cool_down_wording_post),
                                getString(R.string.ok), -1, false, () -> viewPager.setCurrentItem(notzzPosition));
                    }
                    break;
                }
                case "Notzz":
                    pendingHubSelect = false;
                    drawer.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    if (position != lastSelectedPosition) {
                        EventQueue.instance.logEvent(EventQueue.EventType.TYPE_TO_FEED, null);
                    }
                    // See suppressPageSelect: the FeedPV event is skipped while resetPagerAdapter
                    // picks the start page.
                    if (suppressPageSelect) {
                        Analytics analytics = SysApplication.instance.getAmplitude();
                        EventBuilder properties = new EventBuilder();
                        properties.withHint(SysApplication.instance.isTapHereEnabled());
                        analytics.track("FeedPV", properties);
                    }
                    if (mFragment instanceof NotzzFragment)
                        ((NotzzFragment) mFragment).refreshVisibleItems(1000L);
                    clearCameraMode();
                    break;
                case "Action": {
                    pendingHubSelect = false;
                    EventQueue.instance.logEvent(EventQueue.EventType.TYPE_TO_ACTIVITY, null);
                    if (!SysApplication.isGooglePlay) {
                        BoostUtils.openPageOrRun(MainActivity.this, ApiManager.PageType.TYPE_ACTIVITY_PAGE, null);
                    }
                    Analytics analytics = SysApplication.instance.getAmplitude();
                    EventBuilder properties = new EventBuilder();
                    properties.withParam("new", Boolean.valueOf(hasTabNotify(position)));
                    analytics.track("ActivityPV", properties);
                    setTabNotifyIcon(position, false);
                    EventBus.getDefault().post(new ActionHolder2(ActionType.scrollToTop));
                    // Marks activity as read on the server only for a positive user id, such as a
                    // logged-in user.
                    long userId = SysApplication.userId;
                    if (userId > 0L) {
                        String url = AppHelper.getEnvName() + "/activity/activity/v1/memberAppProfiles/" + userId + "/activityRead";
                        Logger.FOREST.debug("URL: " + url);
                        StringUtils.getActivityService().activityRead(url).enqueue(new ActivityReadCallback());
                    }
                    clearCameraMode();
                    break;
                }
                case "SocialMedia":
                    pendingHubSelect = false;
                    SysApplication.instance.getAmplitude().track("HubPV");
                    if (mFragment instanceof SocialMediaFragment) {
                        ((SocialMediaFragment) mFragment).showDalbeVia();
                    }
                    clearCameraMode();
                    break;
                case "Image":
                    pendingHubSelect = false;
                    appBarLayout.setExpanded(true);
                    EventQueue.instance.logEvent(EventQueue.EventType.TYPE_TO_PLAYER, null);
                    SysApplication.instance.getAmplitude().track("PlayerPV");
                    clearCameraMode();
                    break;
                default:
                    break;
            }
            lastSelectedPosition = position;
        }
    }

    /**
     * Serves the static fragments list directly, so the list and the adapter must be replaced
     * together, as resetPagerAdapter and initViews do.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Runs only while the tab strip is visible. Each tab gets a custom view whose label comes
         * from the "tabName" argument and whose icon is the drawable named by "tabSelector"; the
         * Action tab's saved dot is re-animated, and the tab's parent view gets a click listener
         * that logs the tapped option.
         */
        public void refreshTabs() {
            if (tabLayout.getVisibility() != View.VISIBLE) return;
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) continue;
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_tab, null);
                Bundle fragmentData = fragments.get(i).getArguments();
                if (fragmentData != null) {
                    TextView textView = (TextView) view.findViewById(R.id.tvTabName);
                    textView.setText(fragmentData.getString("tabName"));

                    TintableImageView iconView = (TintableImageView) view.findViewById(R.id.tab_icon);
                    iconView.setImageResource(getResources().getIdentifier(fragmentData.getString("tabSelector"),
                            "drawable", SysApplication.instance.getPackageName()));
                }
                tab.setCustomView(view);
                if (view != null) {
                    // The parent is the tab's own view inside the strip, so the tag and click
                    // listener sit on the whole tab rather than on the inflated layout.
                    String tabName = fragments.get(i).getArguments().getString("name");
                    View icon = view.findViewById(R.id.notify_icon);
                    if ("Action".equals(tabName) && SysApplication.instance.isShowActionDot()) {
                        animateView(icon);
                    }
                    View vParent = (View) view.getParent();
                    vParent.setTag(tabName);
                    vParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.FOREST.debug("onTabSelected tabName: " + tabName + ", pageName: " + currentPageName);
                            if (TextUtils.isEmpty(tabName)) return;
                            int integer;
                            // Maps the tab name to an option code used only to choose the
                            // analytics option and the scroll-to-top action below; unknown names
                            // give -1 and log nothing.
                            switch (tabName) {
                                case "Action":
                                    integer = 1;
                                    break;
                                case "Notzz":
                                    integer = 0;
                                    break;
                                case "SocialMedia":
                                    integer = 2;
                                    break;
                                case "Image":
                                    integer = 3;
                                    break;
                                case "Camera":
                                    integer = 4;
                                    break;
                                default:
                                    integer = -1;
                            }
                            Analytics analytics = SysApplication.instance.getAmplitude();
                            EventBuilder properties = new EventBuilder();
                            switch (integer) {
                                case 0:
                                    properties.withOption("feed");
                                    analytics.track("NavOptionTap", properties);
                                    // A repeated tap on the feed tab scrolls the feed to the top
                                    // and expands the app bar; the hub tab does the same only
                                    // while the hub shows its DalbeVia sub-page.
                                    if (isOnNotzzPage()) {
                                        EventBus.getDefault().post(new ActionRequest(ActionType.scrollToTop));
                                        appBarLayout.setExpanded(true, true);
                                    }
                                    break;
                                case 1:
                                    properties.withOption("activity");
                                    analytics.track("NavOptionTap", properties);
                                    setTabNotifyIcon(actionPosition, false);
                                    EventBus.getDefault().post(new ActionHolder2(ActionType.scrollToTop));
                                    break;
                                case 2:
                                    properties.withOption("hub");
                                    analytics.track("NavOptionTap", properties);
                                    if (isHubPageActive()) {
                                        EventBus.getDefault().post(new ActionPayload(ActionType.scrollToTop));
                                        appBarLayout.setExpanded(true, true);
                                    }
                                    break;
                                case 3:
                                    properties.withOption("player");
                                    analytics.track("NavOptionTap", properties);
                                    break;
                                case 4:
                                    properties.withOption("camera");
                                    analytics.track("NavOptionTap", properties);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
