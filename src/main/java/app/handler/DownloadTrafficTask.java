package app.handler;

import android.os.Bundle;
import app.advertising.DebugLog;

import java.lang.reflect.Method;

/**
 * Passes a download-traffic count to the current foreground object by calling its
 * onDownloadTaskEnded(long) method through reflection.
 */
public class DownloadTrafficTask implements Runnable {
	public final Bundle extras;
	public final SdkEventHandler owner;

	public DownloadTrafficTask(SdkEventHandler owner, Bundle extras) {
		this.owner = owner;
		this.extras = extras;
	}
	
	@Override
	public void run() {
		try {
			// getLong yields 0 when the key is missing, and the positive-count check below then
			// skips the call.
			long traffic = extras.getLong("download_traffic");
			Object foreground = owner.core.foregroundRef != null ? owner.core.foregroundRef.get() : null;
			if(foreground != null && traffic > 0) {
				Method callbackMethod = foreground.getClass().getMethod("onDownloadTaskEnded", long.class);
				callbackMethod.invoke(foreground, traffic);
			}
		}
		catch(Throwable ex) {
			DebugLog.logException(ex);
		}
	}
}
