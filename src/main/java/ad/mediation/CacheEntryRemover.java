/*
 * Session object stored for a loaded custom-event ad; it keeps the action that produced it.
 */
package ad.mediation;

public class CacheEntryRemover implements ScriptAdProvider.ScriptSession {

    public final CustomEventAction owner;

    public CacheEntryRemover(CustomEventAction owner){

        this.owner = owner;
    }

    public void remove() {

    }
}
