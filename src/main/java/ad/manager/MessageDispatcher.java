/*
 * A Handler bound to the given looper that routes each message to the AdManager handler registered
 * under msg.what. It drops messages with no entry and reports any Throwable to the owner's bus
 * rather than letting it escape.
 */
package ad.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.advertising.ErrorReporter;

public class MessageDispatcher extends Handler {
	
	public final AdManager owner;
	
	public MessageDispatcher(AdManager owner, Looper looper) {
		super(looper);
		
		this.owner = owner;
	}
	
	public void handleMessage(Message msg) {
		try {
			final AdManager.MessageHandler handler = owner.handlers.get(msg.what);
			if (handler != null)
				handler.onMessage(msg);
		} catch (Throwable ex) {
			ErrorReporter.report(owner.bus, ex);
		}
	}
}
