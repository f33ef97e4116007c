package ad.vast;

import com.adkit.ad.AdClient.AdRequest2;

import org.json.JSONObject;

/**
 * Success listener whose callbacks both do nothing, for requests whose result is ignored.
 */
public final class EmptySuccessListener implements AdRequest2.SuccessListener {

    @Override
    public void onSuccess(JSONObject jo_wrapper) {
    }

    @Override
    public void onFailureCode(int errorCode) {
    }
}
