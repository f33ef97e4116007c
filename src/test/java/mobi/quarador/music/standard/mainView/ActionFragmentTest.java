/*
 * Seeds three notifications: an ACTIVITY and a BOOST for the fan, and an ACTIVITY for another
 * user. It opens MainActivity and selects the tab whose page is an ActionFragment. It checks that
 * only the fan's ACTIVITY message is listed and that it gains the READ label.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import backend.BackendStore;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Activity tab of MainActivity: the fan's inbox of activity on their posts. */
@RunWith(RobolectricTestRunner.class)
public class ActionFragmentTest extends ScreenTestBase {

    @Test
    public void activityTabListsTheFansActivityMessages() {
        BackendStore store = server.getStore();
        BackendStore.User other = store.newUser("test:o" + System.nanoTime(), "Other Fan");
        store.notify(fan.userId, other, "ACTIVITY", "Other Fan commented on your post", "esc://fanpost/1");
        // The message just added is last in the store's list and is kept so its READ label can be
        // checked.
        BackendStore.Message mine = store.messages.get(store.messages.size() - 1);
        store.notify(fan.userId, other, "BOOST", "Other Fan boosted your post with 2 stars", "esc://fanpost/1");
        store.notify(other.userId, fan, "ACTIVITY", "Test Fan commented on your post", "esc://fanpost/2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();

        ActionFragment tab = null;
        // Walks the pager's pages and stops at the first ActionFragment, selecting its tab.
        for (int i = 0; tab == null && i < activity.viewPager.getAdapter().getCount(); i++) {
            Fragment page = MainActivity.fragments.get(i);
            if (page instanceof ActionFragment) {
                // the fan taps the Activity tab
                activity.tabLayout.getTabAt(i).select();
                idle();
                tab = (ActionFragment) page;
            }
        }
        // A single-assignment copy of tab, because the lambda below cannot capture a variable that
        // is reassigned.
        ActionFragment inbox = tab;
        // Waits for both the list and the read marking, since they arrive separately.
        idleUntil(() -> !inbox.dataList.isEmpty() && mine.labels.contains("READ"));

        // The BOOST message and the other user's ACTIVITY are left out, which leaves one row.
        assertEquals(1, inbox.dataList.size());
        assertEquals("Other Fan commented on your post", inbox.dataList.get(0).getContext().getMessage());
        assertEquals(1, inbox.actionAdapter.getItemCount());
        // opening the tab told the backend (activityRead) that the fan has read their activity
        assertTrue(mine.labels.contains("READ"));
    }
}
