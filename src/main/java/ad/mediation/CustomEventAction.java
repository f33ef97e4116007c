/*
 * Runs a custom-event ad load. The constructor builds an AdapterConfig from the params and an ad
 * size, then picks an adapter by type. setCallback must run before start so the adapter has a load
 * listener; ActionFactory calls it at construction. start calls loadAd and arms a timeout on the
 * same handler. The first of load, adapter error or timeout cancels the timer, reports through the
 * callback, sets finished and detaches the listener. The listener and the timer both check
 * finished, so later events are ignored.
 */
package ad.mediation;

import android.content.Context;
import android.os.Handler;

import com.torrobex.sdk.CEAdSize;
import com.torrobex.sdk.CustomEventError;

import util.text.StringUtil;
import display.layout.ServerUrls;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import app.advertising.StringUtils;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public class CustomEventAction extends BaseAction {

    /**
     * Null when type is null or unrecognised; start then reports error 202 instead of loading.
     */
    public BaseCustomEventAdapter adAction;
    public long timeout = 60000L;
    /**
     * Set after the first report; guards against a second one.
     */
    public boolean finished = false;
    public BaseCustomEventAdapter.LoadListener adListener;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; the
     * action must be built on a thread that has one.
     */
    public Handler handler = new Handler();
    /**
     * Fires timeout ms after start and reports error 201 unless a result already arrived.
     */
    public Runnable timeoutRunnable = new Runnable() {

                @Override
                public void run() {

                    try {
                        if (finished) {
                            return;
                        }

                        if (ServerUrls.developMode)
                            DebugLog.warn("provider[" + providerId + "] request ad timeout");

                        onError(new CustomEventError(201));
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            };

    public CustomEventAction(ActionParams params) {
        super(params);

        // Milliseconds; from the factory this is the JSON timeout or 60000.
        timeout = params.timeout;
        Context context = params.context;
        JSONObject localExtra = params.localExtra;
        AdapterConfig config = new AdapterConfig();
        config.context = context;
        config.placementId = params.className;
        config.extras = localExtra;
        config.serverParams = params.serverExtra;
        config.handler = handler;
        config.useMainThread = params.isVideoAd;

        if(context != null)
        {
            // Both sides stay -2 unless local extras carry ceadsize_width or ceadsize_height.
            int width = -2;
            int height = -2;

            try{
                // A non-integer value throws and is only logged. A width read before the height
                // fails is kept, and the height stays -2.
                if(localExtra != null){

                    if(localExtra.has("ceadsize_width")){

                        width = localExtra.getInt("ceadsize_width");
                    }

                    if(localExtra.has("ceadsize_height")){

                        height = localExtra.getInt("ceadsize_height");
                    }
                }
            }
            catch (Exception e)
            {
                DebugLog.logException(e);
            }

            // Built only when a context exists; otherwise config.adSize is left unset.
            config.adSize = new CEAdSize(context, width, height);
        }

        String type = params.type;
        if(type != null)
        {
            // SPLASH maps to the interstitial adapter. Any other unlisted type leaves adAction
            // null.
            switch(type)
            {
                case "CARD":
                    adAction = new CustomEventCardAdapter(config);
                    break;
                case "NATIVE":
                    adAction = new CustomEventNativeAdapter(config);
                    break;
                case "SPLASH":
                    adAction = new CustomEventInterstitialAdapter(config);
                    break;
                case "INSTREAM_VIDEO":
                    adAction = new CustomEventInStreamAdapter(config);
                    break;
                case "REWARDED_VIDEO":
                    adAction = new CustomEventRewardedVideoAdapter(config);
                    break;
                default:
                    DebugLog.warn(StringUtil.concat("unsupported action type[", type, "]"));
                    break;
            }
        }
    }

    @Override
    public void setCallback(ActionCallback callback) {

        // Overrides the base method so it can also install the adapter's load listener.
        this.callback = callback;

        if(adAction != null)
        {
            adListener = new BaseCustomEventAdapter.LoadListener() {

                public void onLoad(JSONObject adContent) {

                    try{

                        if(finished)
                            return;

                        // Cancel the timer before reporting so it cannot fire a second, timeout
                        // result.
                        handler.removeCallbacks(timeoutRunnable);

                        JSONObject retValue = new JSONObject();

                        try{

                            retValue.put("data", adContent);
                        }
                        catch (Exception e)
                        {
                            DebugLog.logException(e);
                        }

                        // Adds result OK and echoes ext next to data.
                        putResult(retValue);

                        // Passing a session makes CacheCallbackAdapter store it and add cache_key
                        // to the result.
                        CacheEntryRemover session = new CacheEntryRemover(CustomEventAction.this);

                        if(CustomEventAction.this.callback != null)
                            ((CallbackAdapter) CustomEventAction.this.callback).onResult(callbackName, retValue, session);

                        // Marked finished only after the callback returns.
                        finished = true;

                        // Detaching keeps the adapter from calling back into this action again.
                        if(adAction != null)
                            adAction.setLoadListener(null);
                    }
                    catch (Exception e)
                    {
                        DebugLog.logException(e);
                    }
                }

                public void onError(CustomEventError error) {

                    try{

                        if(finished)
                            return;

                        handler.removeCallbacks(timeoutRunnable);

                        CustomEventAction.this.onError(error);
                    }
                    catch (Exception e)
                    {
                        DebugLog.logException(e);
                    }
                }
            };

            // Assigned directly; setLoadListener(null) is used later only to clear it.
            adAction.loadListener = adListener;
        }
    }

    @Override
    public void start(){

        if(ServerUrls.developMode)
            DebugLog.debug(String.format(Locale.ENGLISH, "Provider [%d] start requestAd : (Init: %s)", providerId, initialized));

        // stop previous timeout runnable.
        handler.removeCallbacks(timeoutRunnable);

        if(adAction != null)
        {
            // If the adapter reports synchronously inside loadAd, the timer is still posted
            // afterwards. Its finished check then makes it do nothing.
            adAction.loadAd();

            handler.postDelayed(timeoutRunnable, timeout);
        }
        else
        {
            // No adapter was built, so fail at once with 202; no timer is armed.
            onError(new CustomEventError(202));
        }
    }

    /**
     * Builds a FAIL result and then replaces its error part. For code 201 the result ends as
     * {"result":{"value":"FAIL","error":{"code":201,"detail_code":...,"description":...}},"error":{"value":"201"}}.
     */
    public final void onError(CustomEventError error){

        JSONObject retValue = new JSONObject();

        try
        {
            putError(retValue, error.getErrorCode());

            JSONObject errorObj = new JSONObject();
            errorObj.put("code", error.getErrorCode());
            errorObj.put("detail_code", error.getDetailCode());

            String description = error.getDescription();
            // A null or empty description is sent as an empty string.
            String desc = "";
            if(!StringUtils.isEmpty(description))
            {
                // Truncation happens before URL-encoding, so the encoded text can exceed 50
                // characters; "no fill" becomes "no+fill".
                if(description.length() > 50)
                {
                    description = description.substring(0, 50);
                }

                desc = URLEncoder.encode(description, "UTF-8");
            }

            errorObj.put("description", desc);

            retValue.getJSONObject("result").put("error", errorObj);
        }
        catch (Throwable e){

            ErrorReporter.report(logger, e);
        }

        // Errors carry no session, so nothing is cached.
        if(callback != null)
            ((CallbackAdapter) callback).onResult(callbackName, retValue, null);

        // Set even when no callback is registered.
        finished = true;

        if(adAction != null)
            adAction.setLoadListener(null);
    }
}
