package ad.queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

/** Config parsing rule: the tag setting keys tags by ad (a later entry for the same ad wins); a broken entry drops the setting. */
public class TagSettingTest {

    @Test
    public void tagsAreKeyedByAdAndBrokenSettingsAreDropped() throws Exception {
        TagConfig config = TagConfig.fromJson(new JSONObject("{\"updated_time\":7,\"tags\":["
                + "{\"ad\":\"a1\",\"tags\":[\"old\"]},{\"ad\":\"a2\",\"tags\":[\"news\"]},{\"ad\":\"a1\",\"tags\":[\"sports\",\"music\"]}]}"));
        assertEquals(7L, config.updatedTime);
        assertEquals(2, config.tagsByName.size());
        assertArrayEquals(new String[] {"sports", "music"}, config.tagsByName.get("a1").tags);

        assertNull(TagConfig.fromJson(new JSONObject("{\"tags\":[{\"tags\":[\"x\"]}]}")));
        assertNull(TagConfig.fromJson(new JSONObject("{\"updated_time\":1}")));
    }
}
