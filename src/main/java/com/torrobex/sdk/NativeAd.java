package com.torrobex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ad.card.AdViewFactories;
import ad.queue.Layout2;
import display.layout.AdEventRelay;
import display.layout.AdLoadTask;
import display.layout.AdReleaseTask;
import display.layout.AdSession;

/**
 * Native ad types the host lays out: MediaView is the container the native ad's media (video or
 * image) is placed in; AdSession does not register it as a clickable view.
 */
public class NativeAd {

    public static class MediaView extends FrameLayout {
        /** The shown ad's state (session, view, listener); null until setNativeAd. */
        public AdSession.AdSessionInfo info = null;

        public MediaView(Context context) {
            super(context);
        }

        public MediaView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Shows the loaded ad of the session here, full width with its own height: builds its view
         * for the ad's format, whose events go through an AdEventRelay to the session and its
         * listener; it starts (impression) while this view's window is visible.
         */
        public void setNativeAd(AdSession ad) {
            if (info != null) {
                info.destroy();
            }
            removeAllViews();
            RelativeLayout root = new RelativeLayout(getContext());
            info = new AdSession.AdSessionInfo(getContext(), root, null);
            info.nativeAd = ad;
            info.listener = ad.listener;
            info.adController = AdViewFactories.getFactory(ad.adData.getFormat()).createPlayer(getContext(),
                    Layout2.NATIVE, ad.adData, new AdEventRelay(info, ad));
            ad.adView = info.adController;
            info.adController.setAdId(ad.placement);
            info.adController.setUserId(ad.placementAlias);
            info.adController.setRequestId(ad.token);
            info.adController.setAppRequestToken(ad.appRequestToken);
            info.adController.setRequestInfo(ad.requestInfo);
            if (info.activity != null) {
                info.adController.setActivity(info.activity);
            }
            info.adController.computeLayoutSize(new CEAdSize(getContext(), CEAdSize.FULL, CEAdSize.AUTO));
            info.adController.attachToContainer(root);
            info.loadCount++;
            addView(root);
            onWindowVisibilityChanged(getWindowVisibility());
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            if (info == null || info.destroyed || info.visible == (visibility == VISIBLE)) {
                return;
            }
            info.visible = visibility == VISIBLE;
            info.handler.post(info.visible ? new AdLoadTask(info) : new AdReleaseTask(info));
        }
    }
}
