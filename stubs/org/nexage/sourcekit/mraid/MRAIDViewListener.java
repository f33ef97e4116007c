/* Stand-in for the MRAID renderer (Appodeal's fork of org.nexage.sourcekit.mraid, not served on any registry): a plain view that holds the creative markup and reports load, click and close; it renders nothing. */
package org.nexage.sourcekit.mraid;

public interface MRAIDViewListener {
    void mraidViewLoaded(MRAIDView view);

    void mraidViewFailed(MRAIDView view);

    void mraidViewClicked(MRAIDView view, String url);

    void mraidViewClose(MRAIDView view);
}
