// Stand-in for the app's backend, which can't be had here (see BackendServer): a loopback test server, not the real service.
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendStore.Boost;
import backend.BackendStore.Comment;
import backend.BackendStore.Post;
import backend.BackendStore.Reply;
import backend.BackendStore.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the older form-encoded API (reached at the legacy domain, AppHelper.getDomain()):
 * comments, replies, deletes, star likes/boosts, feed upload (form and video), fan board, event
 * upload, push token and the RMS push channels. Callers sign each form with "account" and
 * "packagename" (the user's legacy session key, MembershipUser.packageName).
 * Wire encoding (the client's StringUtils.encode/decode pair): plain text. Field names, values and
 * answers travel as they are inside the ordinary form and JSON encodings; only header values
 * (StringUtils.encodeHeader) are URL-encoded, as header keys are. Answers are JSON with
 * "response" (true/false), "error_code" (-1 on success) and "error_msg".
 */
final class LegacyRoutes {

    private final BackendStore store;

    LegacyRoutes(BackendStore store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.route("POST", "/comment/msg/add", this::commentMsgAdd);
        server.route("POST", "/comment/msg/delete", this::commentMsgDelete);
        server.route("POST", "/comment/reply/add", this::commentReplyAdd);
        server.route("POST", "/comment/reply/delete", this::replyMsgDelete);
        server.route("POST", "/superstar/add", this::superStarAdd);
        server.route("POST", "/feed/upload", this::feedUpload);
        server.route("POST", "/feed/video", this::feedUpload);
        server.route("POST", "/feed/delete", this::deletePost);
        server.route("GET", "/jalnenia/{env}/{appName}/list.json", this::jalneniaList);
        server.route("POST", "/jalnenia/query", this::jalneniaQuery);
        server.route("POST", "/event/upload", this::postEvents);
        server.route("POST", "/push/token", this::syncPushToken);
        server.route("PUT", "/activity/activity/v1/memberAppProfiles/{userId}/activityRead", this::activityRead);
        server.route("POST", "/activity/activity/v1/memberAppProfiles/{userId}/activityRead", this::activityRead);
        server.route("GET", "/rms/v1/guest/store/{packageName}/channels", r -> channels(r, 0));
        server.route("GET", "/rms/v1/users/{userId}/channels", r -> channels(r, r.pathLong("userId")));
    }

    // ---- signing ----

    /** The form fields, with "account"/"packagename" also taken from the headers (video upload). */
    private static Map<String, String> fields(Request r) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>(r.form());
        for (String name : new String[]{"account", "packagename", "store_package_name", "client_version"}) {
            String header = r.header(name);
            if (header != null && !fields.containsKey(name)) {
                fields.put(name, URLDecoder.decode(header, "UTF-8"));
            }
        }
        return fields;
    }

    private User signedIn(Map<String, String> fields) {
        return store.userByPackageName(fields.get("packagename"));
    }

    private static Response answer(boolean success, int errorCode, String errorMessage, JsonObject extra) {
        JsonObject json = extra == null ? new JsonObject() : extra;
        json.addProperty("response", success);
        json.addProperty("error_code", success ? -1 : errorCode);
        json.addProperty("error_msg", success ? "" : errorMessage);
        return Response.json(200, json);
    }

    private static Response notSignedIn() {
        return answer(false, 401, "Not signed in", null);
    }

    private static long number(Map<String, String> fields, String... names) {
        for (String name : names) {
            String value = fields.get(name);
            if (value != null && !value.isEmpty()) {
                return Long.parseLong(value);
            }
        }
        return 0;
    }

    // ---- comments and replies ----

    private Response commentMsgAdd(Request r) throws IOException {
        Map<String, String> f = fields(r);
        User me = signedIn(f);
        if (me == null) {
            return notSignedIn();
        }
        Post post = store.posts.get(number(f, "notzzid", "notzz_id"));
        if (post == null || "DELETED".equals(post.postStatus)) {
            return answer(false, 404, "No such post", null);
        }
        Comment comment = new Comment();
        comment.postId = post.postId;
        comment.commentId = store.nextId();
        comment.authorId = me.userId;
        comment.torbetro = f.get("torbetro");
        comment.message = f.containsKey("message") ? f.get("message") : f.getOrDefault("msg", "");
        comment.createdAt = System.currentTimeMillis();
        comment.updatedAt = comment.createdAt;
        store.comments.computeIfAbsent(post.postId, k -> new ArrayList<>()).add(comment);
        Boost boost = store.boosts.getOrDefault(post.postId, new HashMap<>()).get(me.userId);
        if (boost != null) {
            boost.latestCommentId = comment.commentId;
        }
        store.notify(post.authorId, me, "ACTIVITY", me.displayName + " commented on your post", "esc://post/" + post.postId);
        JsonObject extra = new JsonObject();
        extra.addProperty("id", comment.commentId);
        extra.addProperty("comment_channel", "comments-" + post.postId);
        return answer(true, 0, null, extra);
    }

    private Response commentMsgDelete(Request r) throws IOException {
        Map<String, String> f = fields(r);
        User me = signedIn(f);
        if (me == null) {
            return notSignedIn();
        }
        long commentId = number(f, "commentId", "comment_id");
        for (List<Comment> list : store.comments.values()) {
            for (Comment comment : list) {
                Post post = store.posts.get(comment.postId);
                if (comment.commentId == commentId) {
                    if (comment.authorId != me.userId && post.authorId != me.userId) {
                        return answer(false, 403, "Not the author", null);
                    }
                    list.remove(comment);
                    block(f, me, comment.authorId, post.postId);
                    return answer(true, 0, null, null);
                }
            }
        }
        return answer(false, 404, "No such comment", null);
    }

    private Response commentReplyAdd(Request r) throws IOException {
        Map<String, String> f = fields(r);
        User me = signedIn(f);
        if (me == null) {
            return notSignedIn();
        }
        Comment comment = findComment(number(f, "notzz_id", "notzzid"), number(f, "comment_id", "commentId"));
        if (comment == null) {
            return answer(false, 404, "No such comment", null);
        }
        Reply reply = new Reply();
        reply.postId = comment.postId;
        reply.commentId = comment.commentId;
        reply.replyId = store.nextId();
        reply.authorId = me.userId;
        reply.message = f.get("torbetro") != null ? f.get("torbetro") : f.containsKey("message") ? f.get("message") : f.getOrDefault("msg", "");
        reply.createdAt = System.currentTimeMillis();
        reply.updatedAt = reply.createdAt;
        comment.replies.add(reply);
        store.notify(comment.authorId, me, "ACTIVITY", me.displayName + " replied to your comment", "esc://post/" + comment.postId);
        JsonObject extra = new JsonObject();
        extra.addProperty("id", reply.replyId);
        return answer(true, 0, null, extra);
    }

    private Response replyMsgDelete(Request r) throws IOException {
        Map<String, String> f = fields(r);
        User me = signedIn(f);
        if (me == null) {
            return notSignedIn();
        }
        Comment comment = findComment(number(f, "notzz_id"), number(f, "comment_id"));
        long replyId = number(f, "reply_id");
        if (comment != null) {
            for (Reply reply : comment.replies) {
                if (reply.replyId == replyId) {
                    Post post = store.posts.get(comment.postId);
                    if (reply.authorId != me.userId && comment.authorId != me.userId && post.authorId != me.userId) {
                        return answer(false, 403, "Not the author", null);
                    }
                    comment.replies.remove(reply);
                    block(f, me, reply.authorId, comment.postId);
                    return answer(true, 0, null, null);
                }
            }
        }
        return answer(false, 404, "No such reply", null);
    }

    private void block(Map<String, String> f, User me, long blockedUserId, long postId) {
        if (Boolean.parseBoolean(f.get("blockUser"))) {
            store.blocks.add(me.userId + " blocked " + blockedUserId + " in post " + postId + ": " + f.get("blockReason"));
        }
    }

    private Comment findComment(long postId, long commentId) {
        for (Comment comment : store.comments.getOrDefault(postId, new ArrayList<>())) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        return null;
    }

    // ---- stars ----

    /**
     * A like (1 star) or a boost of n stars on a feed post, paid from the caller's star credit.
     * remainingStar is the balance in credits, as the billing credit route answers it: the app
     * stores it as its credit (BoostCallback -> setHearts).
     */
    private Response superStarAdd(Request r) throws IOException {
        Map<String, String> f = fields(r);
        User me = signedIn(f);
        if (me == null) {
            return notSignedIn();
        }
        Post post = store.posts.get(number(f, "notzz_id", "notzzid"));
        if (post == null || "DELETED".equals(post.postStatus)) {
            return answer(false, 404, "No such post", null);
        }
        int stars = (int) Math.max(1, number(f, "like_count"));
        JsonObject extra = new JsonObject();
        extra.addProperty("requiredStar", stars);
        if (!store.spendStars(me, stars)) {
            extra.addProperty("lackStar", stars - me.credit / BackendStore.CREDIT_PER_STAR);
            extra.addProperty("remainingStar", me.credit);
            extra.addProperty("decutStar", 0);
            return answer(false, 32, "Not enough stars", extra);
        }
        store.addBoost(store.boosts, post.postId, me.userId, stars, null);
        long target = number(f, "boost_to_id");
        store.notify(target > 0 ? target : post.authorId, me, "BOOST",
                me.displayName + " boosted with " + stars + " stars", "esc://post/" + post.postId);
        extra.addProperty("lackStar", 0);
        extra.addProperty("remainingStar", me.credit);
        extra.addProperty("decutStar", stars);
        return answer(true, 0, null, extra);
    }

    // ---- feed ----

    /** The artist's post: "photolink" is the uploaded photo's URL, "res" names the uploaded video; "article", "comment" or "msg" the text. */
    private Response feedUpload(Request r) throws IOException {
        Map<String, String> f = fields(r);
        User me = signedIn(f);
        if (me == null) {
            return notSignedIn();
        }
        if (!me.artist) {
            return answer(false, 403, "Only the artist posts to the feed", null);
        }
        Post post = new Post();
        post.postId = store.nextId();
        post.authorId = me.userId;
        post.createdAt = System.currentTimeMillis();
        // The video form names its text "article" and its media "res"; the photo form sends
        // "comment" (the plain text), "msg" (its message entries) and "photolink".
        post.message = f.containsKey("article") ? f.get("article")
                : f.containsKey("comment") ? f.get("comment") : f.getOrDefault("msg", "");
        String res = f.containsKey("res") ? f.get("res") : f.get("photolink");
        if (r.path.endsWith("/video")) {
            // "res" is {"type":1,"metadata":{"res_format":..,"res_link":<the upload>}}; the post's
            // photo is the cover the server makes from that upload.
            post.postType = "VIDEO";
            post.mediaUrl = MembershipRoutes.string(new JsonParser().parse(res).getAsJsonObject()
                    .getAsJsonObject("metadata"), "res_link");
            JsonObject cover = store.videoCover(post.mediaUrl);
            if (cover == null) {
                return answer(false, 422, "The video can't be read, no cover made", null);
            }
            post.photoUrl = cover.get("photo").getAsString();
        } else {
            post.photoUrl = res;
        }
        post.deepLink = f.get("deep_link");
        post.subscriberOnly = "subscriber".equalsIgnoreCase(f.get("feed_permission"));
        store.posts.put(post.postId, post);
        JsonObject extra = new JsonObject();
        extra.addProperty("id", post.postId);
        return answer(true, 0, null, extra);
    }

    private Response deletePost(Request r) throws IOException {
        Map<String, String> f = fields(r);
        User me = signedIn(f);
        if (me == null) {
            return notSignedIn();
        }
        Post post = store.posts.get(number(f, "notzz_id", "notzzid", "id"));
        if (post == null || post.authorId != me.userId) {
            return answer(false, 404, "No such post of yours", null);
        }
        post.postStatus = "DELETED";
        return answer(true, 0, null, null);
    }

    // ---- fan board ----

    /** Users ranked by all the stars they gave, on feed and fan posts. */
    private List<long[]> board() {
        Map<Long, Long> totals = new HashMap<>();
        for (Map<Long, Map<Long, Boost>> table : List.of(store.boosts, store.fanBoosts)) {
            for (Map<Long, Boost> byUser : table.values()) {
                for (Boost boost : byUser.values()) {
                    totals.merge(boost.userId, (long) boost.count, Long::sum);
                }
            }
        }
        List<long[]> board = new ArrayList<>();
        totals.forEach((userId, stars) -> board.add(new long[]{userId, stars}));
        board.sort((a, b) -> Long.compare(b[1], a[1]));
        return board;
    }

    private Response jalneniaList(Request r) {
        JsonArray list = new JsonArray();
        int rank = 0;
        for (long[] entry : board()) {
            User user = store.users.get(entry[0]);
            JsonObject json = new JsonObject();
            json.addProperty("nick_name", user.displayName);
            json.addProperty("rank", ++rank);
            json.addProperty("user_icon", BackendStore.absolute(r.baseUrl(), user.portraitUrl));
            list.add(json);
        }
        JsonObject body = new JsonObject();
        body.add("jalnenia", list);
        return Response.json(200, body);
    }

    private Response jalneniaQuery(Request r) throws IOException {
        User me = signedIn(fields(r));
        if (me == null) {
            return notSignedIn();
        }
        int rank = 99;
        List<long[]> board = board();
        for (int i = 0; i < board.size(); i++) {
            if (board.get(i)[0] == me.userId) {
                rank = i + 1;
            }
        }
        JsonObject userBoard = new JsonObject();
        userBoard.addProperty("rank", rank);
        JsonObject extra = new JsonObject();
        extra.add("userBoard", userBoard);
        return answer(true, 0, null, extra);
    }

    // ---- events, push ----

    /** "events": base64 of the gzip of a JSON array of events; answers the caller's balance. */
    private Response postEvents(Request r) throws IOException {
        Map<String, String> f = fields(r);
        String events = f.get("events");
        if (events == null) {
            return answer(false, 400, "No events", null);
        }
        byte[] gzip = Base64.getMimeDecoder().decode(events);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
            in.transferTo(out);
        }
        store.events.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
        User me = signedIn(f);
        JsonObject extra = new JsonObject();
        extra.addProperty("current_heart", me == null ? 0 : me.credit);
        return answer(true, 0, null, extra);
    }

    private Response syncPushToken(Request r) throws IOException {
        Map<String, String> f = fields(r);
        User me = signedIn(f);
        if (me == null) {
            return notSignedIn();
        }
        BackendStore.Device device = new BackendStore.Device();
        device.deviceId = store.nextId();
        device.userId = me.userId;
        device.regId = f.get("token");
        store.devices.put(device.deviceId, device);
        return answer(true, 0, null, null);
    }

    /**
     * Marks the caller's ACTIVITY messages read. The app sends it, once signed in, on its activity
     * client, which carries no ticket (like the foreground ping): the path's profile names the caller.
     */
    private Response activityRead(Request r) {
        User me = store.users.get(r.pathLong("userId"));
        if (me == null) {
            throw new BackendServer.HttpError(404, "No member app profile " + r.path("userId"));
        }
        for (BackendStore.Message message : store.messages) {
            if (message.userId == me.userId && "ACTIVITY".equals(message.label)) {
                message.labels.add("READ");
            }
        }
        return BackendServer.ok(null);
    }

    /** Push channels: the forum's for everyone, the user's own when signed in. */
    private Response channels(Request r, long userId) {
        JsonArray list = new JsonArray();
        list.add(channelInfo("forum-" + forumOf(r), true, false));
        list.add(channelInfo("artist-" + store.artistId, true, true));
        if (userId > 0) {
            list.add(channelInfo("user-" + userId, true, false));
        }
        return Response.json(200, list);
    }

    private static JsonObject channelInfo(String name, boolean push, boolean artist) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("forPushNotification", push);
        json.addProperty("forArtist", artist);
        return json;
    }

    /** The forum a store package name stands for: its last segment, as the app's shortPackName. */
    private static String forumOf(Request r) {
        String packageName = r.path("packageName");
        if (packageName == null) {
            packageName = r.query("packageName");
        }
        if (packageName == null || packageName.isEmpty()) {
            return "default";
        }
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
