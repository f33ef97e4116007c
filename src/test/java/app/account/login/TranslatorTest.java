/*
 * Checks Translator.canTranslate for viewer 5 against author ids, the text's language, the
 * per-target switches in AppHelper.appConfig and SysApplication's artist flag. Both tests change
 * this shared application state before asserting.
 */
package app.account.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.session.AppHelper;
import mobi.quarador.music.standard.application.SysApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When a post or comment offers translation: never for one's own text or the app's language. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    @Test
    public void translationIsOfferedByLanguageAuthorViewerAndSwitch() {
        Translator translator = SysApplication.instance.getLanguageManager();
        // The viewer is user 5, so an author id of 5 below means the viewer's own text.
        SysApplication.userId = 5;
        SysApplication.instance.setLoggedInAndSync(true);

        // Neither a null language nor "en" gets an offer, while "ko" from another author does.
        assertFalse(translator.canTranslate(7, false, null, Translator.TranslateTarget.FEED_COMMENT));
        assertFalse(translator.canTranslate(7, false, "en", Translator.TranslateTarget.FEED_COMMENT));
        assertFalse(translator.canTranslate(5, false, "ko", Translator.TranslateTarget.FEED_COMMENT));
        assertTrue(translator.canTranslate(7, false, "ko", Translator.TranslateTarget.FEED_COMMENT));
        // Turning off the comment switch removes the offer for comments only; posts keep theirs.
        AppHelper.appConfig.getTranslation().feedCommentEnable = false;
        assertFalse(translator.canTranslate(7, false, "ko", Translator.TranslateTarget.FEED_COMMENT));
        assertTrue(translator.canTranslate(7, false, "ko", Translator.TranslateTarget.FEED_POST));

        SysApplication.instance.setArtistUser(true);
        // As an artist the viewer is offered the comment again despite the switch. A call whose
        // second argument is true still gets no offer for the post.
        assertTrue(translator.canTranslate(7, false, "ko", Translator.TranslateTarget.FEED_COMMENT));
        assertFalse(translator.canTranslate(7, true, "ko", Translator.TranslateTarget.FEED_POST));
    }

    @Test
    public void eachTargetFollowsItsOwnSwitch() {
        Translator translator = SysApplication.instance.getLanguageManager();
        SysApplication.userId = 5;
        AppHelper.appConfig.getTranslation().feedPostEnable = false;
        try {
            assertFalse(translator.canTranslate(7, false, "ko", Translator.TranslateTarget.FEED_POST));
            assertTrue(translator.canTranslate(7, false, "ko", Translator.TranslateTarget.DALBEVIA_COMMENT));
        } finally {
            // Restores the switch so later tests see posts as translatable again.
            AppHelper.appConfig.getTranslation().feedPostEnable = true;
        }
    }
}
