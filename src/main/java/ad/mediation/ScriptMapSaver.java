/*
 * Persists the provider's scriptMap by writing its string form into the script_map macro.
 */
package ad.mediation;

public class ScriptMapSaver implements Runnable {
    public final ScriptAdProvider provider;

    public ScriptMapSaver(ScriptAdProvider provider){

        this.provider = provider;
    }

    @Override
    public void run() {

        provider.setMacro("script_map", provider.scriptMap.toString());
    }
}
