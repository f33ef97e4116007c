/*
 * Receives the broadcasts it is registered for and takes no action on any of them.
 */
package app.audio.ringer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
