package app.server.env;

/**
 * Returns constant settings for the demo backend. It shares its API host, artists path, subdomain
 * and region with DevServer, and differs only in environment name, web domain, hint and toString.
 */
public class DemoServer implements ServerConfig {

    @Override
    public String getArtistsPath() {
        return "artists-d";
    }

    @Override
    public String getSubdomain() {
        return "p";
    }

    @Override
    public String getRegion() {
        return "asia_pacific_taiwan";
    }

    @Override
    public String getApiBaseUrl() {
        return "https://api-d.fanhub.example";
    }

    @Override
    public String getEnvName() {
        return "demoenv";
    }

    @Override
    public String getDomain() {
        return "https://demo.fanhub.example";
    }

    @Override
    public String getHint() {
        return "M";
    }

    @Override
    public String toString() {
        return "ServerDemo";
    }

}
