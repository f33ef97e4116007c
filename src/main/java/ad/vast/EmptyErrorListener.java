package ad.vast;

import com.adkit.ad.AdClient.AdRequest2;

import org.json.JSONObject;

/**
 * Implements SuccessListener; both callbacks do nothing.
 */
public final class EmptyErrorListener implements AdRequest2.SuccessListener {

    @Override
    public void onSuccess(JSONObject jo) {
    }

    @Override
    public void onFailureCode(int errorCode) {
    }
}
