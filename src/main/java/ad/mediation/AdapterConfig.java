package ad.mediation;

import android.content.Context;
import android.os.Handler;

import com.torrobex.sdk.CEAdSize;

import org.json.JSONObject;

/**
 * What a custom-event adapter is built with: the class of the network's custom event
 * (placementId holds the action's class_name), the action's local and server extras, the handler
 * of the action, whether the event must run on the main thread, and the requested ad size.
 */
public class AdapterConfig {
    public Context context;
    public String placementId;
    public JSONObject extras;
    public JSONObject serverParams;
    public Handler handler;
    public boolean useMainThread;
    public CEAdSize adSize;
}
