/*
 * Feeds link strings to BoostUtils.parseDeeplink and checks the DeepLinkBean it returns: the
 * prefix, the path segments copied into fields, the keyboard flag from the input parameter, and
 * the chosen PageTarget. An esc link counts only when its host is SysApplication.shortPackName;
 * other hosts and empty input give navType NONE.
 */
package app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.deeplink.DeepLinkBean;
import app.sync.PageTarget;
import mobi.quarador.music.standard.application.SysApplication;

/** The rules of BoostUtils.parseDeeplink: which links are taken, how deep paths fill the bean, which page they open. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkParsingTest {

    static String esc(String path) {
        return "esc://" + SysApplication.shortPackName + "/" + path;
    }

    @Test
    public void escPathDepthPicksTheFeedOrFanPage() {
        // Each extra segment of a feed link goes one level deeper: list, post, comments, then a
        // reply.
        assertEquals(PageTarget.FEED_LIST_PAGE, BoostUtils.parseDeeplink(esc("feed")).navType);
        assertEquals(PageTarget.SINGLE_PAGE, BoostUtils.parseDeeplink(esc("feed/5")).navType);
        assertEquals(PageTarget.COMMENT_PAGE, BoostUtils.parseDeeplink(esc("feed/5/comment")).navType);
        assertEquals(PageTarget.REPLY_PAGE, BoostUtils.parseDeeplink(esc("feed/5/comment/9")).navType);
        assertEquals(PageTarget.DALBEVIA_LIST_PAGE, BoostUtils.parseDeeplink(esc("dalbevia")).navType);
        assertEquals(PageTarget.DALBEVIA_REPLY_PAGE, BoostUtils.parseDeeplink(esc("dalbevia/5/comment/9")).navType);
        assertEquals(PageTarget.STAR_PAGE, BoostUtils.parseDeeplink(esc("star")).navType);

        // The host fills artistId, the fourth segment fills subElementId and the sixth fills
        // threadElementId. The segment after them does not stop the parse.
        DeepLinkBean deepest = BoostUtils.parseDeeplink(esc("feed/5/comment/9/reply/11/extra"));
        assertEquals(SysApplication.shortPackName, deepest.artistId);
        assertEquals("9", deepest.subElementId);
        assertEquals("11", deepest.threadElementId);
    }

    @Test
    public void escapexPathsCarryForumArtistAndElement() {
        // In an escapex link the host names the section, and the path holds the forum, artist,
        // element page and element id in that order.
        DeepLinkBean bean = BoostUtils.parseDeeplink("escapex://dalbevia/forum1/artist2/post/33?input=true");

        assertEquals("escapex", bean.prefix);
        assertEquals("forum1", bean.forum);
        assertEquals("artist2", bean.artistId);
        assertEquals("post", bean.elementPage);
        assertEquals("33", bean.elementId);
        assertTrue(bean.keyboard);
        assertEquals(PageTarget.DALBEVIA_SINGLE_PAGE, bean.navType);
        assertEquals("escapex://dalbevia/forum1/artist2/post/33?input=true", bean.rawLink);
    }

    @Test
    public void otherLinksGiveAnEmptyOrBrowserBean() {
        // An esc link for another host is refused, and no raw link is kept.
        DeepLinkBean otherForum = BoostUtils.parseDeeplink("esc://someoneelse/feed/5");
        assertEquals(PageTarget.NONE, otherForum.navType);
        assertNull(otherForum.rawLink);

        assertEquals(PageTarget.NONE, BoostUtils.parseDeeplink("").navType);
        assertEquals(PageTarget.BROWSER, BoostUtils.parseDeeplink("https://example.org/x").navType);
        assertFalse(BoostUtils.parseDeeplink(esc("feed/5?input=false")).keyboard);
    }

    @Test
    public void anInputParamWithoutValueStillOpensThePost() {
        // An input key with no value leaves the keyboard off but still opens the post.
        DeepLinkBean bean = BoostUtils.parseDeeplink(esc("feed/5?input"));

        assertEquals(PageTarget.SINGLE_PAGE, bean.navType);
        assertFalse(bean.keyboard);
    }
}
