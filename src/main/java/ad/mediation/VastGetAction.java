/*
 * Fetches a VAST document by GET from the url once started. It passes a fresh VastAd, the
 * inspector object and VastResponseListener to StringUtils.fetchVast with no body. Nothing is
 * fetched if initialization failed.
 */
package ad.mediation;

import display.layout.ServerUrls;
import app.advertising.DebugLog;
import app.advertising.StringUtils;
import ad.vast.VastAd;

import java.util.Locale;

public class VastGetAction extends BaseAction {

    public VastGetAction(ActionParams params) {
        super(params);

        httpClient = params.httpClient;
        vastListener = new VastResponseListener(this);
    }

    @Override
    public void start(){

        if(ServerUrls.developMode)
            DebugLog.debug(String.format(Locale.ENGLISH, "Provider [%d] start http (VAST-GET) : %s (Init: %s)", providerId, url, initialized));

        if(initialized)
        {
            // The last argument is null here, where the POST variant passes dataString as the
            // body.
            StringUtils.fetchVast(new VastAd(), httpClient, url, inspector, vastListener, null);
        }
    }
}
