/*
 * Sends one cached tracking event read from a pending file, deleting the file once it is sent or
 * its retries run out. The lock and activeFiles map shared through the owning CacheScanner mark
 * the file as in use, so two senders never process the same path at once, and the finally block
 * releases the mark. Timeout and retry count come from the host's remote config on each run.
 */
package ads.tracking.cache;

import ad.manager.ConfigProvider;
import app.advertising.DebugLog;
import display.layout.RemoteConfig;
import app.ad.sdk.manager.EventJson;

import java.io.File;

import org.json.JSONObject;

/**
 * 
 * PendingEventSender class
 * 
 */
public class PendingEventSender implements Runnable {

    public final CacheScanner owner;
    // Source pending file in cache folder
    public final File sourceFile;
    // Pending file being processed
    public File pendingFile = null;

    public PendingEventSender(CacheScanner owner, File file) {

        this.owner = owner;
        sourceFile = file;

        pendingFile = sourceFile;
    }

    @Override
    public void run() {

        synchronized (owner.lock) {

            try {

                // These early returns come before the outer try, so its finally does not remove
                // the entry held by the sender already working on this path.
                if (owner.activeFiles.containsKey(pendingFile.getAbsolutePath())) {

                    return;
                }

                // File may be deleted by other threads.
                if (!pendingFile.exists()) {

                    return;
                }

                owner.activeFiles.put(pendingFile.getAbsolutePath(), true);

            } catch (Exception e) {

                DebugLog.logException(e);
            }
        }

        try {

            String line = EventJson.readFile(pendingFile.getAbsolutePath(), "", "UTF-8");

            String uri;
            String method = "GET";
            JSONObject jsonHeader = null;

            // Either "uri" alone or "method\turi[\tjson]"
            String[] fields = line.split("\t");

            uri = fields[0];
            // With one field the whole line is the URI and GET is used; "POST<tab>uri<tab>{...}"
            // gives method POST plus a JSON header.
            if (fields.length > 1) {

                method = fields[0];
                uri = fields[1];

                if (fields.length > 2) {

                    jsonHeader = new JSONObject(fields[2]);
                }
            }

            RemoteConfig remoteSetting = ((ConfigProvider) owner.cache.host).getConfig();
            owner.httpClient.readTimeoutMs = (remoteSetting != null) ? remoteSetting.thirdPartyTimeout : 3000;

            boolean succeeded = false;

            RemoteConfig retrySetting = ((ConfigProvider) owner.cache.host).getConfig();
            // Without remote config a single attempt is made. The loop runs retryCount times, e.g.
            // 3 gives retry values 2, 1, 0; a count of 0 or less sends nothing and keeps the file,
            // as does losing the network.
            int retryCount = (retrySetting == null) ? 1 : retrySetting.thirdPartyRetryCount;

            // Retry until success
            for (int retry = retryCount; --retry >= 0;) {

                // Check network in each retry
                if (!EventJson.isNetworkAvailable(((ConfigProvider) owner.cache.host).owner.pending)) {

                    // No network
                    break;
                }

                succeeded = JavaScriptBuilder.send(method, owner.httpClient, uri, jsonHeader);

                // Satisfied
                if (succeeded) {

                    pendingFile.delete();

                    break;

                } else if (retry == 0) {

                    // Delete persistent file since No more retry
                    pendingFile.delete();

                    continue;
                }

                // The 5-second pause is reached only after a failed attempt with retries left.
                try {

                    // Delay and retry
                    Thread.sleep(5 * 1000);

                } catch (Exception e) {

                    DebugLog.logException(e);
                }
            }

        } catch (Exception e) {

            DebugLog.logException(e);

        } finally {

            synchronized (owner.lock) {

                owner.activeFiles.remove(pendingFile.getAbsolutePath());
            }
        }
    }
}
