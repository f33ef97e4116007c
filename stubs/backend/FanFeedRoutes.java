// Stand-in for the app's backend, which can't be had here (see BackendServer): a loopback test server, not the real service.
package backend;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendStore.Boost;
import backend.BackendStore.Comment;
import backend.BackendStore.FanPost;
import backend.BackendStore.Reply;
import backend.BackendStore.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the fan-post service ("/dalbevia/v1/"): fan posts with comments and replies,
 * superstar boosts paid from the caller's star credit, blocks, hidden posts and the trial quota.
 * Its answers are the bare models (no {code, data} wrapper), as the fan-post clients read them;
 * calls carry "Authorization: Bearer <ticket>", or "0" for a guest.
 */
final class FanFeedRoutes {

    private static final String BASE = "/dalbevia/v1/forums/{forumId}/";

    private final BackendStore store;

    FanFeedRoutes(BackendStore store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.route("GET", BASE + "posts", this::listPosts);
        server.route("POST", BASE + "posts", this::createPost);
        server.route("GET", BASE + "posts/{postId}", r -> json(postJson(post(r), store.caller(r, false), r)));
        server.route("DELETE", BASE + "posts/{postId}", this::deletePost);
        server.route("GET", BASE + "posts/{postId}/translation",
                r -> BackendServer.ok(FeedRoutes.translation(post(r).article, post(r).locale, r)));
        server.route("POST", BASE + "posts/{postId}/hide", this::hidePost);
        server.route("GET", BASE + "hiddenposts", this::getHiddenPosts);
        server.route("DELETE", BASE + "hiddenposts", this::unhideAllPosts);
        server.route("GET", BASE + "posts/{postId}/comments", this::listComments);
        server.route("POST", BASE + "posts/{postId}/comments", this::createComment);
        server.route("GET", BASE + "posts/{postId}/comments/{commentId}", r -> json(commentJson(comment(r), store.caller(r, false), r)));
        server.route("DELETE", BASE + "posts/{postId}/comments/{commentId}", this::deleteComment);
        server.route("GET", BASE + "posts/{postId}/comments/{commentId}/translation",
                r -> BackendServer.ok(FeedRoutes.translation(article(comment(r).content), "en", r)));
        server.route("GET", BASE + "posts/{postId}/comments/{commentId}/replies", this::listReplies);
        server.route("POST", BASE + "posts/{postId}/comments/{commentId}/replies", this::createReply);
        server.route("DELETE", BASE + "posts/{postId}/comments/{commentId}/replies/{replyId}", this::deleteReply);
        server.route("GET", BASE + "posts/{postId}/comments/{commentId}/replies/{replyId}/translation",
                r -> BackendServer.ok(FeedRoutes.translation(article(reply(r).content), "en", r)));
        server.route("GET", BASE + "superstars", this::getSuperstarList);
        server.route("GET", BASE + "superstars/comments", this::getSuperstarListPerComment);
        server.route("POST", BASE + "posts/{postId}/superstars", this::boost);
        server.route("POST", BASE + "posts/{postId}/blocks", this::block);
        server.route("POST", BASE + "posts/{postId}/comments/{commentId}/blocks", this::block);
        server.route("POST", BASE + "posts/{postId}/comments/{commentId}/replies/{replyId}/blocks", this::block);
        server.route("GET", "/dalbevia/v1/quota", this::getTrialQuota);
    }

    private static Response json(com.google.gson.JsonElement body) {
        return Response.json(200, body);
    }

    // ---- posts ----

    private Response listPosts(Request r) {
        User me = store.caller(r, false);
        String userId = r.query("userId");
        List<FanPost> list = new ArrayList<>();
        for (FanPost post : store.fanPosts.values()) {
            // userId, when given, lists only that user's posts.
            if (userId == null || userId.isEmpty() || post.authorId == Long.parseLong(userId)) {
                list.add(post);
            }
        }
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<JsonObject> items = new ArrayList<>();
        for (FanPost post : list) {
            items.add(postJson(post, me, r));
        }
        // Positions count from 1: the app's fan tab asks for its first page at 1.
        int offset = r.queryInt("offset", r.queryInt("start", 1)) - 1;
        return json(BackendStore.page(items, offset, r.queryInt("limit", 20)));
    }

    private Response createPost(Request r) {
        User me = store.caller(r, true);
        JsonObject content = r.jsonObject();
        int type = content.has("type") ? content.get("type").getAsInt() : 3;
        String metadata = MembershipRoutes.string(content, "metadata");
        if (type == 1) {
            metadata = withVideoCover(metadata);
        }
        if (!me.superFan && !me.artist) {
            int used = store.fanPostQuota.getOrDefault(me.userId, 0);
            if (used >= store.trialQuota) {
                throw new HttpError(403, "Trial quota used up");
            }
            store.fanPostQuota.put(me.userId, used + 1);
        }
        FanPost post = new FanPost();
        post.postId = store.nextId();
        post.authorId = me.userId;
        post.type = type;
        post.article = nullToEmpty(MembershipRoutes.string(content, "article"));
        post.metadata = metadata == null ? "{}" : metadata;
        post.deeplink = MembershipRoutes.string(content, "deeplink");
        post.createTime = System.currentTimeMillis();
        store.fanPosts.put(post.postId, post);
        return json(postJson(post, me, r));
    }

    /**
     * A video post's metadata (res_link names its upload) with the cover the server makes from the
     * video: photo, photo_thumbnail and media_meta.video_size. A video it can't read is refused.
     */
    private String withVideoCover(String metadata) {
        JsonObject json = metadata == null ? new JsonObject() : new JsonParser().parse(metadata).getAsJsonObject();
        JsonObject cover = store.videoCover(MembershipRoutes.string(json, "res_link"));
        if (cover == null) {
            throw new HttpError(422, "The video can't be read, no cover made");
        }
        json.add("photo", cover.get("photo"));
        json.add("photo_thumbnail", cover.get("photo"));
        JsonObject mediaMeta = new JsonObject();
        mediaMeta.add("video_size", cover.get("video_size"));
        json.add("media_meta", mediaMeta);
        return json.toString();
    }

    private Response deletePost(Request r) {
        User me = store.caller(r, true);
        FanPost post = post(r);
        if (post.authorId != me.userId && !me.artist) {
            throw new HttpError(403, "Not the author");
        }
        store.fanPosts.remove(post.postId);
        return json(new JsonObject());
    }

    private Response hidePost(Request r) {
        User me = store.caller(r, true);
        store.hiddenFanPosts.computeIfAbsent(me.userId, k -> new HashSet<>()).add(post(r).postId);
        return json(new JsonObject());
    }

    private Response getHiddenPosts(Request r) {
        User me = store.caller(r, true);
        JsonArray ids = new JsonArray();
        store.hiddenFanPosts.getOrDefault(me.userId, new HashSet<>()).forEach(ids::add);
        return json(ids);
    }

    private Response unhideAllPosts(Request r) {
        User me = store.caller(r, true);
        store.hiddenFanPosts.remove(me.userId);
        return json(new JsonObject());
    }

    // ---- comments and replies ----

    private Response listComments(Request r) {
        User me = store.caller(r, false);
        FanPost post = post(r);
        List<Comment> list = new ArrayList<>(post.comments);
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        List<JsonObject> items = new ArrayList<>();
        for (Comment comment : list) {
            items.add(commentJson(comment, me, r));
        }
        JsonObject body = new JsonObject();
        // Positions count from 1, as for posts: the comment page asks for its first page at 1.
        int offset = r.queryInt("offset", r.queryInt("start", 1)) - 1;
        body.add("commentList", BackendStore.page(items, offset, r.queryInt("limit", 20)));
        JsonArray topFans = new JsonArray();
        for (Boost boost : store.ranking(store.fanBoosts, post.postId)) {
            for (Comment comment : post.comments) {
                if (comment.authorId == boost.userId && topFans.size() < 3) {
                    topFans.add(commentJson(comment, me, r));
                }
            }
        }
        body.add("topFanComments", topFans);
        int mine = myStars(post.postId, me);
        body.addProperty("selfBoosted", mine > 0);
        body.addProperty("selfSuperstarCount", mine);
        return json(body);
    }

    private Response createComment(Request r) {
        User me = store.caller(r, true);
        FanPost post = post(r);
        Comment comment = new Comment();
        comment.postId = post.postId;
        comment.commentId = store.nextId();
        comment.authorId = me.userId;
        comment.content = r.jsonObject();
        comment.createdAt = System.currentTimeMillis();
        comment.updatedAt = comment.createdAt;
        post.comments.add(comment);
        store.notify(post.authorId, me, "ACTIVITY", me.displayName + " commented on your post", "esc://fanpost/" + post.postId);
        return json(commentJson(comment, me, r));
    }

    private Response deleteComment(Request r) {
        User me = store.caller(r, true);
        FanPost post = post(r);
        Comment comment = comment(r);
        if (comment.authorId != me.userId && post.authorId != me.userId && !me.artist) {
            throw new HttpError(403, "Not the author");
        }
        post.comments.remove(comment);
        return json(new JsonObject());
    }

    private Response listReplies(Request r) {
        User me = store.caller(r, false);
        Comment comment = comment(r);
        List<JsonObject> items = new ArrayList<>();
        for (Reply reply : comment.replies) {
            items.add(replyJson(reply, me, r));
        }
        JsonObject body = new JsonObject();
        // Positions count from 1, as for posts and comments.
        int offset = r.queryInt("offset", r.queryInt("start", 1)) - 1;
        body.add("replyList", BackendStore.page(items, offset, r.queryInt("limit", 20)));
        int mine = myStars(comment.postId, me);
        body.addProperty("selfBoosted", mine > 0);
        body.addProperty("selfSuperstarCount", mine);
        return json(body);
    }

    private Response createReply(Request r) {
        User me = store.caller(r, true);
        Comment comment = comment(r);
        Reply reply = new Reply();
        reply.postId = comment.postId;
        reply.commentId = comment.commentId;
        reply.replyId = store.nextId();
        reply.authorId = me.userId;
        reply.content = r.jsonObject();
        reply.createdAt = System.currentTimeMillis();
        reply.updatedAt = reply.createdAt;
        comment.replies.add(reply);
        store.notify(comment.authorId, me, "ACTIVITY", me.displayName + " replied to your comment", "esc://fanpost/" + comment.postId);
        return json(replyJson(reply, me, r));
    }

    private Response deleteReply(Request r) {
        User me = store.caller(r, true);
        Comment comment = comment(r);
        Reply reply = reply(r);
        if (reply.authorId != me.userId && comment.authorId != me.userId && !me.artist) {
            throw new HttpError(403, "Not the author");
        }
        comment.replies.remove(reply);
        return json(new JsonObject());
    }

    // ---- superstars ----

    private Response getSuperstarList(Request r) {
        String ids = r.query("postIds");
        int rank = r.queryInt("rank", 10);
        String name = r.query("name");
        JsonArray body = new JsonArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                long postId = Long.parseLong(id.trim());
                JsonObject list = new JsonObject();
                list.addProperty("postId", postId);
                JsonArray stars = new JsonArray();
                for (Boost boost : store.ranking(store.fanBoosts, postId)) {
                    JsonObject star = superstarJson(postId, boost, r);
                    boolean named = name == null || name.isEmpty()
                            || star.get("nickName").getAsString().toLowerCase().contains(name.toLowerCase());
                    if (named && stars.size() < rank) {
                        stars.add(star);
                    }
                }
                list.add("superstarList", stars);
                body.add(list);
            }
        }
        return json(body);
    }

    /** Ids are "postId-commentId" (quoted or not): the comment author's superstar entry on that post. */
    private Response getSuperstarListPerComment(Request r) {
        String ids = r.query("ids");
        JsonArray body = new JsonArray();
        if (ids != null) {
            for (String id : ids.replace("\"", "").split(",")) {
                String[] parts = id.trim().split("-");
                if (parts.length != 2) {
                    continue;
                }
                FanPost post = store.fanPosts.get(Long.parseLong(parts[0]));
                if (post == null) {
                    continue;
                }
                for (Comment comment : post.comments) {
                    if (comment.commentId == Long.parseLong(parts[1])) {
                        Boost boost = store.fanBoosts.getOrDefault(post.postId, new HashMap<>()).get(comment.authorId);
                        if (boost != null) {
                            body.add(superstarJson(post.postId, boost, r));
                        }
                    }
                }
            }
        }
        return json(body);
    }

    /**
     * Spends the caller's stars on a user of a post: resp 1 and the stars taken, or resp 0 and the
     * lack; remainingStar is the balance in credits, as the billing credit route answers it.
     */
    private Response boost(Request r) {
        User me = store.caller(r, true);
        FanPost post = post(r);
        JsonObject body = r.jsonObject();
        long targetUserId = body.has("targetUserId") ? body.get("targetUserId").getAsLong() : post.authorId;
        int stars = body.has("superStarCount") ? body.get("superStarCount").getAsInt() : 1;
        if (stars < 1) {
            throw new HttpError(400, "superStarCount must be positive");
        }
        JsonObject result = new JsonObject();
        result.addProperty("targetUserId", targetUserId);
        result.addProperty("superStarCount", stars);
        result.addProperty("requiredStar", stars);
        if (store.spendStars(me, stars)) {
            store.addBoost(store.fanBoosts, post.postId, me.userId, stars, null);
            store.notify(targetUserId, me, "BOOST", me.displayName + " boosted your post with " + stars + " stars",
                    "esc://fanpost/" + post.postId);
            result.addProperty("resp", 1);
            result.addProperty("decutStar", stars);
            result.addProperty("lackStar", 0);
        } else {
            result.addProperty("resp", 0);
            result.addProperty("decutStar", 0);
            result.addProperty("lackStar", stars - me.credit / BackendStore.CREDIT_PER_STAR);
        }
        result.addProperty("remainingStar", me.credit);
        return json(result);
    }

    private Response block(Request r) {
        User me = store.caller(r, true);
        FanPost post = post(r);
        long blockedUserId = post.authorId;
        if (r.path("replyId") != null) {
            blockedUserId = reply(r).authorId;
        } else if (r.path("commentId") != null) {
            blockedUserId = comment(r).authorId;
        }
        store.blocks.add(me.userId + " blocked " + blockedUserId + " in post " + post.postId + ": "
                + MembershipRoutes.string(r.jsonObject(), "reason"));
        return json(new JsonObject());
    }

    private Response getTrialQuota(Request r) {
        User me = store.caller(r, true);
        JsonObject body = new JsonObject();
        // -1: no limit (super fans and the artist).
        body.addProperty("remainQuota", me.superFan || me.artist ? -1
                : store.trialQuota - store.fanPostQuota.getOrDefault(me.userId, 0));
        body.addProperty("isSuperFan", me.superFan);
        return json(body);
    }

    // ---- JSON ----

    private FanPost post(Request r) {
        FanPost post = store.fanPosts.get(r.pathLong("postId"));
        if (post == null) {
            throw new HttpError(404, "No post " + r.path("postId"));
        }
        return post;
    }

    private Comment comment(Request r) {
        long commentId = r.pathLong("commentId");
        for (Comment comment : post(r).comments) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        throw new HttpError(404, "No comment " + commentId);
    }

    private Reply reply(Request r) {
        long replyId = r.pathLong("replyId");
        for (Reply reply : comment(r).replies) {
            if (reply.replyId == replyId) {
                return reply;
            }
        }
        throw new HttpError(404, "No reply " + replyId);
    }

    private int myStars(long postId, User me) {
        Boost boost = me == null ? null : store.fanBoosts.getOrDefault(postId, new HashMap<>()).get(me.userId);
        return boost == null ? 0 : boost.count;
    }

    private JsonObject postJson(FanPost post, User me, Request r) {
        String base = r.baseUrl();
        JsonObject json = new JsonObject();
        json.addProperty("postId", post.postId);
        json.addProperty("createTime", post.createTime);
        json.addProperty("state", post.state);
        json.addProperty("sharingLink", base + "/share/fanposts/" + post.postId);
        json.add("user", store.fanUserJson(post.authorId, base, 0));
        JsonObject content = new JsonObject();
        content.addProperty("type", post.type);
        content.addProperty("article", post.article);
        content.addProperty("locale", post.locale);
        content.addProperty("metadata", absoluteMetadata(post.metadata, base));
        content.addProperty("deeplink", post.deeplink);
        json.add("content", content);
        JsonObject meta = new JsonObject();
        int stars = store.totalStars(store.fanBoosts, post.postId);
        int replies = 0;
        JsonArray topComments = new JsonArray();
        for (int i = post.comments.size() - 1; i >= 0; i--) {
            replies += post.comments.get(i).replies.size();
            if (topComments.size() < 2) {
                topComments.add(commentJson(post.comments.get(i), me, r));
            }
        }
        meta.addProperty("commentCount", post.comments.size());
        meta.addProperty("superstarCount", stars);
        meta.addProperty("engagementCount", post.comments.size() + replies + stars);
        int mine = myStars(post.postId, me);
        meta.addProperty("selfBoosted", mine > 0);
        meta.addProperty("selfSuperstarCount", mine);
        meta.add("topComments", topComments);
        json.add("meta", meta);
        return json;
    }

    /** Metadata holds the URLs of the media; ones the server stored as paths get its base. */
    private static String absoluteMetadata(String metadata, String base) {
        return metadata.replace("\":\"/uploads/", "\":\"" + base + "/uploads/");
    }

    private JsonObject commentJson(Comment comment, User me, Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("postId", comment.postId);
        json.addProperty("commentId", comment.commentId);
        json.add("user", store.fanUserJson(comment.authorId, r.baseUrl(), starsOf(comment.postId, comment.authorId)));
        json.add("content", comment.content == null ? new JsonObject() : comment.content);
        JsonObject meta = new JsonObject();
        meta.addProperty("score", (double) starsOf(comment.postId, comment.authorId));
        meta.addProperty("replyCount", comment.replies.size());
        JsonArray topReplies = new JsonArray();
        for (int i = comment.replies.size() - 1; i >= 0 && topReplies.size() < 2; i--) {
            topReplies.add(replyJson(comment.replies.get(i), me, r));
        }
        meta.add("topReplies", topReplies);
        int mine = myStars(comment.postId, me);
        meta.addProperty("selfBoosted", mine > 0);
        meta.addProperty("selfSuperstarCount", mine);
        json.add("meta", meta);
        json.addProperty("createTime", comment.createdAt);
        json.addProperty("lastUpdateTime", comment.updatedAt);
        return json;
    }

    private JsonObject replyJson(Reply reply, User me, Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("postId", reply.postId);
        json.addProperty("commentId", reply.commentId);
        json.addProperty("replyId", reply.replyId);
        json.add("user", store.fanUserJson(reply.authorId, r.baseUrl(), starsOf(reply.postId, reply.authorId)));
        json.add("content", reply.content == null ? new JsonObject() : reply.content);
        JsonObject meta = new JsonObject();
        meta.addProperty("score", (double) starsOf(reply.postId, reply.authorId));
        int mine = myStars(reply.postId, me);
        meta.addProperty("selfBoosted", mine > 0);
        meta.addProperty("selfSuperstarCount", mine);
        json.add("meta", meta);
        json.addProperty("createTime", reply.createdAt);
        json.addProperty("lastUpdateTime", reply.updatedAt);
        return json;
    }

    private JsonObject superstarJson(long postId, Boost boost, Request r) {
        BackendStore.User user = store.users.get(boost.userId);
        JsonObject json = new JsonObject();
        json.addProperty("memberAppProfileId", boost.userId);
        json.addProperty("superstar", boost.count);
        json.addProperty("nickName", user == null ? "" : user.displayName);
        json.addProperty("userIcon", user == null ? "" : BackendStore.absolute(r.baseUrl(), user.portraitUrl));
        json.addProperty("superfan", user != null && user.superFan);
        Long last = null;
        FanPost post = store.fanPosts.get(postId);
        if (post != null) {
            for (Comment comment : post.comments) {
                if (comment.authorId == boost.userId) {
                    last = comment.commentId;
                }
            }
        }
        if (last != null) {
            json.addProperty("lastCommentId", last);
        }
        return json;
    }

    private int starsOf(long postId, long userId) {
        Boost boost = store.fanBoosts.getOrDefault(postId, new HashMap<>()).get(userId);
        return boost == null ? 0 : boost.count;
    }

    private static String article(JsonObject content) {
        return content == null ? "" : nullToEmpty(MembershipRoutes.string(content, "article"));
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
