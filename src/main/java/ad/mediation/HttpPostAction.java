/*
 * Posts the params' data object as JSON to the url when started and reports through
 * PostResponseListener. The request is skipped when initialization failed.
 */
package ad.mediation;

import display.layout.ServerUrls;
import app.advertising.DebugLog;

import java.util.Locale;

public class HttpPostAction extends BaseAction{

    public HttpPostAction(ActionParams params) {
        super(params);

        httpClient = params.httpClient;
        responseListener = new PostResponseListener(this);
    }

    @Override
    public void start() {

        if(ServerUrls.developMode)
            DebugLog.debug(String.format(Locale.ENGLISH, "Provider [%d] start http (POST) : %s ==> %s (Init: %s)", providerId, url, data != null ? data.toString() : "null", initialized));

        if(initialized)
        {
            // data is null when the JSON params had no data object.
            httpClient.postJson(url, data, responseListener);
        }
    }
}
