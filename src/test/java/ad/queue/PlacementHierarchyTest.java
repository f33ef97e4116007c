package ad.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** Config parsing rule: the placement hierarchy maps placements to their groups, group types follow the ad type. */
public class PlacementHierarchyTest {

    static final String HIERARCHY = "{\"updated_time\":5,\"groups\":["
            + "{\"name\":\"splash\",\"type\":\"splash\",\"placements\":[\"open\"],\"blocking\":true},"
            + "{\"name\":\"feed\",\"type\":\"STREAM\",\"placements\":[\"feed_top\",\"feed_mid\"]},"
            + "{\"name\":\"reward\",\"type\":\"content\",\"group_type\":\"rewarded_video\",\"placements\":[\"coins\"]},"
            + "{\"name\":\"cards\",\"type\":\"card\",\"placements\":[\"card_1\"]}]}";

    @Test
    public void placementsResolveToTheirGroupsWithDerivedTypes() throws Exception {
        AdConfig2 config = AdConfig2.fromJson(new JSONObject(HIERARCHY));

        AdGroup feed = config.getGroupByPlacement("feed_mid");
        assertEquals("feed", feed.name);
        assertSame(feed, config.getGroup("feed"));
        assertEquals(GroupType.STREAM, feed.groupType);
        assertEquals(2, feed.placements.size());

        AdGroup splash = config.getGroupByPlacement("open");
        assertEquals(GroupType.SPLASH, splash.groupType);
        assertTrue(splash.blocking);
        // An explicit group_type wins over the one the ad type gives.
        assertEquals(GroupType.REWARDED_VIDEO, config.getGroup("reward").groupType);
        // Cards have no group type of their own.
        assertEquals(GroupType.UNKNOWN, config.getGroup("cards").groupType);
        assertNull(config.getGroupByPlacement("nowhere"));
    }
}
