package app.server.env;

/**
 * Returns constant settings for the development backend, whose environment name is testenv. Its
 * web domain host begins with its subdomain, and its API host is the same one DemoServer uses.
 */
public class DevServer implements ServerConfig {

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
        return "testenv";
    }

    @Override
    public String getDomain() {
        return "https://p.fanhub.example";
    }

    @Override
    public String getHint() {
        return "D";
    }

    @Override
    public String toString() {
        return "ServerDev";
    }


}
