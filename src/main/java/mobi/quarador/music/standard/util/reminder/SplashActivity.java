/*
 * Runs the launch screen: it records first-launch and begin analytics and captures a pending deep
 * link from the launch URI, Branch data or a notification intent. It also checks the app version,
 * and moves on once the four readiness flags hold. onCreate, onResume, the EventBus handlers and
 * the Branch callback or its timer each set one flag and then call proceedIfReady. That method
 * picks artist choice, config download, the ticket check or a splash controller. EventBus is live
 * between onStart and onStop, and the download receiver between onResume and onPause, so each kind
 * of signal is only received inside its window.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import app.session.AppHelper;
import app.session.EventBuilder;

import quarador.android.a541.R;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import api.callback.ApiManager;
import app.config.ForumConfigManager;
import app.model.EmptyMarkerOne;
import app.model.StartMainEvent;
import app.player.control.CustomVideoView;
import app.player.control.DownloadTaskManager;
import app.player.control.VideoPlayerManager;
import app.account.login.AccountHelper;
import app.account.login.LoginManager2;
import app.account.login.BoostUtils;
import app.deeplink.DeepLinkBean;
import i.a.a.f.t.reminder.ReminderUtil;
import i.a.a.f.t.reminder.ServiceTicketCallback;
import i.a.a.f.t.reminder.SplashReceiver;
import i.a.a.f.t.reminder.UpdateFinishListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialChoiceArtistActivity;
import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;

import app.log.Logger;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Navigation waits for four flags, each set on its own path: messageReceived by StartMainEvent,
 * branchHandled by the Branch callback, the 5 s timeout or the placeholder keys, resumed in
 * onResume, and upToDate by the version check's up-to-date signal (EmptyMarkerOne, also sent by
 * the optional upgrade dialog's Later), so a mandatory upgrade holds the app here.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Stays null on every path except the non-official, logged-out one, so onPause, onResume and
     * checkTicketAndProceed test it before touching its handler or video view.
     */
    public DownloadTaskManager splashController = null;
    public boolean messageReceived = false;

    public boolean branchHandled = false;
    public boolean resumed = false;
    public boolean upToDate = false;

    public final void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // finish below removes the splash from the back stack, so Back from the main screen does
        // not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        SysApplication.instance.logError("SplashActivity", "goToMainActivity - end");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes sign-in results to the matching LoginManager2 session; request codes that are
        // neither 9050 nor a Facebook code are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in request code
        if (requestCode == 9050) {
            LoginManager2.INSTANCE.getSessionGoogle().handleSignInResult(data);
        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            CallbackManager callbackManager = LoginManager2.INSTANCE.getSessionFacebook().callbackManager;
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.FOREST.debug("Splash - onCreate", new Object[0]);
        super.onCreate(savedInstanceState);

        String TAG = "SplashActivity";

        SysApplication.instance.logError(TAG, "onCreate - begin");
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The presence of the key, not its value, marks an earlier launch, so AppFirstLaunch is
        // tracked only while the key is absent.
        boolean alreadyLaunched = pref.contains("pref_already_launched");
        if (!alreadyLaunched) {
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.withInstallFrom("Google Play");
            SysApplication.instance.getAmplitude().track("AppFirstLaunch", eventBuilder);
            pref.edit().putBoolean("pref_already_launched", true).apply();
        }

        // Setting the flag right after tracking means AppBegin is sent only while isAdminUser
        // returns false.
        if (!SysApplication.instance.isAdminUser()) {
            SysApplication.instance.getAmplitude().track("AppBegin");
            SysApplication.instance.setAdminUser(true);
        }

        Uri data = getIntent().getData();

        Logger.FOREST.debug("data = " + data, new Object[0]);
        // Only non-http URIs are parsed as app deep links here; the same URI is also handed to
        // Branch in initSession below.
        if (data != null && !TextUtils.isEmpty(data.toString()) && !data.toString().startsWith("http")) {
            DeepLinkBean pendingDeepLink = BoostUtils.parseDeeplink(data.toString());
            SysApplication.instance.setPendingDeepLink(pendingDeepLink);
        }

        // Branch keys are still the bare prefixes, so the Branch session is skipped
        if (getString(R.string.branch_io_key).equals("key_live_") &&
                getString(R.string.branch_io_key_test).equals("key_test_")) {
            branchHandled = true;
        } else {
            // Null ids are not attached as request metadata.
            SysApplication.branchAmplitudeDeviceId = com.amplitude.api.Amplitude.getInstance().getDeviceId();
            SysApplication.branchAmplitudeUserId = SysApplication.instance.getAppId();
            if (SysApplication.branchAmplitudeDeviceId != null) {
                Branch.getInstance().setRequestMetadata("$amplitude_device_id", SysApplication.branchAmplitudeDeviceId);
            }
            if (SysApplication.branchAmplitudeUserId != null) {
                Branch.getInstance().setRequestMetadata("$amplitude_user_id", SysApplication.branchAmplitudeUserId);
            }

            final Branch tracker = Branch.getInstance();

            tracker.initSession((branchData, error) -> {
                String str = TextUtils.isEmpty(branchData.toString()) ? "no branch io data" : branchData.toString();
                Logger.FOREST.debug(str, new Object[0]);

                if (!branchHandled) {
                    // Official builds with no forum chosen take forumid and subPlatform from
                    // Branch data. When any part of this condition fails, including a Branch
                    // error, only the openPage check below runs.
                    if (SysApplication.instance.isOfficialApp() && AppHelper.getForumId(SplashActivity.this).isEmpty() && error == null) {
                        Logger.FOREST.info("branchIO :" + branchData.toString(), new Object[0]);
                        try {
                            if (branchData.has("forumid")) {
                                AppHelper.setForumId(SplashActivity.this, branchData.getString("forumid"));
                            }

                            if (branchData.has("subPlatform")) {
                                String subPlatformValue = branchData.getString("subPlatform");
                                SharedPreferences branchPref = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                                branchPref.edit().putString("subPlatform", subPlatformValue).apply();

                                // Runs only when subPlatform is present, after the new value has
                                // been saved.
                                ApiManager.getInstance().resetAll();
                            }
                        } catch (JSONException e) {
                            Logger.FOREST.logThrowable(e);
                        }
                    } else if (branchData.has("openPage")) {
                        try {
                            String deepLinkScheme = branchData.getString("openPage");
                            DeepLinkBean pendingDeepLink = BoostUtils.parseDeeplink(deepLinkScheme);
                            SysApplication.instance.setPendingDeepLink(pendingDeepLink);
                        } catch (JSONException e) {
                            Logger.FOREST.logThrowable(e);
                        }
                    }

                    // Set even when JSON reading failed, so a parse error does not hold
                    // navigation.
                    branchHandled = true;
                    proceedIfReady();
                }
            }, getIntent().getData(), this);

            // The callback and this five-second timer both test branchHandled first, so whichever
            // runs first sets the flag and calls proceedIfReady, and the other then does nothing.
            new Handler().postDelayed(() -> {
                if (!branchHandled) {
                    branchHandled = true;
                    proceedIfReady();
                }
            }, 5000);
        }

        SysApplication.instance.logError(TAG, "onCreate - end");
    }

    @Override
    public void onDestroy() {
        // The upgrade dialog is held in a static field, so it is dismissed and cleared here so
        // that it is not kept after this activity is gone.
        VideoPlayerManager.getInstance().fillScreen = false;

        if (ReminderUtil.upgradeDialog != null) {
            ReminderUtil.upgradeDialog.dismiss();
            ReminderUtil.upgradeDialog.cancel();
            ReminderUtil.upgradeDialog = null;
        }

        super.onDestroy();
    }

    /**
     * Sticky, so a StartMainEvent posted before registration in onStart is delivered when
     * registration happens, and again after each onStop/onStart cycle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(StartMainEvent event) {
        SysApplication.instance.logError("SplashActivity", "StartMainEvent - begin");

        Logger.FOREST.debug("[Receive] StartMainEvent", new Object[0]);

        Intent intent = getIntent();
        // For a notification launch the extras are tracked once, then removed and the action
        // cleared, so a redelivered sticky event does not track the same notification again.
        if (intent != null && (intent.getAction() != null) && intent.getAction().equals("NOTIFICATION")) {
            Logger.FOREST.debug("Click notification", new Object[0]);

            String messageId = intent.getStringExtra("MESSAGE_ID");
            String deepLinkScheme = intent.getStringExtra("DEEP_LINK_SCHEME");
            String context = intent.getStringExtra("CONTEXT");

            EventBuilder eventBuilder = new EventBuilder();
            if (messageId != null) {
                eventBuilder.withParam("messageid", messageId);
                intent.removeExtra("MESSAGE_ID");
            }

            if (deepLinkScheme != null) {
                eventBuilder.withParam("deeplink", deepLinkScheme);

                DeepLinkBean pendingDeepLink = BoostUtils.parseDeeplink(deepLinkScheme);
                SysApplication.instance.setPendingDeepLink(pendingDeepLink);
                intent.removeExtra("DEEP_LINK_SCHEME");
            }

            if (context != null) {
                eventBuilder.withContext(context);
                intent.removeExtra("CONTEXT");
            }

            SysApplication.instance.getAmplitude().track("Notification", eventBuilder);

            intent.setAction(null);
        }

        messageReceived = true;
        proceedIfReady();
    }

    /**
     * Not sticky: this signal is received only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyMarkerOne event) {
        upToDate = true;
        proceedIfReady();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the intent lets onMessageEvent read the newest notification extras; nothing
        // else is triggered here.
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        DownloadTaskManager downloadTaskManager = splashController;
        if (downloadTaskManager != null) {
            Handler handler = downloadTaskManager.handler;
            Runnable timeoutRunnable = downloadTaskManager.timeoutRunnable;
            // Removing the controller's timeout runnable keeps it from firing while the screen is
            // paused.
            handler.removeCallbacks(timeoutRunnable);

                CustomVideoView videoView = downloadTaskManager.videoView;
                if (videoView != null && downloadTaskManager.videoReady) {
                    videoView.pause();
                }
        }

        super.onPause();
        // Matches the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(
                downloadReceiver,
                new IntentFilter("OfficialDownloadIntent"));

        try {
            if (SysApplication.instance.isOfficialApp()) {
                ReminderUtil reminderUtil = ReminderUtil.instance;
                // Both stored versions default to 10. Example: with selfVersion 8 and nothing
                // stored, 10 > 8 and the mandatory dialog is shown.
                long selfVersion = Long.parseLong(reminderUtil.getSelfVersion());

                long mandatoryVersion = PreferenceManager.getDefaultSharedPreferences(this).getLong("mandatoryVersion", 10);
                if (mandatoryVersion > selfVersion) {
                    reminderUtil.showUpgradeDialog(this, ReminderUtil.UpgradeType.MANDATORY);
                } else {
                    long optionVersion = PreferenceManager.getDefaultSharedPreferences(this).getLong("optionVersion", 10);
                    if (optionVersion > selfVersion) {
                        reminderUtil.showUpgradeDialog(this, ReminderUtil.UpgradeType.OPTIONAL);
                    } else {
                        reminderUtil.postUpToDate();
                    }
                }
            } else {
                ReminderUtil.instance.checkVersion(this);
            }
        } catch (Exception e) {
            // A version parse or check failure is only logged and does not hold the start. The
            // config check below still runs.
            Logger.FOREST.logError(e, "checkVersion Exception e = ", new Object[0]);
            upToDate = true;
        }

        // When the config download service starts, resumed stays false for this pass; a later
        // onResume with a loaded config sets it.
        if (!SysApplication.instance.isOfficialApp() && ForumConfigManager.INSTANCE.getForumConfig() == null) {
            startService(new Intent(this, OfficialDownloadConfigService.class)
                    .putExtra("forumId", SysApplication.shortPackName)
                    .setAction("downloadSingleArtistConfig"));
        } else {
            resumed = true;
            proceedIfReady();
        }

        DownloadTaskManager downloadTaskManager = splashController;
        if (downloadTaskManager!=null) {
                CustomVideoView videoView = downloadTaskManager.videoView;
                if (videoView != null && downloadTaskManager.videoReady) {
                    // Restarts a prepared splash video and reapplies the controller's mute
                    // setting.
                    videoView.play();

                    VideoPlayerManager.getInstance().setMuted(downloadTaskManager.muted);
                }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.FOREST.debug("onStart", new Object[0]);
        // PendingIntent for the close-app broadcast
        Intent intent = new Intent(getApplicationContext(), CloseAppBroadcastReceiver.class)
                .setAction("mobi.quarador.music.standard.CLOSEAPP")
                .putExtra("packageName", SysApplication.instance.getAppPackageName())
                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent for this intent take the new
        // packageName extra.
        PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Registering here delivers any sticky StartMainEvent at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, matching the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Calling this again is harmless. Returns until all four flags are true. The non-official,
     * logged-out path builds splashController only once.
     */
    public final void proceedIfReady() {
        // Every path that sets one of the four flags calls this afterwards, so the last flag to
        // arrive triggers navigation.
        if (!messageReceived || !branchHandled || !resumed || !upToDate) return;

        // Official path: with no forum chosen it opens artist choice, with no forum config it
        // opens the download screen, and otherwise it goes to the ticket check.
        if (SysApplication.instance.isOfficialApp()) {
            if (AppHelper.getForumId(this).isEmpty()) {
                startActivity(new Intent(this, OfficialChoiceArtistActivity.class));
                finish();
            } else if (ForumConfigManager.INSTANCE.getForumConfig() == null) {
                startActivity(new Intent(this, OfficialDownloadActivity.class));
                finish();
            } else {
                checkTicketAndProceed();
            }
        } else if (SysApplication.isLoggedIn) {
            checkTicketAndProceed();
        } else {
            // Logged-out, non-official path: an UpdateFinishListener bound to this activity is
            // given to a new controller attached to rlSplash. Later calls reuse the existing
            // controller.
            if (splashController == null) {
                UpdateFinishListener proceedListener = new UpdateFinishListener(this);
                splashController = new DownloadTaskManager(this, proceedListener);
                splashController.attach((RelativeLayout) findViewById(R.id.rlSplash));
            }
        }
    }

    public final void checkTicketAndProceed() {
        // Clears the splash video's prepared, completion and error listeners so they cannot act
        // after this screen moves on.
        DownloadTaskManager downloadTaskManager = splashController;
        if (downloadTaskManager != null) {
            CustomVideoView videoView = downloadTaskManager.videoView;
            if (videoView != null) {
                videoView.setOnPreparedListener(null);
                videoView.setOnCompletionListener(null);
                videoView.setOnErrorListener(null);
            }
        }

        long ticketExpireTime = LoginManager2.INSTANCE.getServerSession().getExpireTime();
        // expireTime is in seconds and is scaled to milliseconds. Example: 100 counts as expired
        // once currentTimeMillis reaches 100000. A value of 0 skips the check and takes the else
        // branch, which logs out and goes straight to the main screen.
        if (ticketExpireTime != 0 && System.currentTimeMillis() >= ticketExpireTime * 1000) {
            Logger.FOREST.debug("checkTicketExpire - ticket is expired", new Object[0]);

            ApiManager.getInstance().createServiceTicket(new ServiceTicketCallback(this));
        } else {
            AccountHelper.instance.logout();
            goToMainActivity();
        }
    }

    /**
     * Built with this activity and registered for OfficialDownloadIntent only between onResume and
     * onPause.
     */
    public BroadcastReceiver downloadReceiver = new SplashReceiver(this);
}
