// Stand-in for the app's backend, which can't be had here (see BackendServer): a loopback test server, not the real service.
package backend;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendStore.Boost;
import backend.BackendStore.Comment;
import backend.BackendStore.Post;
import backend.BackendStore.Reply;
import backend.BackendStore.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the feed service ("/feed/v1/"): the artist's posts, their comments and replies,
 * star users (boost ranking), the caller's own boosts, the one free tutorial boost and
 * translation. The older form API (LegacyRoutes) adds comments, replies and boosts to the same
 * state.
 */
final class FeedRoutes {

    private static final String BASE = "/feed/v1/forums/{forumId}/";

    private final BackendStore store;

    FeedRoutes(BackendStore store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.route("GET", BASE + "posts", this::getPosts);
        server.route("POST", BASE + "posts", this::createPost);
        server.route("GET", BASE + "posts/{postId}", this::getPost);
        server.route("PUT", BASE + "posts/{postId}", this::updatePost);
        server.route("DELETE", BASE + "posts/{postId}", this::deletePost);
        server.route("GET", BASE + "posts/{postId}/translation", this::translatePost);
        server.route("GET", BASE + "posts/{postId}/comments", this::getComments);
        server.route("GET", BASE + "posts/{postId}/starusercomments", this::getStarUserComments);
        server.route("GET", BASE + "posts/{postId}/comments/{commentId}", this::getComment);
        server.route("GET", BASE + "posts/{postId}/comments/{commentId}/translation", this::translateComment);
        server.route("GET", BASE + "posts/{postId}/comments/{commentId}/replies", this::getReplies);
        server.route("GET", BASE + "posts/{postId}/comments/{commentId}/replies/{replyId}/translation",
                this::translateReply);
        server.route("GET", BASE + "posts/{postId}/starusers", this::getStarUsers);
        server.route("GET", BASE + "me/boosts", this::getMeBoosts);
        server.route("POST", BASE + "posts/{postId}/tutorialboosts", this::boostTutorial);
    }

    // ---- posts ----

    private Response getPosts(Request r) {
        User me = store.caller(r, false);
        List<Post> list = new ArrayList<>();
        for (Post post : store.posts.values()) {
            if (!"DELETED".equals(post.postStatus)) {
                list.add(post);
            }
        }
        // Pinned posts first, then newest first.
        list.sort((a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.createdAt, a.createdAt));
        List<JsonObject> items = new ArrayList<>();
        for (Post post : list) {
            items.add(postJson(post, me, r));
        }
        return BackendServer.ok(BackendStore.page(items, r.queryInt("offset", 0), r.queryInt("limit", 20)));
    }

    private Response getPost(Request r) {
        User me = store.caller(r, false);
        return BackendServer.ok(postJson(post(r), me, r));
    }

    private Response createPost(Request r) {
        User me = store.caller(r, true);
        if (!me.artist) {
            throw new HttpError(403, "Only the artist posts to the feed");
        }
        Post post = new Post();
        post.postId = store.nextId();
        post.authorId = me.userId;
        post.createdAt = System.currentTimeMillis();
        applyPostBody(post, r.jsonObject());
        store.posts.put(post.postId, post);
        JsonObject data = new JsonObject();
        data.addProperty("postId", post.postId);
        return BackendServer.ok(data);
    }

    private Response updatePost(Request r) {
        User me = store.caller(r, true);
        Post post = post(r);
        if (post.authorId != me.userId) {
            throw new HttpError(403, "Not the author");
        }
        applyPostBody(post, r.jsonObject());
        return BackendServer.ok(null);
    }

    private Response deletePost(Request r) {
        User me = store.caller(r, true);
        Post post = post(r);
        if (post.authorId != me.userId) {
            throw new HttpError(403, "Not the author");
        }
        post.postStatus = "DELETED";
        return BackendServer.ok(null);
    }

    private static void applyPostBody(Post post, JsonObject body) {
        JsonObject context = body.has("context") && body.get("context").isJsonObject() ? body.getAsJsonObject("context") : body;
        String message = MembershipRoutes.string(context, "message");
        if (message != null) {
            post.message = message;
        }
        JsonObject multimedia = body.has("multimedia") && body.get("multimedia").isJsonObject() ? body.getAsJsonObject("multimedia") : null;
        if (multimedia != null) {
            post.mediaUrl = MembershipRoutes.string(multimedia, "mediaUrl");
            post.photoUrl = MembershipRoutes.string(multimedia, "mediaPhotoUrl");
            post.postType = post.mediaUrl == null || post.mediaUrl.isEmpty() ? "IMAGE" : "VIDEO";
        }
        if (body.has("deepLink")) {
            post.deepLink = MembershipRoutes.string(body, "deepLink");
        }
        if (body.has("subscriberOnly")) {
            post.subscriberOnly = body.get("subscriberOnly").getAsBoolean();
        }
    }

    private Response translatePost(Request r) {
        Post post = post(r);
        return BackendServer.ok(translation(post.message, post.locale, r));
    }

    // ---- comments and replies ----

    private Response getComments(Request r) {
        Post post = post(r);
        boolean includeStarUserComments = Boolean.parseBoolean(r.query("includeStarUserComments"));
        Map<Long, Boost> boosters = store.boosts.getOrDefault(post.postId, new HashMap<>());
        List<JsonObject> items = new ArrayList<>();
        List<Comment> list = new ArrayList<>(store.comments.getOrDefault(post.postId, new ArrayList<>()));
        // Newest first.
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        for (Comment comment : list) {
            // Without the flag, comments of star users are left to the star-user list.
            if (includeStarUserComments || !boosters.containsKey(comment.authorId)) {
                items.add(commentJson(comment, r));
            }
        }
        return BackendServer.ok(BackendStore.page(items, r.queryInt("offset", 0), r.queryInt("limit", 20)));
    }

    /** Comments of the post's star users, in star-ranking order. */
    private Response getStarUserComments(Request r) {
        Post post = post(r);
        List<JsonObject> items = new ArrayList<>();
        for (Boost boost : store.ranking(store.boosts, post.postId)) {
            for (Comment comment : store.comments.getOrDefault(post.postId, new ArrayList<>())) {
                if (comment.authorId == boost.userId) {
                    items.add(commentJson(comment, r));
                }
            }
        }
        return BackendServer.ok(BackendStore.page(items, r.queryInt("offset", 0), r.queryInt("limit", 20)));
    }

    private Response getComment(Request r) {
        return BackendServer.ok(commentJson(comment(r), r));
    }

    private Response translateComment(Request r) {
        Comment comment = comment(r);
        return BackendServer.ok(translation(comment.message, comment.locale, r));
    }

    private Response getReplies(Request r) {
        Comment comment = comment(r);
        List<JsonObject> items = new ArrayList<>();
        for (Reply reply : comment.replies) {
            items.add(replyJson(reply, r));
        }
        return BackendServer.ok(BackendStore.page(items, r.queryInt("offset", 0), r.queryInt("limit", 20)));
    }

    private Response translateReply(Request r) {
        Comment comment = comment(r);
        long replyId = r.pathLong("replyId");
        for (Reply reply : comment.replies) {
            if (reply.replyId == replyId) {
                return BackendServer.ok(translation(reply.message, reply.locale, r));
            }
        }
        throw new HttpError(404, "No reply " + replyId);
    }

    // ---- boosts ----

    private Response getStarUsers(Request r) {
        Post post = post(r);
        String name = r.query("name");
        List<JsonObject> items = new ArrayList<>();
        for (Boost boost : store.ranking(store.boosts, post.postId)) {
            JsonObject json = starUserJson(post.postId, boost, r);
            if (name == null || name.isEmpty()
                    || json.get("displayName").getAsString().toLowerCase().contains(name.toLowerCase())) {
                items.add(json);
            }
        }
        return BackendServer.ok(BackendStore.page(items, r.queryInt("offset", 0), r.queryInt("limit", 20)));
    }

    private Response getMeBoosts(Request r) {
        User me = store.caller(r, true);
        JsonObject data = new JsonObject();
        String ids = r.query("postIds");
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    data.add(id.trim(), boostJson(store.boosts, Long.parseLong(id.trim()), me.userId));
                }
            }
        }
        return BackendServer.ok(data);
    }

    /** The tutorial's free boost: one star, once per user. */
    private Response boostTutorial(Request r) {
        User me = store.caller(r, true);
        Post post = post(r);
        if (store.tutorialBoosted.add(me.userId)) {
            store.addBoost(store.boosts, post.postId, me.userId, 1, null);
        }
        JsonObject data = new JsonObject();
        data.add(String.valueOf(post.postId), boostJson(store.boosts, post.postId, me.userId));
        return BackendServer.ok(data);
    }

    private static JsonObject boostJson(Map<Long, Map<Long, Boost>> table, long postId, long userId) {
        Boost boost = table.getOrDefault(postId, new HashMap<>()).get(userId);
        JsonObject json = new JsonObject();
        json.addProperty("superstarCount", boost == null ? 0 : boost.count);
        if (boost != null && boost.latestCommentId != null) {
            json.addProperty("latestCommentId", boost.latestCommentId);
        }
        return json;
    }

    // ---- JSON ----

    private Post post(Request r) {
        Post post = store.posts.get(r.pathLong("postId"));
        if (post == null || "DELETED".equals(post.postStatus)) {
            throw new HttpError(404, "No post " + r.path("postId"));
        }
        return post;
    }

    private Comment comment(Request r) {
        Post post = post(r);
        long commentId = r.pathLong("commentId");
        for (Comment comment : store.comments.getOrDefault(post.postId, new ArrayList<>())) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        throw new HttpError(404, "No comment " + commentId);
    }

    JsonObject postJson(Post post, User me, Request r) {
        String base = r.baseUrl();
        List<Comment> postComments = store.comments.getOrDefault(post.postId, new ArrayList<>());
        int replyCount = 0;
        for (Comment comment : postComments) {
            replyCount += comment.replies.size();
        }
        List<Boost> ranking = store.ranking(store.boosts, post.postId);
        int stars = store.totalStars(store.boosts, post.postId);
        JsonObject json = new JsonObject();
        json.addProperty("postId", post.postId);
        json.addProperty("postType", post.postType);
        json.addProperty("postStatus", post.postStatus);
        json.addProperty("subscriberOnly", post.subscriberOnly);
        json.addProperty("pinned", post.pinned);
        json.addProperty("createdAt", BackendStore.iso(post.createdAt));
        json.addProperty("forumId", r.path("forumId"));
        json.addProperty("engagementCount", postComments.size() + replyCount + stars);
        json.addProperty("commentCount", postComments.size());
        json.addProperty("replyCount", replyCount);
        json.addProperty("superstarCount", stars);
        JsonArray starUsers = new JsonArray();
        for (int i = 0; i < ranking.size() && i < 3; i++) {
            starUsers.add(starUserJson(post.postId, ranking.get(i), r));
        }
        json.add("starUsers", starUsers);
        JsonArray topComments = new JsonArray();
        for (int i = postComments.size() - 1; i >= 0 && topComments.size() < 2; i--) {
            topComments.add(commentJson(postComments.get(i), r));
        }
        json.add("topComments", topComments);
        JsonObject mine = new JsonObject();
        Boost myBoost = me == null ? null : store.boosts.getOrDefault(post.postId, new HashMap<>()).get(me.userId);
        mine.addProperty("boosted", myBoost == null ? 0 : myBoost.count);
        json.add("me", mine);
        json.add("context", context(post.message, post.locale));
        JsonObject multimedia = new JsonObject();
        multimedia.addProperty("mediaUrl", BackendStore.absolute(base, post.mediaUrl));
        multimedia.addProperty("mediaPhotoUrl", BackendStore.absolute(base, post.photoUrl));
        multimedia.addProperty("mediaPhotoThumbnailUrl", BackendStore.absolute(base, post.photoUrl));
        JsonObject aspect = new JsonObject();
        aspect.addProperty("width", 1);
        aspect.addProperty("height", 1);
        multimedia.add("mediaAspect", aspect);
        json.add("multimedia", multimedia);
        json.addProperty("sharedUrl", base + "/share/posts/" + post.postId);
        json.addProperty("deepLink", post.deepLink);
        JsonObject author = store.authorJson(post.authorId, base);
        json.add("author", author);
        return json;
    }

    JsonObject commentJson(Comment comment, Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("forumId", r.path("forumId"));
        json.addProperty("postId", comment.postId);
        json.addProperty("commentId", comment.commentId);
        json.addProperty("createdAt", BackendStore.iso(comment.createdAt));
        json.addProperty("replyCount", comment.replies.size());
        json.add("author", starUserJson(comment.postId, authorBoost(comment.postId, comment.authorId), r));
        json.add("context", context(comment.torbetro != null ? comment.torbetro : comment.message, comment.locale));
        JsonArray topReplies = new JsonArray();
        for (int i = comment.replies.size() - 1; i >= 0 && topReplies.size() < 2; i--) {
            topReplies.add(replyJson(comment.replies.get(i), r));
        }
        json.add("topReplies", topReplies);
        return json;
    }

    JsonObject replyJson(Reply reply, Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("forumId", r.path("forumId"));
        json.addProperty("postId", reply.postId);
        json.addProperty("commentId", reply.commentId);
        json.addProperty("replyId", reply.replyId);
        json.addProperty("createdAt", BackendStore.iso(reply.createdAt));
        json.add("author", starUserJson(reply.postId, authorBoost(reply.postId, reply.authorId), r));
        json.add("context", context(reply.message, reply.locale));
        return json;
    }

    private Boost authorBoost(long postId, long userId) {
        Boost boost = store.boosts.getOrDefault(postId, new HashMap<>()).get(userId);
        if (boost == null) {
            boost = new Boost();
            boost.userId = userId;
        }
        return boost;
    }

    private JsonObject starUserJson(long postId, Boost boost, Request r) {
        JsonObject json = store.authorJson(boost.userId, r.baseUrl());
        json.addProperty("postId", postId);
        if (boost.latestCommentId != null) {
            json.addProperty("latestCommentId", boost.latestCommentId);
        }
        json.addProperty("superstarCount", boost.count);
        if (boost.createdAt != 0) {
            json.addProperty("createdAt", BackendStore.iso(boost.createdAt));
        }
        return json;
    }

    static JsonObject context(String message, String locale) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        json.addProperty("translationToggle", false);
        json.addProperty("locale", locale);
        // the app binds every message with its macro arguments, an empty set where there are none
        json.add("macroArguments", new JsonObject());
        return json;
    }

    /**
     * No translation engine can be had here: the translation is the stored text marked as a
     * stand-in for the language the client asked for (ESCAPEX-ACCEPT-LANGUAGE).
     */
    static JsonObject translation(String message, String locale, Request r) {
        String language = r.header("ESCAPEX-ACCEPT-LANGUAGE");
        JsonObject json = context(message, language == null ? locale : language);
        json.addProperty("translatedMessage", "[stand-in translation, " + (language == null ? locale : language) + "] " + message);
        return json;
    }
}
