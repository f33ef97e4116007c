/*
 * Stand-in for the SDK's JS engine host interface (the engine itself is not available): what a
 * provider script reaches through its global invokeFunction(command, params).
 */
package scripting.engine;

import org.json.JSONObject;

public interface ScriptHost {
    JSONObject invokeFunction(String command, JSONObject params);
}
