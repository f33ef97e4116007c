/*
 * Lets the Enter key trigger highlightMatches, which receives the activity's config text view and
 * the search box's current text. Returning true consumes Enter; every other key returns false so
 * normal handling continues.
 */
package app.official.download;

import android.view.KeyEvent;
import android.view.View;

import mobi.quarador.music.standard.officialApp.OfficialDebugActivity;

public final class DebugKeyListener implements View.OnKeyListener {
    public final OfficialDebugActivity activity;

    public DebugKeyListener(OfficialDebugActivity officialDebugActivity) {
        this.activity = officialDebugActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            OfficialDebugActivity.highlightMatches(this.activity, OfficialDebugActivity.getConfigTextView(this.activity), OfficialDebugActivity.getSearchEditText(this.activity).getText().toString());
            return true;
        }
        return false;
    }
}
