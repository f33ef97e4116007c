package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backend.BackendServer;

/**
 * The app's start under Robolectric, its host here: starts the backend replacement on loopback,
 * points the app at it with the backend.url setting, then lets {@link HostRun} start the
 * application and its launcher the way Android does, print each screen and save its picture.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=start.AppStart -Dexec.classpathScope=test
 */
public final class AppStart {

    private AppStart() {
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("backend.url", server.getBaseUrl());
        System.out.println("backend.url=" + server.getBaseUrl());
        try {
            Result result = JUnitCore.runClasses(HostRun.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("start failed: " + failure.getTrace());
            }
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            server.stop();
        }
    }
}
