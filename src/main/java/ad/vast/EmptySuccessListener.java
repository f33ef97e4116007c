/*
 * No-op SuccessListener: both the JSON result and the error code are ignored.
 */
package ad.vast;

import display.layout.AdClient;

import org.json.JSONObject;

public final class EmptySuccessListener implements AdClient.SuccessListener {

    @Override
    public void onJson(JSONObject jo_wrapper) {
    }

    @Override
    public void onError(int errorCode) {
    }
}
