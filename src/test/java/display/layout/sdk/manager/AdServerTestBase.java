package display.layout.sdk.manager;

import adserver.AdServer;
import display.layout.ServerUrls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

/** The stand-in ad server for one test, with the SDK pointed at it through its setting. */
public abstract class AdServerTestBase {
    AdServer server;

    @Before
    public void startServer() throws Exception {
        server = new AdServer().start(0);
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Serves the config with one placement group (its JSON) and prefetch of fetchTypes (quoted,
     * comma separated) on Wi-Fi and cellular, and a geo answer.
     */
    void serveConfig(String group, String fetchTypes) throws Exception {
        JSONObject config = new JSONObject(server.configJson());
        config.put("placement_hierarchy", new JSONObject("{\"updated_time\":1,\"groups\":[" + group + "]}"));
        config.put("prefetch_config", new JSONObject("{\"default_group_policy\":{\"name\":\"default\",\"policies\":[{\"depth\":1}]},"
                + "\"foreground_fetch_policies\":[{\"name\":\"WIFI\",\"value\":[" + fetchTypes + "]},"
                + "{\"name\":\"CELLULAR\",\"value\":[" + fetchTypes + "]}]}"));
        server.put("/cdn/adcfg", "application/json", config.toString());
        server.put("/api/1/geoinfo", "application/json", "{\"geo_group\":\"tw\",\"geo_id\":1}");
    }
}
