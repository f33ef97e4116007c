/*
 * No-op SuccessListener: both the JSON result and the error code are ignored.
 */
package ad.vast;

import display.layout.AdClient;

import org.json.JSONObject;

public final class EmptyErrorListener implements AdClient.SuccessListener {

    @Override
    public void onJson(JSONObject jo) {
    }

    @Override
    public void onError(int errorCode) {
    }
}
