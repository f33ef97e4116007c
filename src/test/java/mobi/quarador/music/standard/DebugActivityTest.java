/*
 * Robolectric tests cover the debug list and the screens three of its rows open. `tapRow` starts
 * the list, clicks every row whose TITLE matches and returns the next intent it started; each test
 * builds the target activity from that intent and checks what it shows. `subtitle` and
 * `findButton` look up a row's SUBTITLE by title and a button by its text.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.AppHelper;
import mobi.quarador.music.standard.officialApp.OfficialDebugActivity;

/** The hidden debug list as the drawer header opens it, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest extends ScreenTestBase {

    /** Opens the debug list, taps the row with the title and returns the intent it sends. */
    static Intent tapRow(String title) {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)).setup().get();
        ListView list = debug.getListView();
        // Clicks every row whose title matches; when none matches, nothing is started and the
        // returned intent is null.
        for (int i = 0; i < debug.items.size(); i++) {
            if (title.equals(debug.items.get(i).get("TITLE"))) {
                // No row view is passed; position and id are both the row index.
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(debug).getNextStartedActivity();
    }

    /**
     * Returns the first matching row's subtitle, or null when no row has that title.
     */
    static String subtitle(List<HashMap<String, String>> rows, String title) {
        for (HashMap<String, String> row : rows) {
            if (title.equals(row.get("TITLE"))) {
                return row.get("SUBTITLE");
            }
        }
        return null;
    }

    @Test
    public void theAppConfigRowShowsTheRemoteConfigTheAppRuns() {
        Intent intent = tapRow("app config");
        assertEquals(DebugSettingActivity.class.getName(), intent.getComponent().getClassName());

        DebugSettingActivity settings = Robolectric.buildActivity(DebugSettingActivity.class, intent).setup().get();
        // The adapter must show exactly the screen's rows.
        assertEquals(settings.rows.size(), settings.getListView().getAdapter().getCount());
        // Subtitles are checked against the live app config; the must value is compared as text
        // through String.valueOf.
        assertEquals(AppHelper.appConfig.getStore().getUrl(), subtitle(settings.rows, "store - url"));
        assertEquals(String.valueOf(AppHelper.appConfig.getCheckVersion().getAndroid().getMust()),
                subtitle(settings.rows, "check_version - must"));
    }

    @Test
    public void theOfficialAppRowOpensTheConfigDump() {
        Intent intent = tapRow("official app");
        assertEquals(OfficialDebugActivity.class.getName(), intent.getComponent().getClassName());

        OfficialDebugActivity official = Robolectric.buildActivity(OfficialDebugActivity.class, intent).setup().get();
        // its text, its search and the box its images go into, as the screen casts them
        assertEquals(official.configText, official.configTextView.getText().toString());
        assertNotNull(official.searchEditText);
        assertNotNull(official.debugLayout);
    }

    @Test
    public void theDeepLinkToolOpensThePostItsLinkNames() {
        Intent intent = tapRow("deeplink tool");
        DeepLinkTesterActivity tester = Robolectric.buildActivity(DeepLinkTesterActivity.class, intent).setup().get();
        long postId = server.getStore().posts.keySet().iterator().next();

        tester.passwordInput.setText("8086");
        // The Unlock button is looked up in the layout two levels above the password field, after
        // the password is typed.
        findButton((LinearLayout) tester.passwordInput.getParent().getParent(), "Unlock").performClick();
        tester.feedIdInput.setText(String.valueOf(postId));
        // The label must already show the feed deeplink with the typed post id and a trailing
        // slash before the link is started.
        assertEquals("deeplink : esc://" + mobi.quarador.music.standard.application.SysApplication.shortPackName
                + "/feed/" + postId + "/", tester.linkLabel.getText().toString());
        findButton(tester.rootLayout, "Start deep link").performClick();

        // The cast picks the shadowOf overload for activities.
        Intent opened = shadowOf((Activity) tester).getNextStartedActivity();
        assertEquals(NotzzSinglePageActivity.class.getName(), opened.getComponent().getClassName());
        // The post id travels as the long extra "postId"; 0 would mean the extra was missing.
        assertEquals(postId, opened.getLongExtra("postId", 0));
    }

    /**
     * Only direct children are searched, so a button nested in another layout is not found and the
     * method throws an AssertionError.
     */
    static Button findButton(LinearLayout layout, String text) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof Button && text.equals(((Button) layout.getChildAt(i)).getText().toString())) {
                return (Button) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }
}
