package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NativeAd;
import com.appodealx.sdk.AppodealX;

import java.util.List;

import app.base.core.ui.comment.listener.NativeAdHolder;
import app.comment.adapter.NotzzListAdapter;
import backend.BackendStore;
import mediationserver.MediationServer;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ScreenTestBase;
import mobi.quarador.music.standard.application.SysApplication;
import model.feed.FeedPostBean;
import quarador.android.a541.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The artist feed mixes the mediation's native ads into its posts, as the ad config's rule places them. */
@RunWith(RobolectricTestRunner.class)
public class NotzzNativeAdTest extends ScreenTestBase {

    @Test
    public void theFeedShowsANativeAdRowBeforeTheFourthPost() throws Exception {
        // Two more posts, so that together with what the store already holds the first page can
        // fill to three.
        for (int i = 0; i < 2; i++) {
            BackendStore.Post post = new BackendStore.Post();
            post.postId = server.getStore().nextId();
            post.authorId = server.getStore().artistId;
            post.message = "older " + i;
            post.createdAt = 1000L + i;
            server.getStore().posts.put(post.postId, post);
        }
        // Starts a local mediation server and points the Appodeal settings at it, so ad
        // configuration is fetched from this test rather than from the network.
        MediationServer mediation = new MediationServer().start();
        AppodealSettings.serverUrl = mediation.url();
        // The waterfall is keyed by the app's own Appodeal key from resources, the key the SDK
        // presents when it asks for its configuration.
        String appKey = RuntimeEnvironment.getApplication().getString(R.string.appodeal_ad_key);
        // One network entry named appodealx with a single ad unit.
        mediation.setWaterfall(appKey, new JSONArray("[{\"name\":\"appodealx\",\"url\":\"http://127.0.0.1/bid\",\"ad_units\":[{\"id\":\"x1\"}]}]"));
        // This native ad is the one the test later expects as row 3, with "Title" as its headline.
        AppodealX.nativeInventory.add(new com.appodealx.sdk.NativeAd("Title", "Body", "Install",
                "http://127.0.0.1/i.png", "http://127.0.0.1/c.png", 4.5, "http://127.0.0.1/land"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idleUntil(() -> posts() == 3);
        // Takes the feed from the activity's own slot for the artist tab rather than searching the
        // fragment manager.
        NotzzFragment feed = (NotzzFragment) activity.getFragmentAt(MainActivity.notzzPosition);
        // app_ad_config.json's rule puts the first ad before post 3, which comes with the second page.
        feed.onLoadMore();
        // At least four posts means the second page brought a post, so the rule's place before
        // post 3 now exists.
        idleUntil(() -> posts() >= 4);

        // Merged rows are posts and ads in display order. Three posts come first, so index 3 is
        // the first ad.
        List<Object> rows = feed.notzzListAdapter.getMergedItems();
        assertTrue(rows.get(3) instanceof NativeAd);
        NotzzListAdapter adapter = feed.notzzListAdapter;
        // Builds a holder for whatever view type the adapter gives row 3. The cast to
        // NativeAdHolder checks that this type is the ad row's.
        NativeAdHolder row = (NativeAdHolder) adapter.onCreateViewHolder(feed.notzzListView, adapter.getItemViewType(3));
        // Binding copies the ad's fields into the row's views, so the title text comes from the
        // NativeAd added above.
        adapter.onBindViewHolder(row, 3);
        assertEquals("Title", row.titleView.getText().toString());
        // Stops the mediation server this test started.
        mediation.stop();
    }

    /**
     * Reads the shared post view model's list; null before the first load counts as zero.
     */
    private static int posts() {
        List<FeedPostBean> posts = SysApplication.instance.getPostViewModel().getPostsLiveData().getValue();
        return posts == null ? 0 : posts.size();
    }
}
