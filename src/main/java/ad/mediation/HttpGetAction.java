/*
 * Sends a JSON GET to the configured url once start is called. PostResponseListener turns the
 * reply into a callback result. Nothing is sent if the base constructor did not finish.
 */
package ad.mediation;

import display.layout.ServerUrls;
import app.advertising.DebugLog;

import java.util.Locale;

public class HttpGetAction extends BaseAction{

    public HttpGetAction(ActionParams params) {
        super(params);

        // The client comes from ActionFactory's HTTP branch; the base constructor leaves it null.
        httpClient = params.httpClient;
        responseListener = new PostResponseListener(this);
    }

    @Override
    public void start() {

        if(ServerUrls.developMode)
            DebugLog.debug(String.format(Locale.ENGLISH, "Provider [%d] start http (GET) : %s (Init: %s)", providerId, url, initialized));

        if(initialized)
        {
            httpClient.getJson(url, "", responseListener);
        }
    }
}
