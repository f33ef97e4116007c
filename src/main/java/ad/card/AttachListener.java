package ad.card;

import android.view.View;

import ad.manager.AdSdkManager;

public class AttachListener implements View.OnAttachStateChangeListener {
    public final AbstractAdView owner;

    public AttachListener(AbstractAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // attachCount counts window attachments. The manager hears true only on the change from 0
        // to 1.
        if (owner.attachCount == 0) {
            AdSdkManager.getInstance(owner.context).attachAdView(true, owner.adData);
        }
        owner.attachCount += 1;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The manager hears false only when the count drops back to 0, so nested attaches report
        // once.
        owner.attachCount -= 1;
        if (owner.attachCount == 0) {
            AdSdkManager.getInstance(owner.context).attachAdView(false, owner.adData);
        }
    }
}
