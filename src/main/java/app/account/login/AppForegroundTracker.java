/*
 * Decides whether the app is in the foreground by combining screen state with a count of visible
 * activities, which callers keep up to date through onActivityCountChanged. checkForeground
 * compares each result with lastState. When the state changes, it refreshes credit through
 * AccountHelper.login, but only if no background sync is running and the network is connected.
 * When the app moves to the background, it also resets MainActivity.lastSelectedPosition and
 * flushes the event queue. Call init, then initData, before checkForeground. resetLastState sets
 * lastState to true, so the first check that finds the app hidden counts as a transition.
 */
package app.account.login;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;

import app.log.Logger;

import analytics.EventQueue;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class AppForegroundTracker {
    public static AppForegroundTracker instance;
    public Context context;
    public SysApplication app;

    public int activityCount;
    public boolean lastState;

    public static AppForegroundTracker getInstance() {
        if(AppForegroundTracker.instance == null) {
            AppForegroundTracker.instance = new AppForegroundTracker();
        }

        return AppForegroundTracker.instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initData() {
        SysApplication.instance.logError("AppStatus", "initData");
        // Casts the stored application context, so init must have run first.
        this.app = (SysApplication)this.context.getApplicationContext();
        this.resetLastState();
        this.activityCount = 0;
    }

    public boolean checkForeground() {
        boolean screenOn;
        // On API 20 and later the screen counts as on if any display is not STATE_OFF. Older
        // versions ask PowerManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = displayManager.getDisplays();
            screenOn = false;
            for (Display display1 : displays) {
                if (display1.getState() != Display.STATE_OFF) {
                    screenOn = true;
                }
            }
        } else {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenOn = powerManager.isScreenOn();
        }

        // Example: the screen is on but activityCount is 0 (every activity stopped), so the result
        // is false.
        boolean foreground = screenOn && activityCount != 0;
        Logger.FOREST.debug("isForeground: " + foreground + ", lastState: " + this.lastState);

        if (foreground != this.lastState) {
            if (!app.isBackgroundSyncing() && app.isNetworkConnected()) {
                AccountHelper.login(null);
            }
            // lastState is updated even when the login was skipped, so the skipped refresh is not
            // retried until the next transition.
            this.lastState = foreground;

            if (!foreground) {
                MainActivity.lastSelectedPosition = 0;
                EventQueue.instance.updateServer();
            }
        }
        return foreground;
    }

    public void resetLastState() {
        Logger.FOREST.debug("resetLastState");
        this.lastState = true;
    }

    public static AppForegroundTracker peekInstance(){
        return instance;
    }

    /**
     * The count is not clamped, so unmatched decrements take it below zero.
     */
    public void onActivityCountChanged(boolean up) {
        if (up)
            ++activityCount;
        else
            --activityCount;
    }
}
