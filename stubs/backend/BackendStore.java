// Stand-in for the app's backend, which can't be had here (see BackendServer): a loopback test server, not the real service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.scale.AWTUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * In-memory state of the backend stand-in (users, tickets, pin codes, posts, comments, replies,
 * boosts, fan posts, inbox, devices, uploads, bills). Routes read and change it under its lock;
 * tests may call its public methods (the only way anything becomes paid is {@link #markBillPaid}).
 */
public final class BackendStore {

    public static final class User {
        public long userId;
        public long memberId;
        public String forumId = "";
        public String businessUserId;
        /** The older API's session key ("packagename" form field). */
        public String packageName;
        public String displayName = "";
        public String portraitUrl = "";
        public String phoneNumber;
        public String countryCode = "US";
        public String deviceUuid;
        public String loginKey;
        public boolean artist;
        public boolean superFan;
        public boolean freshUser = true;
        public long createdAt;
        public long updatedAt;
        public long credit;
        public final Map<String, JsonElement> preferences = new LinkedHashMap<>();
    }

    public static final class Ticket {
        public final long userId;
        public final long expiresAt;

        Ticket(long userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    public static final class Post {
        public long postId;
        public long authorId;
        public String postType = "IMAGE";
        public String postStatus = "DONE";
        public String message = "";
        public String locale = "en";
        public String mediaUrl;
        public String photoUrl;
        public String deepLink;
        public boolean subscriberOnly;
        public boolean pinned;
        public long createdAt;
    }

    public static final class Comment {
        public long postId;
        public long commentId;
        public long authorId;
        public String message = "";
        public String torbetro;
        /** A fan-feed comment's DalbeViaContent as the client sent it. */
        public JsonObject content;
        public String locale = "en";
        public long createdAt;
        public long updatedAt;
        public final List<Reply> replies = new ArrayList<>();
    }

    public static final class Reply {
        public long postId;
        public long commentId;
        public long replyId;
        public long authorId;
        public String message = "";
        public JsonObject content;
        public String locale = "en";
        public long createdAt;
        public long updatedAt;
    }

    public static final class Boost {
        public long userId;
        public int count;
        public Long latestCommentId;
        public long createdAt;
    }

    public static final class FanPost {
        public long postId;
        public long authorId;
        public int type;
        public String article = "";
        public String locale = "en";
        public String metadata = "{}";
        public String deeplink;
        public int state;
        public long createTime;
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Message {
        public long messageId;
        public long userId;
        public long senderId;
        public String label;
        public final Set<String> labels = new HashSet<>();
        public String message;
        public String deeplink;
        public String thumbnail;
        public long createdAt;
    }

    public static final class Device {
        public long deviceId;
        public long userId;
        public String regId;
        public String deviceName;
        public String osVersion;
        public String deviceUuid;
    }

    public static final class Product {
        public long productId;
        /** The Google Play SKU (productCode, and the GOOGLE_PLAY payment method's methodCode). */
        public String sku;
        /** The id of the product's one payment method, GOOGLE_PLAY. */
        public long methodId;
        public String productName;
        public String productType;
        public String purchaseType;
        public long credit;
        public String price;
        /** ISO-8601 period of a subscription (Period.parse in the app), null for credit. */
        public String initialDuration;
    }

    public static final class Bill {
        public long billId;
        public long userId;
        public long productId;
        public String status = "PENDING";
        public String paymentMethodBillId;
        public String receipt;
        public long createdAt;
    }

    public static final long TICKET_SECONDS = 3600;
    public static final long REFRESH_SECONDS = 30L * 24 * 3600;
    /** Star count a "superstar" boost costs in credits, as PageUtils.hasEnoughBalance reckons (n x 10). */
    public static final int CREDIT_PER_STAR = 10;

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Ticket> tickets = new HashMap<>();
    public final Map<String, Ticket> refreshTokens = new HashMap<>();
    public final Map<String, String> pinCodes = new HashMap<>();
    public final Set<String> verifiedPhones = new HashSet<>();
    /** What an SMS gateway would have sent: phone number -> texts, oldest first. */
    public final Map<String, List<String>> smsOutbox = new HashMap<>();
    public final Map<Long, Post> posts = new LinkedHashMap<>();
    public final Map<Long, List<Comment>> comments = new HashMap<>();
    public final Map<Long, Map<Long, Boost>> boosts = new HashMap<>();
    public final Set<Long> tutorialBoosted = new HashSet<>();
    public final Map<Long, FanPost> fanPosts = new LinkedHashMap<>();
    public final Map<Long, Map<Long, Boost>> fanBoosts = new HashMap<>();
    public final Map<Long, Set<Long>> hiddenFanPosts = new HashMap<>();
    public final List<String> blocks = new ArrayList<>();
    public final Map<Long, Integer> fanPostQuota = new HashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<Long, Device> devices = new LinkedHashMap<>();
    public final Set<String> uploadSlots = new HashSet<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<Long, Product> products = new LinkedHashMap<>();
    public final Map<Long, Bill> bills = new LinkedHashMap<>();
    public final Map<String, Long> coupons = new HashMap<>();
    public final Set<String> redeemedCoupons = new HashSet<>();
    public final List<String> events = new ArrayList<>();
    public long forumConfigUpdatedAt = System.currentTimeMillis();
    /** Fan posts a user who is not a super fan may make (QuotaCallback reads remainQuota). */
    public int trialQuota = 3;
    /** The artist's songs in the forum config's legacyDynamicConfig (song_list); none unless added. */
    public final JsonArray songList = new JsonArray();
    /**
     * The cloud config the forum config serves as legacyCloudConfig, which the app merges over its
     * assets/app_config.json. Sign-in options (login.login_options): PHONE (Account Kit) and SMS
     * take the same one phone button, the later deciding, so the phone is offered by SMS here.
     * Subscription offers: the Play subscription (subscription.enable) and GoDeals
     * (subscriptionGoDeals), which, when on, opens in the subscription screen's place; its
     * voucherLink is this backend's /godeals/voucher page.
     */
    public final List<String> loginOptions = new ArrayList<>(Arrays.asList("SMS", "FACEBOOK", "GOOGLE"));
    public boolean subscriptionEnabled = true;
    public boolean goDealsEnabled = false;
    /** The version check's must / newest: none above the app's own version (1.9422.0001), no demand. */
    public String mustVersion = "0.0.0";
    public String newestVersion = "1.9422.0001";
    public long artistId;

    public BackendStore() {
        seed();
    }

    public synchronized long nextId() {
        return ++nextId;
    }

    public String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public String newPinCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public static String iso(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    // ---- users and tickets ----

    public User newUser(String loginKey, String displayName) {
        User user = new User();
        user.userId = nextId();
        user.memberId = nextId();
        user.businessUserId = "u" + user.userId;
        user.packageName = newToken();
        user.loginKey = loginKey;
        user.displayName = displayName;
        user.createdAt = System.currentTimeMillis();
        user.updatedAt = user.createdAt;
        users.put(user.userId, user);
        return user;
    }

    public User userByLoginKey(String loginKey) {
        for (User user : users.values()) {
            if (loginKey.equals(user.loginKey)) {
                return user;
            }
        }
        return null;
    }

    public User userByPackageName(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (packageName.equals(user.packageName)) {
                return user;
            }
        }
        return null;
    }

    /** Issues an access ticket and a refresh token: {accessToken, accessTokenExpiredAt, ...}. */
    public JsonObject issueTokens(User user) {
        long now = System.currentTimeMillis();
        String access = newToken();
        String refresh = newToken();
        Ticket ticket = new Ticket(user.userId, now + TICKET_SECONDS * 1000);
        Ticket refreshTicket = new Ticket(user.userId, now + REFRESH_SECONDS * 1000);
        tickets.put(access, ticket);
        refreshTokens.put(refresh, refreshTicket);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", access);
        data.addProperty("accessTokenExpiredAt", iso(ticket.expiresAt));
        data.addProperty("refreshToken", refresh);
        data.addProperty("refreshTokenExpiredAt", iso(refreshTicket.expiresAt));
        return data;
    }

    /**
     * Test hook: the versions the version check demands, "must" (a mandatory upgrade) and "newest"
     * (an optional one), in the app's own form: the app drops the dots and compares the digits
     * with its 1.9422.0001, so setVersionDemand("1.9423.0001", "1.9423.0001") demands an upgrade.
     * The config counts as updated.
     */
    public synchronized void setVersionDemand(String must, String newest) {
        mustVersion = must;
        newestVersion = newest;
        forumConfigUpdatedAt = System.currentTimeMillis();
    }

    /** Test hook: every access ticket issued so far is expired, so the next call gets a 401. */
    public synchronized void expireTickets() {
        for (Map.Entry<String, Ticket> entry : tickets.entrySet()) {
            entry.setValue(new Ticket(entry.getValue().userId, 0));
        }
    }

    /**
     * The caller's user from "Authorization: Bearer <ticket>". An expired ticket, or a missing or
     * unknown one where a user is required, answers 401; otherwise an unknown ticket is a guest
     * (null).
     */
    public User caller(BackendServer.Request request, boolean required) {
        String authorization = request.header("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()).trim() : null;
        Ticket ticket = token == null ? null : tickets.get(token);
        if (ticket != null && ticket.expiresAt <= System.currentTimeMillis()) {
            throw new BackendServer.HttpError(401, "Ticket expired");
        }
        User user = ticket == null ? null : users.get(ticket.userId);
        if (user == null && required) {
            throw new BackendServer.HttpError(401, "Missing or unknown ticket");
        }
        return user;
    }

    // ---- stars ----

    /** Spends stars of a user's credit; false when the balance is short. */
    public boolean spendStars(User user, int stars) {
        long cost = (long) stars * CREDIT_PER_STAR;
        if (user.credit < cost) {
            return false;
        }
        user.credit -= cost;
        return true;
    }

    public Boost addBoost(Map<Long, Map<Long, Boost>> table, long postId, long userId, int stars, Long commentId) {
        Map<Long, Boost> byUser = table.computeIfAbsent(postId, k -> new LinkedHashMap<>());
        Boost boost = byUser.get(userId);
        if (boost == null) {
            boost = new Boost();
            boost.userId = userId;
            boost.createdAt = System.currentTimeMillis();
            byUser.put(userId, boost);
        }
        boost.count += stars;
        if (commentId != null) {
            boost.latestCommentId = commentId;
        }
        return boost;
    }

    /** Boosts of one post, most stars first. */
    public List<Boost> ranking(Map<Long, Map<Long, Boost>> table, long postId) {
        List<Boost> list = new ArrayList<>(table.getOrDefault(postId, new HashMap<>()).values());
        list.sort((a, b) -> b.count != a.count ? Integer.compare(b.count, a.count) : Long.compare(a.createdAt, b.createdAt));
        return list;
    }

    public int totalStars(Map<Long, Map<Long, Boost>> table, long postId) {
        int total = 0;
        for (Boost boost : table.getOrDefault(postId, new HashMap<>()).values()) {
            total += boost.count;
        }
        return total;
    }

    // ---- inbox ----

    /** Puts a message in a user's inbox, unless the user acted on their own content. */
    public void notify(long userId, User sender, String label, String text, String deeplink) {
        if (sender != null && sender.userId == userId) {
            return;
        }
        Message message = new Message();
        message.messageId = nextId();
        message.userId = userId;
        message.senderId = sender == null ? 0 : sender.userId;
        message.label = label;
        message.labels.add(label);
        message.message = text;
        message.deeplink = deeplink;
        message.thumbnail = sender == null ? "" : sender.portraitUrl;
        message.createdAt = System.currentTimeMillis();
        messages.add(message);
    }

    // ---- billing (test hooks) ----

    /** Test hook: the billing service saw this bill paid; a credit product adds its credit. */
    public synchronized void markBillPaid(long billId) {
        Bill bill = bills.get(billId);
        if (bill == null) {
            throw new IllegalArgumentException("No bill " + billId);
        }
        bill.status = "ACTIVE";
        Product product = products.get(bill.productId);
        User user = users.get(bill.userId);
        if (product != null && user != null) {
            if ("SUBSCRIPTION".equals(product.productType)) {
                user.superFan = true;
            } else {
                user.credit += product.credit;
            }
        }
    }

    /** Test hook: a coupon code the billing service would accept, for a product. */
    public synchronized void addCoupon(String code, long productId) {
        coupons.put(code, productId);
    }

    /** The last text the SMS gateway stand-in "sent" to a number, or null. */
    public synchronized String lastSms(String phoneNumber) {
        List<String> texts = smsOutbox.get(phoneNumber);
        return texts == null || texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    // ---- seed ----

    private void seed() {
        long now = System.currentTimeMillis();
        User artist = newUser("PHONE:artist", "Artist"); // signs in as a phone user whose token is "artist"
        artist.artist = true;
        artist.freshUser = false;
        artistId = artist.userId;
        User fan = newUser("seed:fan", "First Fan");
        fan.freshUser = false;
        // Two pages of the feed (3 posts a page), so that scrolling it reaches the native ad rule's
        // first slot (app_ad_config.json: before post 3).
        String[] texts = {"Welcome to the official fan feed!", "Rehearsals start today.", "Studio day.",
                "Tour dates are coming soon.", "New song out this Friday.", "Thank you for 1M plays!"};
        for (int i = 0; i < texts.length; i++) {
            Post post = new Post();
            post.postId = nextId();
            post.authorId = artist.userId;
            post.message = texts[i];
            post.photoUrl = "/uploads/seed-" + (i + 1) + ".png";
            post.createdAt = now - (texts.length - i) * 3600_000L;
            posts.put(post.postId, post);
            uploads.put("seed-" + (i + 1) + ".png", seedImage(i));
        }
        Post first = posts.values().iterator().next();
        Comment comment = new Comment();
        comment.postId = first.postId;
        comment.commentId = nextId();
        comment.authorId = fan.userId;
        comment.message = "So happy to be here!";
        comment.createdAt = now - 1800_000L;
        comment.updatedAt = comment.createdAt;
        comments.computeIfAbsent(first.postId, k -> new ArrayList<>()).add(comment);

        FanPost fanPost = new FanPost();
        fanPost.postId = nextId();
        fanPost.authorId = fan.userId;
        fanPost.type = 3;
        fanPost.article = "My first fan photo";
        fanPost.metadata = "{\"photo\":\"/uploads/seed-1.png\",\"photo_thumbnail\":\"/uploads/seed-1.png\"}";
        fanPost.createTime = now - 900_000L;
        fanPosts.put(fanPost.postId, fanPost);

        addProduct("credit_100", "100 stars", "CREDIT", "CONSUMABLE", 100, "0.99", null);
        addProduct("credit_500", "500 stars", "CREDIT", "CONSUMABLE", 500, "3.99", null);
        addProduct("super_fan_monthly", "Super fan", "SUBSCRIPTION", "RENEWABLE_SUBSCRIPTION", 0, "4.99", "P1M");
    }

    /** Also a test hook: a product the billing service sells, e.g. a PHYSICAL_CONTENT gift a coupon pays for. */
    public synchronized Product addProduct(String sku, String name, String type, String purchaseType, long credit,
                                           String price, String initialDuration) {
        Product product = new Product();
        product.productId = nextId();
        product.sku = sku;
        product.methodId = nextId();
        product.productName = name;
        product.productType = type;
        product.purchaseType = purchaseType;
        product.credit = credit;
        product.price = price;
        product.initialDuration = initialDuration;
        products.put(product.productId, product);
        return product;
    }

    private static byte[] seedImage(int index) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] colors = {0x3366cc, 0xcc6633, 0x33cc66};
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colors[index % colors.length]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * The cover the real server makes for a video post: the first frame of the stored upload that
     * the link names, stored as a PNG upload. Answers {photo, video_size: {width, height}}, or null
     * when there is no such upload or it can't be read as a video.
     */
    public JsonObject videoCover(String link) {
        byte[] video = link == null ? null : uploads.get(link.replaceAll("[?#].*", "").replaceAll(".*/", ""));
        if (video == null) {
            return null;
        }
        try {
            BufferedImage frame = AWTUtil.toBufferedImage(FrameGrab.createFrameGrab(
                    new ByteBufferSeekableByteChannel(ByteBuffer.wrap(video), video.length)).getNativeFrame());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(frame, "png", png);
            String name = randomName() + ".png";
            uploads.put(name, png.toByteArray());
            JsonObject size = new JsonObject();
            size.addProperty("width", frame.getWidth());
            size.addProperty("height", frame.getHeight());
            JsonObject cover = new JsonObject();
            cover.addProperty("photo", "/uploads/" + name);
            cover.add("video_size", size);
            return cover;
        } catch (Exception e) {
            // jcodec refuses a file it can't demux or decode with runtime exceptions too.
            BackendServer.log("no cover from " + link + ": " + e);
            return null;
        }
    }

    // ---- JSON shared by several routes ----

    public JsonObject userJson(User user, String forumId) {
        JsonObject json = new JsonObject();
        json.addProperty("forumId", forumId);
        json.addProperty("memberId", user.memberId);
        json.addProperty("userId", user.userId);
        json.addProperty("businessUserId", user.businessUserId);
        json.addProperty("countryCode", user.countryCode);
        json.addProperty("deviceUuid", user.deviceUuid);
        json.addProperty("phoneNumber", user.phoneNumber);
        json.addProperty("portraitUrl", user.portraitUrl);
        json.addProperty("displayName", user.displayName);
        json.addProperty("packageName", user.packageName);
        json.addProperty("artist", user.artist);
        json.addProperty("superFan", user.superFan);
        json.addProperty("locked", false);
        json.addProperty("freshUser", user.freshUser);
        json.addProperty("createdAt", iso(user.createdAt));
        json.addProperty("updatedAt", iso(user.updatedAt));
        return json;
    }

    /** A user in the feed's author / star-user shape. */
    public JsonObject authorJson(long userId, String base) {
        User user = users.get(userId);
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("displayName", user == null ? "" : user.displayName);
        json.addProperty("portraitUrl", user == null ? "" : absolute(base, user.portraitUrl));
        json.addProperty("artist", user != null && user.artist);
        json.addProperty("superFan", user != null && user.superFan);
        return json;
    }

    /** A user in the fan feed's shape. */
    public JsonObject fanUserJson(long userId, String base, int superstarCount) {
        User user = users.get(userId);
        JsonObject json = new JsonObject();
        json.addProperty("memberAppProfileId", userId);
        json.addProperty("displayName", user == null ? "" : user.displayName);
        json.addProperty("userIcon", user == null ? "" : absolute(base, user.portraitUrl));
        json.addProperty("isArtist", user != null && user.artist);
        json.addProperty("isSuperfan", user != null && user.superFan);
        json.addProperty("superstarCount", superstarCount);
        return json;
    }

    /** Paths the server stores ("/uploads/..") are handed out as URLs on the caller's base. */
    public static String absolute(String base, String url) {
        if (url == null || url.isEmpty() || !url.startsWith("/")) {
            return url;
        }
        return base + url;
    }

    public static JsonArray page(List<JsonObject> items, int offset, int limit) {
        JsonArray array = new JsonArray();
        for (int i = Math.max(0, offset); i < items.size() && array.size() < limit; i++) {
            array.add(items.get(i));
        }
        return array;
    }

    public static String randomName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
