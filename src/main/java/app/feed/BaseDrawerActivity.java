/*
 * Base activity that installs the drawer layout, gives subclasses its content frame and builds a
 * NavigationDrawer, then sets up a server environment menu item on each resume. onCreate registers
 * the activity with SysApplication and takes the preferences from the application's
 * ScreenSizeHelper. onDestroy drops the drawer's references to the activity and its views. When
 * SysApplication returns a non-empty branch key, the menu item shows that key and opens a
 * single-choice dialog. Picking a different environment saves it, resets the session, config and
 * preferences, and unsubscribes push before the app exits through a callback.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.account.login.AppForegroundTracker;
import app.account.login.LoginManager2;
import app.account.login.ScreenSizeHelper;
import app.advertising.StringUtils;

import com.pubnub.api.PubNub;
import com.pubnub.api.endpoints.push.ListPushProvisions;
import com.pubnub.api.enums.PNPushType;
import app.config.ForumConfigManager;
import app.log.Logger;
import app.official.download.OfficialAppImages;
import app.push.FinishCallback;
import app.push.UnsubAllChannelsListener;
import app.session.AppHelper;
import app.ui.navigation.NavigationDrawer;

import quarador.android.a541.R;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class BaseDrawerActivity extends AppCompatActivity {
    public static final String TAG = "Cd";
    public NavigationDrawer drawer;
    public ScreenSizeHelper appState;
    public SharedPreferences prefs;
    public FrameLayout contentFrame;

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
     * such resource exists, so in that case the method returns 0 instead of failing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.instance.logError(TAG, "onCreate() - begin");
        SysApplication.instance.addActivity(this);

        this.appState = SysApplication.instance.getScreenSizeHelper();
        // prefs is the same object as appState.preferences, so changes made through either field
        // are seen through the other.
        this.prefs = this.appState.preferences;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        AppForegroundTracker.instance.resetLastState();

        // The layout must be set before the lookup below, because findViewById searches the
        // current content view.
        this.setContentView(R.layout.drawer_base);
        this.contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        // The drawer is built after the layout exists. onResume reads drawer and its
        // navigationView, so this must have run before any resume.
        this.drawer = new NavigationDrawer(this);

        SysApplication.instance.logError(TAG, "onCreate() - end");
    }

    @Override
    public void onDestroy() {
        // The drawer's links to this activity and its views are cleared before the drawer itself
        // is dropped. After this point drawer is null, so no later callback may use it.
        drawer.activity = null;
        drawer.drawerLayout = null;
        drawer.navigationView = null;
        drawer = null;

        contentFrame = null;
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        SysApplication.instance.logError(TAG, "onResume() - begin");

        // This runs on every resume, so the superfan item and the server hint are refreshed each
        // time the screen returns to the front.
        drawer.updateSuperfanVisibility();
        // Server environment hint
        String serverHint = SysApplication.instance.getBranchKey();
        MenuItem menuServerHint = drawer.navigationView.getMenu().findItem(R.id.menu_server_hint);
        // TextUtils.isEmpty is true for both null and "". With no branch key the item is hidden
        // and no listener is attached.
        if (TextUtils.isEmpty(serverHint)) {
            menuServerHint.setVisible(false);
        } else {
            menuServerHint.setTitle(serverHint);
            // The listener returns true, which marks the menu click as handled.
            menuServerHint.setOnMenuItemClickListener(menuItem -> {
                Logger.FOREST.debug("getCurrentDebugEnv - currentDebugEnv: " + AppHelper.envName);
                // Index of the current environment in the choice list below
                int currentEnvIndex;
                // Maps AppHelper.envName to its position in debugEnvs below, so the current
                // environment is preselected. For example, "Demo" gives 3, and debugEnvs[3] is
                // "Demo". Any unknown name falls back to 0, Development. The switch and the array
                // must stay in the same order.
                switch (AppHelper.envName) {
                    case "Staging":
                        currentEnvIndex = 1;
                        break;
                    case "Production":
                        currentEnvIndex = 2;
                        break;
                    case "Demo":
                        currentEnvIndex = 3;
                        break;
                    case "Bugfix":
                        currentEnvIndex = 4;
                        break;
                    case "India":
                        currentEnvIndex = 5;
                        break;
                    case "Development":
                    default:
                        currentEnvIndex = 0;
                        break;
                }

                String[] debugEnvs = new String[]{"Development", "Staging", "Production", "Demo", "Bugfix", "India"};
                new AlertDialog.Builder(this)
                        .setTitle("Choose server env")
                        .setIcon(new BitmapDrawable(getResources(), OfficialAppImages.instance.getRoundedBitmap(this)))
                        .setSingleChoiceItems(debugEnvs, currentEnvIndex, (dialog, which) -> {
                            // Tapping the environment that is already selected returns at once,
                            // without saving, resetting or dismissing the dialog.
                            if (which == currentEnvIndex) {
                                return;
                            }
                            String newEnv = debugEnvs[which];
                            Logger.FOREST.debug("changeEnv - env: " + newEnv);
                            // The new environment is saved under "DebugEnv" before the session is
                            // torn down.
                            AppHelper.saveStringToFile("DebugEnv", newEnv);

                            if (SysApplication.instance.isOfficialApp()) {
                                LoginManager2.INSTANCE.logout(false);
                            } else {
                                LoginManager2.INSTANCE.completeLogin(false);
                            }

                            // Reload forum config
                            ForumConfigManager.INSTANCE.reload();
                            // Preferences are cleared only after the forum config reload has been
                            // started.
                            SysApplication.instance.clearPreferences();

                            // Unsubscribe the device from all push channels, then run the callback
                            FinishCallback finishCallback = AppHelper::exitApp;
                            String regId = MainActivity.getLastRegistrationId();
                            // A config value of 0 means PubNub is not in use, so the app exits
                            // without any push cleanup.
                            if (AppHelper.appConfig.getNotification().getIsPubnub() == 0) {
                                Logger.FOREST.debug("PubNub: config setting is close");
                                if (finishCallback != null) {
                                    finishCallback.onFinish();
                                }
                            } else {
                                PubNub pubnub = StringUtils.getPubNub();
                                if (pubnub == null) {
                                    Logger.FOREST.error("unsubPubNubAllChannels - pubnub is null!!!");
                                    if (finishCallback != null) {
                                        finishCallback.onFinish();
                                    }
                                } else {
                                    // unsubscribeAll runs before the registration id is checked.
                                    // Live subscriptions therefore end even when no id is stored.
                                    pubnub.unsubscribeAll();
                                    if (TextUtils.isEmpty(regId)) {
                                        Logger.FOREST.error("unsubPubNubAllChannels - regId is empty!!!");
                                        if (finishCallback != null) {
                                            finishCallback.onFinish();
                                        }
                                    } else {
                                        // With a registration id, the channels provisioned for
                                        // this device under the GCM push type are audited
                                        // asynchronously. The listener receives the client, the id
                                        // and the exit callback to finish the cleanup.
                                        ListPushProvisions request = pubnub.auditPushChannelProvisions();
                                        request.deviceId(regId);
                                        request.pushType(PNPushType.GCM);
                                        request.async(new UnsubAllChannelsListener(pubnub, regId, finishCallback));
                                    }
                                }
                            }
                            // The dialog closes right after teardown starts, without waiting for
                            // the async push request to finish.
                            dialog.dismiss();
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                return true;
            });
        }

        SysApplication.instance.logError(TAG, "onResume() - end");
    }
}
