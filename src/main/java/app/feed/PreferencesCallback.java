/*
 * Decides whether to launch the feed tutorial from the user's stored preferences. Both outcomes
 * first clear the tutorial-showing flag and hide the loading view. On success the
 * FEED_TUTORIAL_COUNT preference is read. A value of 0 enables tap-here, pauses the Notzz videos
 * and opens TutorialActivity on the first feed post; any other value disables tap-here, as does an
 * error.
 */
package app.feed;

import android.content.Intent;

import api.callback.ApiCallback;

import io.swagger.client.member.model.MembershipUserPreference;
import io.swagger.client.member.model.MembershipUserPreferencesResponse;

import app.log.Logger;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.TutorialActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;

public class PreferencesCallback implements ApiCallback {
    public final MainActivity activity;

    public PreferencesCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("getPreferences - onSuccess, o = " + o);
        MainActivity.setTutorialShowing(activity, false);
        MainActivity.hideLoadingOf(activity);
        // A result of another type leaves the tap-here setting as it was.
        if (o instanceof MembershipUserPreferencesResponse) {
            MembershipUserPreference preference = ((MembershipUserPreferencesResponse) o).getData().get("FEED_TUTORIAL_COUNT");
            // The value is cast to Double, so it must arrive as a floating-point number, and only
            // exactly 0.0 starts the tutorial.
            if (preference != null && preference.getPreferenceKey() != null &&
                    preference.getPreferenceKey().equals("FEED_TUTORIAL_COUNT") &&
                    ((Double) preference.getPreferenceValue()).doubleValue() == 0.0) {
                SysApplication.instance.setTapHereEnabled(true);
                ((NotzzFragment) MainActivity.fragments.get(MainActivity.notzzPosition)).pauseVideos();
                // Stays 0 when the feed list is empty; otherwise the first post's id is used. The
                // same id is stored as currentPostId and passed as the "postId" extra.
                Long targetId = 0L;
                if (SysApplication.instance.getPostViewModel().getPostsLiveData().getValue().size() > 0) {
                    targetId = SysApplication.instance.getPostViewModel().getPostsLiveData().getValue().get(0).getPostId().longValue();
                }
                SysApplication.instance.getPostViewModel().currentPostId = targetId.longValue();
                Intent intent  = new Intent(activity, TutorialActivity.class);
                intent.putExtra("postId", targetId);
                activity.startActivity(intent);
            } else {
                SysApplication.instance.setTapHereEnabled(false);
            }
        }
    }

    @Override
    public void onError(Object o) {
        MainActivity.setTutorialShowing(activity, false);
        MainActivity.hideLoadingOf(activity);
        SysApplication.instance.setTapHereEnabled(false);
        Logger.FOREST.debug("getPreferences - onError, o = " + o);
    }
}
