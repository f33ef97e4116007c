/*
 * Seeds two BOOST messages and one ACTIVITY message for the fan. It opens the credit centre's
 * redemptions tab through HistoryActivityTest's helpers. It checks that only the BOOST messages
 * are listed, newest first, each with its deeplink, and that both rows are laid out.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import backend.BackendStore;
import mobi.quarador.music.standard.HistoryActivityTest;
import mobi.quarador.music.standard.ScreenTestBase;
import quarador.android.a541.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The boost history tab of the credit centre: the fan's BOOST inbox messages. */
@RunWith(RobolectricTestRunner.class)
public class BoostFragmentTest extends ScreenTestBase {

    @Test
    public void boostTabListsTheBoostsOnTheFansPosts() {
        BackendStore store = server.getStore();
        BackendStore.User other = store.newUser("test:o" + System.nanoTime(), "Other Fan");
        store.notify(fan.userId, other, "BOOST", "Other Fan boosted your post with 2 stars", "esc://fanpost/1");
        store.notify(fan.userId, other, "ACTIVITY", "Other Fan commented on your post", "esc://fanpost/1");
        store.notify(fan.userId, other, "BOOST", "Other Fan boosted your post with 5 stars", "esc://fanpost/2");

        BoostFragment tab = (BoostFragment) HistoryActivityTest.tapTab(
                HistoryActivityTest.openFromTheHeaderStars(), R.string.credit_redemptions);
        // isInitRunning is false once the first load is over, so the list is checked after that.
        idleUntil(() -> !tab.isInitRunning);

        // The ACTIVITY message is excluded, and the 5-star boost, added last, comes first.
        assertEquals(2, tab.dataList.size());
        assertEquals("Other Fan boosted your post with 5 stars", tab.dataList.get(0).getContext().getMessage());
        assertEquals("esc://fanpost/2", tab.dataList.get(0).getDeeplink());
        assertEquals("Other Fan boosted your post with 2 stars", tab.dataList.get(1).getContext().getMessage());
        assertEquals("esc://fanpost/1", tab.dataList.get(1).getDeeplink());
        // both rows are on the screen, not one row the list's height
        assertNotNull(tab.recyclerView.getLayoutManager().findViewByPosition(1));
    }
}
