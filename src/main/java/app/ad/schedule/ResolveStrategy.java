package app.ad.schedule;

/**
 * Base for the resolve strategies; debug switches on their DebugLog output.
 */
public class ResolveStrategy {
    public boolean debug = false;

    public ResolveStrategy (boolean debug) {
        this.debug = debug;
    }

}
