/*
 * Checks two static helpers of TorbetroActivity. findPacks collects pack folders that sit under
 * artist subfolders of a sticker root, leaves out default_articons, and returns them in name order
 * here even though pack2 is created first. readDirectShare parses a "directShare" intent extra
 * into static fields.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sticker picker's pages and its direct-share target, as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class TorbetroActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void packsAreArtistSubfoldersWithoutDefaults() throws Exception {
        File root = tmp.newFolder("stickers");
        assertTrue(new File(root, "a541/pack2").mkdirs());
        assertTrue(new File(root, "a541/pack1").mkdirs());
        // A default_articons folder with a subfolder must not count as a pack, so the expected
        // size is 2, not 3.
        assertTrue(new File(root, "default_articons/x").mkdirs());

        List<String> packs = TorbetroActivity.findPacks(root);

        assertEquals(2, packs.size());
        assertTrue(packs.get(0).endsWith("pack1"));
        assertTrue(packs.get(1).endsWith("pack2"));
    }

    @Test
    public void directShareNamesTheTargetActivity() {
        TorbetroActivity activity = new TorbetroActivity();
        // The extra "com.example.chat/.ShareActivity" splits at the slash into package
        // com.example.chat. The leading dot of the class part is expanded with that package to
        // com.example.chat.ShareActivity.
        activity.readDirectShare(new Intent().putExtra("directShare", "com.example.chat/.ShareActivity"));
        assertTrue(TorbetroActivity.DIRECTSHARE);
        assertEquals("com.example.chat", TorbetroActivity.DIRECTSHAREPACKAGENAME);
        assertEquals("com.example.chat.ShareActivity", TorbetroActivity.DIRECTSHAREACTIVENAME);

        // The flag is static and outlives the first call, so an intent without the extra must
        // reset it to false.
        activity.readDirectShare(new Intent());
        assertFalse(TorbetroActivity.DIRECTSHARE);
    }
}
