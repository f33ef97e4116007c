package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import backend.BackendStore;
import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.ScreenTestBase;
import quarador.android.a541.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The boost history tab of the credit centre: the fan's BOOST inbox messages. */
@RunWith(RobolectricTestRunner.class)
public class BoostFragmentTest extends ScreenTestBase {

    @Test
    public void boostTabListsTheBoostsTheFanReceived() {
        BackendStore store = server.getStore();
        BackendStore.User other = store.newUser("test:o" + System.nanoTime(), "Other Fan");
        store.notify(fan.userId, other, "BOOST", "Other Fan boosted your post with 2 stars", "esc://fanpost/1");
        store.notify(fan.userId, other, "ACTIVITY", "Other Fan commented on your post", "esc://fanpost/1");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(activity.getString(R.string.credit_redemptions));
        idle();
        BoostFragment tab = (BoostFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(R.string.credit_redemptions));
        idleUntil(() -> !tab.dataList.isEmpty());

        assertEquals(1, tab.dataList.size());
        assertEquals("Other Fan boosted your post with 2 stars", tab.dataList.get(0).getContext().getMessage());
    }
}
