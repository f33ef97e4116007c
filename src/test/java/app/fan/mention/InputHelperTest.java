/*
 * Types comment text into an EditText through the InputHelper singleton and checks the segments
 * toMessageJson builds. Plain text segments sit around a mention segment that carries the user id.
 * A mention whose text was edited falls back to plain text. tearDown clears the singleton so
 * mentions from one test do not carry into the next.
 */
package app.fan.mention;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mentions typed in a comment box become the message segments the server takes. */
@RunWith(RobolectricTestRunner.class)
public class InputHelperTest {

    @After
    public void tearDown() {
        InputHelper.getInstance().clear();
    }

    @Test
    public void replyToUserSendsMentionSegment() {
        EditText box = new EditText(RuntimeEnvironment.getApplication());
        box.setText("hi");
        InputHelper helper = InputHelper.getInstance();
        // The mention text drops the space in the name ("@AnnLee"). The first segment keeps the
        // space before it and the third begins with the space after it.
        helper.addMention(42L, "Ann Lee", box, false);
        box.append("thanks");

        JSONArray segments = helper.toMessageJson(box.getText().toString());

        assertEquals(3, segments.length());
        assertEquals("hi ", segments.optJSONObject(0).optString("w"));
        JSONObject mention = segments.optJSONObject(1);
        assertEquals(InputHelper.SEGMENT_MENTION, mention.optInt("t"));
        assertEquals("@AnnLee", mention.optString("w"));
        assertEquals(42L, mention.optLong("user_id"));
        assertEquals(" thanks", segments.optJSONObject(2).optString("w"));
        // getMentionData gives the mentioned user ids as text.
        assertEquals("42", helper.getMentionData());
    }

    @Test
    public void editedMentionIsSentAsText() {
        EditText box = new EditText(RuntimeEnvironment.getApplication());
        InputHelper helper = InputHelper.getInstance();
        helper.addMention(7L, "Bo", box, false);
        // Overwriting the text breaks "@Bo", so the mention is dropped and the whole text goes out
        // as a single text segment.
        box.setText("@Bx ");

        JSONArray segments = helper.toMessageJson(box.getText().toString());

        assertEquals(1, segments.length());
        assertEquals(InputHelper.SEGMENT_TEXT, segments.optJSONObject(0).optInt("t"));
        assertEquals(0, helper.getMentionCount());
    }
}
