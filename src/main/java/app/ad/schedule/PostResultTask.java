/*
 * Posted to the dispatcher's handler by ResolveCompletionListener.onSuccess when a downloaded
 * profile is reused; it reports the profile as ready, with false and the slot name, to the preview
 * listener.
 */
package app.ad.schedule;

import app.advertising.DebugLog;

public class PostResultTask implements Runnable {
    public final ResolveCompletionListener owner;

    public PostResultTask(ResolveCompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            PreviewDownloadListener listener = (PreviewDownloadListener) this.owner.listener;
            listener.onPreviewReady(
                    this.owner.profile,
                    false,
                    this.owner.request.name);
        } catch(Throwable e){
            DebugLog.logException(e);
        }
    }
}
