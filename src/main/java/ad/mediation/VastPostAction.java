/*
 * Fetches a VAST document from the url once started. It sends the raw dataString from the params
 * as the body, not the data JSON object, and reports through VastResponseListener.
 */
package ad.mediation;

import display.layout.ServerUrls;
import app.advertising.DebugLog;
import app.advertising.StringUtils;
import ad.vast.VastAd;

import java.util.Locale;

public class VastPostAction extends BaseAction{

    public VastPostAction(ActionParams params) {
        super(params);

        httpClient = params.httpClient;
        vastListener = new VastResponseListener(this);
    }

    @Override
    public void start(){

        if(ServerUrls.developMode)
            DebugLog.debug(String.format(Locale.ENGLISH, "Provider [%d] start http (VAST-POST) : %s ==> %s (Init: %s)", providerId, url, dataString, initialized));

        if(initialized)
        {
            // dataString is null when the JSON params did not contain it.
            StringUtils.fetchVast(new VastAd(), httpClient, url, inspector, vastListener, dataString);
        }
    }
}
