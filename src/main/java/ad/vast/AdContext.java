package ad.vast;

import org.json.JSONObject;

/**
 * Receives the result of a VAST request, passed through the VAST request callbacks.
 */
public interface AdContext {

    void onResponse(JSONObject response, String rawVAST);

    void onError(int errorCode, JSONObject rawVAST);
}
