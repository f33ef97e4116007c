package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backend.BackendServer;

/**
 * The app's start under Robolectric, its host here: starts the backend replacement on loopback,
 * points the app at it with the backend.url setting, then lets {@link HostRun} start the
 * application and its launcher the way Android does, print each screen and save its picture.
 * Run: mvn -q test-compile exec:exec (see the README).
 */
public final class AppStart {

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
        try {
            Result result = JUnitCore.runClasses(HostRun.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("start failed: " + failure.getTrace());
            }
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }
}
