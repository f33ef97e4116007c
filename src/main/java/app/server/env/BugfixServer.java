/*
 * Returns constant settings for the bugfix backend, with every getter returning a literal. Its
 * artists path and region match the dev and demo configs, while its hosts, subdomain and hint
 * differ from theirs.
 */
package app.server.env;

public final class BugfixServer implements ServerConfig {

    @Override
    public String getArtistsPath() {
        return "artists-d";
    }

    @Override
    public String getSubdomain() {
        return "b";
    }

    @Override
    public String getRegion() {
        return "asia_pacific_taiwan";
    }

    @Override
    public String getApiBaseUrl() {
        return "https://api-b.fanhub.example";
    }

    @Override
    public String getEnvName() {
        return "bugfixenv";
    }

    @Override
    public String getDomain() {
        return "https://b.fanhub.example";
    }

    @Override
    public String getHint() {
        return "B";
    }

    @Override
    public String toString() {
        return "ServerBugfix";
    }
}
