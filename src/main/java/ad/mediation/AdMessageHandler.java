/*
 * Android Handler whose posted work runs on the thread of the Looper given to its constructor.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AdMessageHandler extends Handler {
    public AdMessageHandler(AdRepository repository, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
    }
}
