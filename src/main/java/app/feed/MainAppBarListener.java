/*
 * Sorts AppBarLayout offset changes into expanded, collapsed or idle states. Each state change is
 * logged. Reaching expanded turns the main page's scrolling on and reaching collapsed turns it
 * off, while idle keeps whatever setting was last made.
 */
package app.feed;

import com.google.android.material.appbar.AppBarLayout;

import mobi.quarador.music.standard.MainActivity;

import app.log.Logger;

public class MainAppBarListener implements AppBarLayout.OnOffsetChangedListener {

    public final MainActivity activity;
    /**
     * Starts as null, so the first offset callback always counts as a change of state.
     */
    public MainActivity.PanelState appBarState;

    public MainAppBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // For example, with a total scroll range of 300: an offset of 0 is expanded, -300 is
        // collapsed and -150 is idle.
        if (verticalOffset == 0) {
            if (appBarState != MainActivity.PanelState.EXPANDED) {
                Logger.FOREST.debug("EXPANDED", new Object[0]);
                MainActivity.setPageScrollable(activity, true);
            }
            appBarState = MainActivity.PanelState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (appBarState != MainActivity.PanelState.COLLAPSED) {
                Logger.FOREST.debug("COLLAPSED", new Object[0]);
                MainActivity.setPageScrollable(activity, false);
            }
            appBarState = MainActivity.PanelState.COLLAPSED;
        } else {
            if (appBarState != MainActivity.PanelState.IDLE) {
                Logger.FOREST.debug("IDLE", new Object[0]);
            }
            appBarState = MainActivity.PanelState.IDLE;
        }
    }
}
