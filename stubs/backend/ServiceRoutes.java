// Stand-in for the app's backend, which can't be had here (see BackendServer): a loopback test server, not the real service.
package backend;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendStore.Device;
import backend.BackendStore.Message;
import backend.BackendStore.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the smaller services: forum ("/forum/v1/": forums, forum config, config by
 * filters; the fixed forum host lands on the same routes), device ("/device/v1/"), inbox
 * ("/inbox/v1/": messages, labels, channels), multimedia ("/multimedia/v1/": presigned upload
 * URLs, then the raw PUT of the file to "/uploads/..", which is served back by GET), baboon
 * ("/baboon/v1/": user search for tagging), the activity "foreground" ping and the GoDeals
 * voucher page the cloud config links to.
 */
final class ServiceRoutes {

    private final BackendStore store;

    ServiceRoutes(BackendStore store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.route("GET", "/forum/v1/forums", this::getForums);
        server.route("GET", "/forum/v1/forums/{forumId}/config", this::getForumConfig);
        server.route("POST", "/forum/v1/forums/{forumId}/config/filters", this::getForumConfigByFilters);
        server.route("POST", "/device/v1/forums/{forumId}/devices", this::createDevice);
        server.route("DELETE", "/device/v1/forums/{forumId}/devices/{deviceId}", this::deleteDevice);
        server.route("GET", "/inbox/v1/forums/{forumId}/messages", this::getMessages);
        server.route("PUT", "/inbox/v1/forums/{forumId}/messages/{messageId}/labels", this::updateMessageLabels);
        server.route("GET", "/inbox/v1/forums/{forumId}/channels", this::getChannels);
        server.route("POST", "/multimedia/v1/forums/{forumId}/resources/presignedurls", this::createPresignedUrl);
        server.route("PUT", "/uploads/{name}", this::putUpload);
        server.route("GET", "/uploads/{name}", this::getUpload);
        server.route("POST", "/baboon/v1/users/search", this::searchUsers);
        server.route("GET", "/godeals/voucher", this::voucherPage);
        server.route("PUT", "/activity/activity/v1/memberAppProfiles/{userId}/foreground", this::foreground);
        server.route("POST", "/activity/activity/v1/memberAppProfiles/{userId}/foreground", this::foreground);
        server.route("GET", "/activity/activity/v1/memberAppProfiles/{userId}/foreground", this::foreground);
    }

    // ---- forum ----

    private Response getForums(Request r) {
        String groupRef = r.query("groupRef");
        JsonArray forums = new JsonArray();
        String forumId = groupRef == null || groupRef.isEmpty() ? "a541" : groupRef;
        JsonObject forum = new JsonObject();
        forum.addProperty("forumId", forumId);
        forum.addProperty("forumName", "Fan forum " + forumId);
        forum.addProperty("artistName", store.users.get(store.artistId).displayName);
        forum.addProperty("artistIconUrl", r.baseUrl() + "/uploads/seed-1.png");
        // The env host the forum's services answer on (ForumApiUrlCallback keeps it).
        forum.addProperty("apiBaseUrl", r.baseUrl());
        forums.add(forum);
        return BackendServer.ok(BackendStore.page(asList(forums), 0, r.queryInt("limit", 100)));
    }

    private Response getForumConfig(Request r) {
        return BackendServer.ok(forumConfig(r.path("forumId"), r));
    }

    /** Only the parts the filters name ("legacyCloudConfig.check_version", "legacyDynamicConfig"). */
    private Response getForumConfigByFilters(Request r) {
        JsonObject full = forumConfig(r.path("forumId"), r);
        JsonObject data = new JsonObject();
        JsonObject body = r.jsonObject();
        JsonArray filters = body.has("configFilters") ? body.getAsJsonArray("configFilters") : new JsonArray();
        for (JsonElement filter : filters) {
            String[] path = filter.getAsString().split("\\.");
            JsonElement source = full;
            JsonObject target = data;
            for (int i = 0; i < path.length && source != null && source.isJsonObject(); i++) {
                JsonElement next = source.getAsJsonObject().get(path[i]);
                if (next == null) {
                    break;
                }
                if (i == path.length - 1) {
                    target.add(path[i], next);
                } else {
                    if (!target.has(path[i])) {
                        target.add(path[i], new JsonObject());
                    }
                    target = target.getAsJsonObject(path[i]);
                }
                source = next;
            }
        }
        data.addProperty("forumId", r.path("forumId"));
        data.addProperty("updatedAt", BackendStore.iso(store.forumConfigUpdatedAt));
        return BackendServer.ok(data);
    }

    private JsonObject forumConfig(String forumId, Request r) {
        String base = r.baseUrl();
        User artist = store.users.get(store.artistId);
        JsonObject json = new JsonObject();
        json.addProperty("forumId", forumId);
        json.addProperty("forumName", "Fan forum " + forumId);
        json.addProperty("artistName", artist.displayName);
        json.addProperty("artistIconUrl", base + "/uploads/seed-1.png");
        json.addProperty("artistPhotoUrl", base + "/uploads/seed-2.png");
        json.addProperty("stickerIconUrl", "");
        json.addProperty("subscriptionBackgroundImageUrl", "");
        json.addProperty("spotifyBannerImageUrl", "");
        json.addProperty("pubnubPublishKey", "pub-c-local");
        json.addProperty("pubnubSubscribeKey", "sub-c-local");
        json.addProperty("packageName", "quarador.android." + forumId);
        json.addProperty("feedSharingLink", base + "/share/posts/");
        json.addProperty("contentSharingLink", base + "/share/content/");
        json.addProperty("apiBaseUrl", base);
        json.addProperty("legacyApiBaseUrl", base);
        json.add("stickerBundleUrls", new JsonArray());
        JsonObject android = new JsonObject();
        android.addProperty("must", store.mustVersion);
        android.addProperty("newest", store.newestVersion);
        JsonObject checkVersion = new JsonObject();
        checkVersion.add("android", android);
        JsonObject cloud = new JsonObject();
        cloud.add("check_version", checkVersion);
        JsonObject login = new JsonObject();
        JsonArray loginOptions = new JsonArray();
        store.loginOptions.forEach(loginOptions::add);
        login.add("login_options", loginOptions);
        cloud.add("login", login);
        JsonObject subscription = new JsonObject();
        subscription.addProperty("enable", store.subscriptionEnabled);
        cloud.add("subscription", subscription);
        JsonObject goDeals = new JsonObject();
        goDeals.addProperty("enable", store.goDealsEnabled);
        goDeals.addProperty("pricing", "4.99");
        goDeals.addProperty("month", "1");
        goDeals.addProperty("voucherLink", base + "/godeals/voucher");
        cloud.add("subscriptionGoDeals", goDeals);
        json.add("legacyCloudConfig", cloud);
        JsonObject dynamic = new JsonObject();
        dynamic.add("song_list", store.songList.deepCopy());
        dynamic.add("social_list", new JsonObject());
        json.add("legacyDynamicConfig", dynamic);
        json.add("legacyAdConfig", new JsonObject());
        json.addProperty("updatedAt", BackendStore.iso(store.forumConfigUpdatedAt));
        return json;
    }

    // ---- device ----

    private Response createDevice(Request r) {
        User me = store.caller(r, true);
        JsonObject body = r.jsonObject();
        String uuid = MembershipRoutes.string(body, "deviceUuid");
        Device device = null;
        for (Device known : store.devices.values()) {
            if (known.userId == me.userId && uuid != null && uuid.equals(known.deviceUuid)) {
                device = known;
            }
        }
        if (device == null) {
            device = new Device();
            device.deviceId = store.nextId();
            device.userId = me.userId;
            device.deviceUuid = uuid;
            store.devices.put(device.deviceId, device);
        }
        device.regId = MembershipRoutes.string(body, "regId");
        device.deviceName = MembershipRoutes.string(body, "deviceName");
        device.osVersion = MembershipRoutes.string(body, "osVersion");
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", device.deviceId);
        return BackendServer.ok(data);
    }

    private Response deleteDevice(Request r) {
        User me = store.caller(r, true);
        Device device = store.devices.get(r.pathLong("deviceId"));
        if (device == null || device.userId != me.userId) {
            throw new HttpError(404, "No device " + r.path("deviceId"));
        }
        store.devices.remove(device.deviceId);
        return BackendServer.ok(null);
    }

    // ---- inbox ----

    private Response getMessages(Request r) {
        User me = store.caller(r, true);
        String labels = r.query("labels");
        List<String> wanted = labels == null || labels.isEmpty() ? null : Arrays.asList(labels.split(","));
        List<JsonObject> items = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Message message = store.messages.get(i);
            if (message.userId == me.userId && (wanted == null || wanted.contains(message.label))) {
                items.add(messageJson(message, r));
            }
        }
        return BackendServer.ok(BackendStore.page(items, r.queryInt("offset", 0), r.queryInt("limit", 20)));
    }

    private Response updateMessageLabels(Request r) {
        User me = store.caller(r, true);
        long messageId = r.pathLong("messageId");
        for (Message message : store.messages) {
            if (message.messageId == messageId && message.userId == me.userId) {
                JsonObject body = r.jsonObject();
                if (body.has("labels")) {
                    for (JsonElement label : body.getAsJsonArray("labels")) {
                        message.labels.add(label.getAsString());
                    }
                }
                return BackendServer.ok(null);
            }
        }
        throw new HttpError(404, "No message " + messageId);
    }

    private Response getChannels(Request r) {
        User me = store.caller(r, true);
        JsonArray channels = new JsonArray();
        channels.add(channel("forum-" + r.path("forumId")));
        channels.add(channel("user-" + me.userId));
        return BackendServer.ok(channels);
    }

    private static JsonObject channel(String name) {
        JsonObject json = new JsonObject();
        json.addProperty("channelName", name);
        return json;
    }

    private JsonObject messageJson(Message message, Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("messageId", message.messageId);
        JsonArray labels = new JsonArray();
        message.labels.forEach(labels::add);
        json.add("labels", labels);
        json.add("sender", store.authorJson(message.senderId, r.baseUrl()));
        JsonObject context = new JsonObject();
        context.addProperty("message", message.message);
        context.addProperty("locale", "en");
        json.add("context", context);
        json.addProperty("deeplink", message.deeplink);
        json.addProperty("thumbnail", BackendStore.absolute(r.baseUrl(), message.thumbnail));
        json.addProperty("createdAt", BackendStore.iso(message.createdAt));
        return json;
    }

    // ---- multimedia ----

    private Response createPresignedUrl(Request r) {
        store.caller(r, true);
        JsonObject body = r.jsonObject();
        String extension = MembershipRoutes.string(body, "resourceFileExtension");
        if (extension == null || !extension.matches("[a-z0-9]{1,5}")) {
            throw new HttpError(400, "resourceFileExtension required");
        }
        // The random name is the signature: only a name handed out here takes a PUT, once.
        String name = BackendStore.randomName() + "." + extension;
        store.uploadSlots.add(name);
        JsonObject data = new JsonObject();
        data.addProperty("url", r.baseUrl() + "/uploads/" + name);
        return BackendServer.ok(data);
    }

    private Response putUpload(Request r) {
        String name = r.path("name");
        if (!store.uploadSlots.remove(name)) {
            throw new HttpError(403, "No upload URL was issued for " + name);
        }
        store.uploads.put(name, r.body);
        BackendServer.log("stored upload " + name + " (" + r.body.length + " bytes)");
        return new Response(200, "text/plain", new byte[0]);
    }

    private Response getUpload(Request r) {
        byte[] data = store.uploads.get(r.path("name"));
        if (data == null) {
            throw new HttpError(404, "No upload " + r.path("name"));
        }
        String name = r.path("name");
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        return new Response(200, type, data);
    }

    // ---- GoDeals ----

    /** The GoDeals voucher link's page (the partner's page, which a browser would open). */
    private Response voucherPage(Request r) {
        byte[] page = "<html><body><h1>GoDeals voucher</h1><p>Super fan, 1 month</p></body></html>"
                .getBytes(StandardCharsets.UTF_8);
        return new Response(200, "text/html; charset=utf-8", page);
    }

    // ---- baboon ----

    private Response searchUsers(Request r) {
        store.caller(r, true);
        JsonObject query = r.jsonObject();
        String pattern = MembershipRoutes.string(query, "pattern");
        String needle = pattern == null ? "" : pattern.toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (User user : store.users.values()) {
            if (!user.displayName.isEmpty() && user.displayName.toLowerCase().contains(needle)) {
                JsonObject json = new JsonObject();
                json.addProperty("userId", user.userId);
                json.addProperty("displayName", user.displayName);
                json.addProperty("portraitUrl", BackendStore.absolute(r.baseUrl(), user.portraitUrl));
                json.addProperty("isArtist", user.artist);
                json.addProperty("isSuperFan", user.superFan);
                found.add(json);
            }
        }
        if (query.has("sortByAccountType") && query.get("sortByAccountType").getAsBoolean()) {
            // Artist first, then super fans, then the rest.
            found.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        }
        int offset = query.has("offset") ? query.get("offset").getAsInt() : 0;
        int limit = query.has("limit") ? query.get("limit").getAsInt() : 20;
        JsonObject body = new JsonObject();
        body.addProperty("message", "OK");
        body.addProperty("numFound", found.size());
        body.add("results", BackendStore.page(found, offset, limit));
        body.add("searchQuery", query);
        return Response.json(200, body);
    }

    private static int rank(JsonObject user) {
        return user.get("isArtist").getAsBoolean() ? 0 : user.get("isSuperFan").getAsBoolean() ? 1 : 2;
    }

    // ---- activity ----

    /** The app's "foreground" ping: answers the server time so the client can take a round trip. */
    private Response foreground(Request r) {
        JsonObject body = new JsonObject();
        body.addProperty("serverTime", System.currentTimeMillis());
        return BackendServer.ok(body);
    }

    private static List<JsonObject> asList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
}
