package app.sync;

/**
 * The page a deep link opens (DeepLinkBean.navType). BoostUtils.dispatchPage opens it; NONE takes
 * its default branch.
 */
public enum PageTarget {
    FEED_LIST_PAGE,
    SINGLE_PAGE,
    COMMENT_PAGE,
    REPLY_PAGE,
    DALBEVIA_LIST_PAGE,
    DALBEVIA_SINGLE_PAGE,
    DALBEVIA_COMMENT_PAGE,
    DALBEVIA_REPLY_PAGE,
    STAR_PAGE,
    BROWSER,
    REDEEM,
    NONE
}
