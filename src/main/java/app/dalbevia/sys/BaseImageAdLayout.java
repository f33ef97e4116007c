/*
 * Activity lifecycle callbacks that use SysApplication's started-activity counter to detect when
 * the app moves to the foreground or background. A start that brings the count to 1 reports
 * foreground to the server for a logged-in user, logs an "AppInForeground" event and broadcasts
 * CLOSEACTIVE with the package name. A stop that brings the count to 0 logs "AppInBackground" and
 * shows the media notification. Each resume records that activity as the application's current
 * one.
 */
package app.dalbevia.sys;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.account.login.MediaNotificationHelper;

import app.feed.task.ForegroundRttCallback;

import app.advertising.StringUtils;

import app.session.AppHelper;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class BaseImageAdLayout implements Application.ActivityLifecycleCallbacks {

    public final SysApplication application;

    public BaseImageAdLayout(SysApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.FOREST.debug("ActivityLifeCycle - onActivityDestroyed - activity: " + activity, new Object[0]);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.FOREST.debug("ActivityLifeCycle - onActivityPaused - activity: " + activity, new Object[0]);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.FOREST.debug("ActivityLifeCycle - onActivityResumed - activity: " + activity, new Object[0]);
        // The latest resumed activity replaces any earlier one, so the stored reference follows
        // whichever screen is in front.
        SysApplication.setCurrentActivityOf(application, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        SysApplication.incrementActivityCount(application);

        // When activity A opens activity B, Android starts B before stopping A, so the count goes
        // 1, 2, 1. The foreground work therefore runs only when the app comes up from zero started
        // activities.
        if (SysApplication.getActivityCountOf(application) == 1) {
            long userId = SysApplication.userId;

            // A user id of 0 or less skips only the server report. The event and the broadcast
            // below still happen.
            if (userId > 0) {
                String url = AppHelper.getEnvName() + "/activity/activity/v1/memberAppProfiles/" + userId + "/foreground";
                Logger.FOREST.debug("URL: " + url, new Object[0]);
                // The request is enqueued asynchronously, so the lifecycle callback does not wait
                // for the response.
                StringUtils.getApi().activityForeground(url).enqueue(new ForegroundRttCallback());
            }

            SysApplication.instance.getAmplitude().logEvent("AppInForeground");

            Intent intent = new Intent("mobi.quarador.music.standard.CLOSEACTIVE");
            intent.putExtra("mobi.quarador.music.standard.CLOSEACTIVE", SysApplication.instance.getAppPackageName());
            application.sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SysApplication.decrementActivityCount(application);

        // The count reaches 0 only after the last started activity stops, so moving between
        // screens does not count as going to the background.
        if (SysApplication.getActivityCountOf(application) == 0) {
            SysApplication.instance.getAmplitude().logEvent("AppInBackground");

            MediaNotificationHelper notificationHelper = MediaNotificationHelper.instance;

            notificationHelper.showNotification();
        }
    }
}
