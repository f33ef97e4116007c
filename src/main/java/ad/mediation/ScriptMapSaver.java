package ad.mediation;

/**
 * Persists the script map's string form under the "script_map" macro.
 */
public class ScriptMapSaver implements Runnable {
    public final ScriptAdProvider cache;

    public ScriptMapSaver(ScriptAdProvider cache){

        this.cache = cache;
    }

    @Override
    public void run() {

        cache.setMacro("script_map", cache.scriptMap.toString());
    }
}
