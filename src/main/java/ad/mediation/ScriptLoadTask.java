/*
 * Writes the script engine's global variables, serialised as one JSON object, to the storage file
 * path returned for index 0 with the extension ".script".
 */
package ad.mediation;

import scripting.engine.ScriptEngine;

import org.json.JSONObject;

public class ScriptLoadTask implements Runnable {
    public final AdRepository owner;

    public ScriptLoadTask(AdRepository adRepository) {
        this.owner = adRepository;
    }

    @Override
    public void run() {
        String path = owner.adStorage.getFilePath(0, ".script");
        owner.adStorage.writeFile(path, new JSONObject(ScriptEngine.Globals.asMap()).toString());
    }
}
