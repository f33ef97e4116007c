/*
 * Refreshes MainActivity's floating buttons according to the showFab and refresh fields, which the
 * caller sets before running it; both default to false.
 */
package app.feed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import quarador.android.a541.R;

import app.account.login.ThemeColorUtils;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class MainActivityUpdater implements Runnable {
    public final MainActivity activity;
    public boolean showFab;
    public boolean refresh;

    public MainActivityUpdater(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        FloatingActionButton fab = (FloatingActionButton) activity.findViewById(R.id.feed_fab);
        // The feed fab image is redrawn and re-tinted only when the view exists and the hub page
        // is not active.
        if (fab != null && !activity.isHubPageActive()) {
            MainActivity.refreshFabImage(activity, showFab);
            ThemeColorUtils.tintButtonIcon(fab);
        }

        if (refresh) {
            if(MainActivity.isOnNotzzPageOf(activity)) {
                // On the Notzz page the fab is shown for artist users or for anyone who is not
                // premium.
                activity.showFab(SysApplication.instance.isArtistUser() || !SysApplication.instance.isPremiumUser());
            }
            activity.updateLiveFab(showFab);
        }
    }
}
