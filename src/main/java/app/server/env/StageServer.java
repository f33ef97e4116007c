package app.server.env;

/**
 * Returns constant settings for the staging backend. It has its own artists path, subdomain, API
 * and web hosts and hint, and shares only the region value with the dev configs.
 */
public class StageServer implements ServerConfig {
    @Override
    public String getArtistsPath() {
        return "artists-s";
    }

    @Override
    public String getSubdomain() {
        return "f";
    }

    @Override
    public String getApiBaseUrl() {
        return "https://api-s.fanhub.example";
    }

    @Override
    public String getRegion() {
        return "asia_pacific_taiwan";
    }

    @Override
    public String getEnvName() {
        return "stageenv";
    }

    @Override
    public String getDomain() {
        return "https://f.fanhub.example";
    }

    @Override
    public String getHint() {
        return "S";
    }

    @Override
    public String toString() {
        return "ServerStage";
    }

}
