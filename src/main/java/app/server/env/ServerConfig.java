package app.server.env;

/**
 * Contract for one backend environment, in which each getter returns one setting as a string.
 */
public interface ServerConfig {
    String getArtistsPath();

    String getSubdomain();

    String getApiBaseUrl();
    String getRegion();
    String getEnvName();
    String getDomain();
    String getHint();
}
