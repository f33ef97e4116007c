package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.BackendServer;
import mediationserver.MediationServer;

/**
 * The app's start under Robolectric, its host here: starts the backend replacement on loopback,
 * points the app at it with the backend.url setting, starts the mediation server stand-in with a
 * native waterfall for the app's key and points the mediation core at it (appodeal.url), then
 * lets {@link HostRun} start the application and its launcher the way Android does, print each
 * screen and save its picture.
 * Run: mvn -q test-compile exec:exec (see the README).
 */
public final class AppStart {

    /** The app's mediation key (res/values/strings.xml, appodeal_ad_key). */
    static final String APPODEAL_KEY = "local-appodeal-key";

    private AppStart() {
    }

    public static void main(String[] args) throws Exception {
        // A backend.url given from outside (a backend replacement already running, e.g. the one
        // that issued -Dstart.ticket) is kept; otherwise one is started here on a free port.
        BackendServer server = System.getProperty("backend.url", "").isEmpty() ? BackendServer.start(0) : null;
        if (server != null) {
            System.setProperty("backend.url", server.getBaseUrl());
        }
        System.out.println("backend.url=" + System.getProperty("backend.url"));
        // The native waterfall: one AppodealX bidder (HostRun stocks its stand-in with an ad).
        MediationServer mediation = new MediationServer().start();
        mediation.setWaterfall(APPODEAL_KEY, new JSONArray().put(new JSONObject().put("name", "appodealx")
                .put("url", mediation.url() + "/bid").put("ad_units", new JSONArray().put(new JSONObject().put("id", "feed")))));
        System.setProperty("appodeal.url", mediation.url());
        System.out.println("appodeal.url=" + mediation.url());
        try {
            Result result = JUnitCore.runClasses(HostRun.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("start failed: " + failure.getTrace());
            }
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            mediation.stop();
            if (server != null) {
                server.stop();
            }
        }
    }
}
