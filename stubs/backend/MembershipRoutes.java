// Stand-in for the app's backend, which can't be had here (see BackendServer): a loopback test server, not the real service.
package backend;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendStore.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the membership service ("/membership/v1/"): auth tokens (third-party, phone pin code,
 * refresh token), phone pin codes (each made per request and written to the log, as an SMS
 * gateway would send it), the signed-in user, preferences and logistics areas.
 */
final class MembershipRoutes {

    private static final String BASE = "/membership/v1/";
    private static final long PIN_MILLIS = 10 * 60 * 1000;

    /** Logistics areas: province -> city -> district -> sub-district -> postal code. */
    private static final String[][] AREAS = {
            {"Taipei City", "Da'an District", "Daan", "Xinyi", "106"},
            {"Taipei City", "Da'an District", "Daan", "Ren'ai", "106"},
            {"Taipei City", "Xinyi District", "Xinyi", "Songshan", "110"},
            {"Kaohsiung City", "Lingya District", "Lingya", "Wuyi", "802"},
    };

    private final BackendStore store;
    private final Map<String, Long> pinExpiry = new LinkedHashMap<>();

    MembershipRoutes(BackendStore store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.route("POST", BASE + "auth/tokens", this::createToken);
        server.route("POST", BASE + "auth/phonepincodes", r -> sendPin(r, "SMS"));
        // Nothing is dialled here: the voice-call route stores and logs the same pin text as the
        // SMS route, and only the log line names "voice call". The service this stands in for
        // reaches the phone over the named channel, as the class comment says of the SMS gateway.
        server.route("POST", BASE + "auth/pincodephonecalls", r -> sendPin(r, "voice call"));
        server.route("POST", BASE + "auth/pincodeverifications", this::verifyPin);
        server.route("GET", BASE + "users/me", this::getUser);
        server.route("PUT", BASE + "users/me", this::updateUser);
        server.route("GET", BASE + "users/me/preferences", this::getPreferences);
        server.route("PUT", BASE + "users/me/preferences", this::updatePreferences);
        server.route("GET", BASE + "forums/{forumId}/logisticsareas", this::getLogisticsAreas);
    }

    private Response createToken(Request r) {
        JsonObject body = r.jsonObject();
        String grantType = string(body, "grantType");
        User user;
        if ("REFRESH_TOKEN".equals(grantType)) {
            BackendStore.Ticket refresh = store.refreshTokens.get(string(body, "refreshToken"));
            if (refresh == null || refresh.expiresAt <= System.currentTimeMillis()) {
                throw new HttpError(401, "Refresh token expired or unknown");
            }
            user = store.users.get(refresh.userId);
        } else if ("SMS".equals(grantType) || ("PHONE".equals(grantType) && body.has("pincode"))) {
            String phone = string(body, "phoneNumber");
            checkPin(phone, string(body, "pincode"));
            store.pinCodes.remove(phone);
            user = signIn("phone:" + phone, "");
            user.phoneNumber = phone;
        } else if ("FACEBOOK".equals(grantType) || "GOOGLE".equals(grantType) || "PHONE".equals(grantType)) {
            // A sign-in service can't be had here: the provider's token is taken as the identity.
            String accessToken = string(body, "accessToken");
            if (accessToken == null || accessToken.isEmpty()) {
                throw new HttpError(400, "accessToken required");
            }
            user = signIn(grantType + ":" + accessToken, "");
        } else {
            throw new HttpError(400, "Unknown grantType " + grantType);
        }
        if (body.has("forumId")) {
            user.forumId = string(body, "forumId");
        }
        if (body.has("deviceUuid")) {
            user.deviceUuid = string(body, "deviceUuid");
        }
        return BackendServer.ok(store.issueTokens(user));
    }

    private User signIn(String loginKey, String displayName) {
        User user = store.userByLoginKey(loginKey);
        if (user == null) {
            user = store.newUser(loginKey, displayName);
        }
        return user;
    }

    private Response sendPin(Request r, String channel) {
        String phone = string(r.jsonObject(), "phoneNumber");
        if (phone == null || phone.isEmpty()) {
            throw new HttpError(400, "phoneNumber required");
        }
        String pin = store.newPinCode();
        store.pinCodes.put(phone, pin);
        pinExpiry.put(phone, System.currentTimeMillis() + PIN_MILLIS);
        String text = "Your verification code is " + pin;
        store.smsOutbox.computeIfAbsent(phone, k -> new ArrayList<>()).add(text);
        BackendServer.log(channel + " to " + phone + ": " + text);
        return BackendServer.ok(null);
    }

    private Response verifyPin(Request r) {
        JsonObject body = r.jsonObject();
        String phone = string(body, "phoneNumber");
        checkPin(phone, string(body, "pincode"));
        store.verifiedPhones.add(phone);
        return BackendServer.ok(null);
    }

    private void checkPin(String phone, String pin) {
        String expected = phone == null ? null : store.pinCodes.get(phone);
        Long expiry = pinExpiry.get(phone);
        if (expected == null || expiry == null || expiry <= System.currentTimeMillis()) {
            throw new HttpError(400, "No valid pincode for this phone number");
        }
        if (!expected.equals(pin)) {
            // 112003: the service's code for a wrong pin, which the login screen names.
            throw new HttpError(400, 112003, "Wrong pincode");
        }
    }

    private Response getUser(Request r) {
        User user = store.caller(r, true);
        return BackendServer.ok(store.userJson(user, user.forumId));
    }

    private Response updateUser(Request r) {
        User user = store.caller(r, true);
        JsonObject body = r.jsonObject();
        if (body.has("displayName") && !body.get("displayName").isJsonNull()) {
            user.displayName = body.get("displayName").getAsString();
        }
        if (body.has("portraitUrl") && !body.get("portraitUrl").isJsonNull()) {
            user.portraitUrl = body.get("portraitUrl").getAsString();
        }
        // A user who has set a name is no longer a fresh one.
        user.freshUser = user.displayName.isEmpty();
        user.updatedAt = System.currentTimeMillis();
        return BackendServer.ok(store.userJson(user, user.forumId));
    }

    private Response getPreferences(Request r) {
        User user = store.caller(r, true);
        String names = r.query("names");
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : user.preferences.entrySet()) {
            if (names == null || names.isEmpty() || List.of(names.split(",")).contains(entry.getKey())) {
                data.add(entry.getKey(), preference(entry.getKey(), entry.getValue()));
            }
        }
        return BackendServer.ok(data);
    }

    private Response updatePreferences(Request r) {
        User user = store.caller(r, true);
        JsonElement body = r.json();
        JsonArray list = body.isJsonArray() ? body.getAsJsonArray()
                : r.jsonObject().has("preferences") ? r.jsonObject().getAsJsonArray("preferences") : new JsonArray();
        JsonObject data = new JsonObject();
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            String key = string(item, "preferenceKey");
            JsonElement value = item.get("preferenceValue");
            user.preferences.put(key, value);
            data.add(key, preference(key, value));
        }
        return BackendServer.ok(data);
    }

    private static JsonObject preference(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.addProperty("preferenceKey", key);
        json.add("preferenceValue", value);
        return json;
    }

    /**
     * No level given: provinces with their cities; province and city: districts with their
     * sub-districts; province, city and district: sub-districts with their postal codes.
     */
    private Response getLogisticsAreas(Request r) {
        String[] given = {level(r, "province"), level(r, "city"), level(r, "district")};
        int depth = given[0] == null ? 0 : given[1] == null ? 1 : given[2] == null ? 2 : 3;
        int keyLevel = depth;
        Map<String, List<String>> data = new LinkedHashMap<>();
        for (String[] area : AREAS) {
            boolean matches = true;
            for (int i = 0; i < depth; i++) {
                matches &= area[i].equals(given[i]);
            }
            if (matches && keyLevel + 1 < area.length) {
                List<String> values = data.computeIfAbsent(area[keyLevel], k -> new ArrayList<>());
                if (!values.contains(area[keyLevel + 1])) {
                    values.add(area[keyLevel + 1]);
                }
            }
        }
        JsonObject json = new JsonObject();
        for (Map.Entry<String, List<String>> entry : data.entrySet()) {
            JsonArray values = new JsonArray();
            entry.getValue().forEach(values::add);
            json.add(entry.getKey(), values);
        }
        return BackendServer.ok(json);
    }

    private static String level(Request r, String name) {
        String value = r.query(name);
        return value == null || value.isEmpty() ? null : value;
    }

    static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
