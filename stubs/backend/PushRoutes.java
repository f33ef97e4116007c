// Stand-in for the app's backend, which can't be had here (see BackendServer): a loopback test server, not the real service.
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonArray;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the push provisioning of the app's PubNub client ("/v1/push/sub-key/..."): which
 * channels a device's push token is registered for, per subscribe key. The client reaches it when
 * the backend.url setting gives it this server as its origin.
 */
final class PushRoutes {

    /** "subKey/pushToken" to the channels that device is registered for. */
    final Map<String, Set<String>> devices = new ConcurrentHashMap<>();

    void register(BackendServer server) {
        server.route("GET", "/v1/push/sub-key/{subKey}/devices/{pushToken}", this::modifyOrAudit);
        server.route("GET", "/v1/push/sub-key/{subKey}/devices/{pushToken}/remove", this::removeDevice);
    }

    Set<String> channels(String subKey, String pushToken) {
        return devices.computeIfAbsent(subKey + "/" + pushToken, key -> new LinkedHashSet<>());
    }

    /** add=a,b and remove=a,b change the device's channels; with neither, it lists them. */
    private Response modifyOrAudit(Request r) {
        Set<String> channels = channels(r.path("subKey"), r.path("pushToken"));
        String add = r.query("add");
        String remove = r.query("remove");
        synchronized (channels) {
            if (add == null && remove == null) {
                JsonArray list = new JsonArray();
                channels.forEach(list::add);
                return Response.json(200, list);
            }
            if (add != null) {
                channels.addAll(Arrays.asList(add.split(",")));
            }
            if (remove != null) {
                channels.removeAll(Arrays.asList(remove.split(",")));
            }
        }
        return answer("Modified Channels");
    }

    private Response removeDevice(Request r) {
        devices.remove(r.path("subKey") + "/" + r.path("pushToken"));
        return answer("Removed Device");
    }

    private static Response answer(String text) {
        JsonArray body = new JsonArray();
        body.add(1);
        body.add(text);
        return Response.json(200, body);
    }
}
