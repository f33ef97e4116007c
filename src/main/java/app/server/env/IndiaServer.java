package app.server.env;

/**
 * Returns constant settings for the India backend. Like ProductionServer it uses the plain artists
 * path and the proenv environment name, but every value here is a literal with no runtime
 * override.
 */
public class IndiaServer implements ServerConfig {

    @Override
    public String getArtistsPath() {
        return "artists";
    }

    @Override
    public String getSubdomain() {
        return "india";
    }

    @Override
    public String getApiBaseUrl() {
        return "https://indiaapi.fanhub.example";
    }

    @Override
    public String getRegion() {
        return "asia_pacific_india";
    }

    @Override
    public String getEnvName() {
        return "proenv";
    }

    @Override
    public String getDomain() {
        return "https://india.fanhub.example";
    }

    @Override
    public String getHint() {
        return "IA";
    }

    @Override
    public String toString() {
        return "ServerIndia";
    }

}
