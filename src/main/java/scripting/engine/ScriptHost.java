/*
 * The SDK's JS engine host interface: what a provider script reaches through its global
 * invokeFunction(command, params).
 */
package scripting.engine;

import org.json.JSONObject;

public interface ScriptHost {
    JSONObject invokeFunction(String command, JSONObject params);
}
