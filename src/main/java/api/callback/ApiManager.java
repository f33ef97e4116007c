/*
 * Single entry point through which the app reaches the backend. One shared instance holds a
 * UserManager for session state and one client object per service area: membership, forum posts,
 * feed, inbox messages, devices, billing, uploads and config. Each public method fills in the
 * request fields that repeat on every call, such as SysApplication.shortPackName as forum id and
 * the app id as device UUID. It then hands off to the matching client along with the caller's
 * ApiCallback. Clients are built on first use and rebuilt in place by resetAll, which is how they
 * pick up a new client ticket after the account changes.
 */
package api.callback;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.dalbevia.model.DalbeViaContentRequest;
import io.swagger.client.member.model.MembershipAccessTokenRequest;
import io.swagger.client.member.model.MembershipAccessTokenRequest.GrantTypeEnum;
import io.swagger.client.member.model.MembershipPhoneVerificationRequest;
import io.swagger.client.member.model.MembershipPincodeVerificationRequest;
import io.swagger.client.multimedia.model.ResourceUploadingRequest;

import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import org.json.JSONObject;

public class ApiManager {
    /**
     * Shared instance, set on the first getInstance call. The field is public, so any assignment
     * to it replaces what every later getInstance returns.
     */
    public static ApiManager instance;
    /**
     * Each service field stays null until its getter, createDevice or uploadResource first builds
     * it. resetAll skips null fields, so a client that was never used is built later with whatever
     * ticket is current then.
     */
    public UserManager sessionStore;
    public MembershipService memberClient;
    public DalbeViaRepository forumClient;
    public FeedService feedClient;
    public InboxService messageClient;
    public InboxClient inboxClient;
    public DeviceRepository deviceRepository;
    public BillingClient billingClient;
    public ResourceUploader uploadClient;
    public ForumService configClient;

    /**
     * Creates the instance on the first call and returns that same object afterwards. No
     * constructor is declared, so no client exists until something asks for it.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public static ApiManager getDefaultInstance() {
        return getInstance();
    }

    /**
     * Fetches the remote legacy config. ForumConfigCallback stores the mandatory and newest
     * Android versions from it in default SharedPreferences, and its onError does nothing, so a
     * failed fetch leaves the stored values as they were.
     */
    public void init() {
        getConfigClient().getLegacyCloudConfig(new ForumConfigCallback(this));
    }

    /**
     * The UserManager account id is used as the client ticket. Clients read it when they build
     * their Retrofit.
     */
    public String getClientTicket() {
        return getSessionStore().getAccountId();
    }

    /**
     * Reads the converted package name from UserManager. Null and empty both come back as "", so
     * callers never receive null.
     */
    public String getSessionTicket() {
        String ticket = getSessionStore().getConvertPackageName();
        if (TextUtils.isEmpty(ticket)) {
            ticket = "";
        }
        return ticket;
    }

    /**
     * Forwards the failure to UserManager.notifyError after logging it. onServiceTicketSuccess
     * does the same with notifySuccess.
     */
    public void onServiceTicketError(Object result) {
        Logger.FOREST.debug("Membership_createServiceTicketError - " + result, new Object[0]);
        getSessionStore().notifyError(result);
    }

    public void onServiceTicketSuccess() {
        Logger.FOREST.debug("Membership_createServiceTicketSuccess", new Object[0]);
        getSessionStore().notifySuccess();
    }

    /**
     * Ticket creation is delegated to UserManager.requireLogin with the given callback.
     */
    public void createServiceTicket(final ApiCallback callback) {
        Logger.FOREST.debug("Membership_createServiceTicket", new Object[0]);
        UserManager sessionStore = getSessionStore();
        sessionStore.requireLogin(callback);
    }

    /**
     * This method and the next three only log and forward to UserManager; no request body is built
     * here.
     */
    public void getAvatarUploadUrl(final ApiCallback callback) {
        Logger.FOREST.debug("Membership_getAvatarUploadUrl", new Object[0]);
        UserManager sessionStore = getSessionStore();
        sessionStore.uploadAvatar(callback);
    }

    public void updateNickName(final String nickName) {
        Logger.FOREST.debug("Membership_updateUserNickName", new Object[0]);
        UserManager sessionStore = getSessionStore();
        sessionStore.updateUserNickName(nickName);
    }

    public void updateAvatar(final String avatarUrl) {
        Logger.FOREST.debug("Membership_updateUserAvatar", new Object[0]);
        UserManager sessionStore = getSessionStore();
        sessionStore.updateUserAvatar(avatarUrl);
    }

    /**
     * Keeps the account in two places: in memory on UserManager, and in default SharedPreferences
     * under "Pref_Old_Account". commit writes synchronously on the calling thread.
     */
    public void saveOldAccount(final String account) {
        UserManager sessionStore = getSessionStore();
        sessionStore.oldAccount = account;
        Logger.FOREST.debug("saveOldAccountToPref - oldAccount: " + sessionStore.oldAccount + ", account: " + account, new Object[0]);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext).edit();
        editor.putString("Pref_Old_Account", account);
        editor.commit();
    }

    /**
     * Reads only the in-memory UserManager.oldAccount, not the "Pref_Old_Account" preference. Null
     * or empty becomes "".
     */
    public String getOldAccount() {
        Logger.FOREST.debug("Membership_getOldAccount", new Object[0]);
        UserManager sessionStore = getSessionStore();
        String account = sessionStore.oldAccount;
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        return account;
    }

    /**
     * Rebuilds every client that already exists so it picks up the current ticket, and leaves null
     * ones for the getters to create later. Order matters for clients whose reinit reads
     * getClientTicket: inboxClient's reinit runs before sessionStore.reinit, and billingClient's
     * runs after it.
     */
    public void resetAll() {
        if (feedClient != null) {
            feedClient.reinit();
        }
        if (forumClient != null) {
            forumClient.reinit();
        }
        if (messageClient != null) {
            messageClient.reinit();
        }
        if (inboxClient != null) {
            inboxClient.reinit();
        }
        if (deviceRepository != null) {
            deviceRepository.reinit();
        }
        if (sessionStore != null) {
            sessionStore.reinit();
        }
        if (memberClient != null) {
            memberClient.reinit();
        }
        if (billingClient != null) {
            billingClient.reinit();
        }
        if (uploadClient != null) {
            uploadClient.reinit();
        }
        if (configClient != null) {
            configClient.reinit();
        }
    }

    /**
     * Asks for the pin code by voice call through requestVoicePinCode. requestPhoneCode builds the
     * identical request but calls requestPinCode instead.
     */
    public void requestPhoneVerification(final String phoneNumber, final ApiCallback callback) {
        MembershipPhoneVerificationRequest request = new MembershipPhoneVerificationRequest();
        request.forumId(SysApplication.shortPackName).phoneNumber(phoneNumber).deviceUuid(SysApplication.instance.getAppId());
        MembershipService client = getMemberClient();
        client.requestVoicePinCode(request, callback);
    }

    public void getUserProfile(final ApiCallback callback) {
        MembershipService client = getMemberClient();
        // callback is wrapped so the profile is stored first. callback then receives a MembershipUser, not the
        // raw response.
        client.getUserProfile(new UserProfileCallback(this, callback));
    }

    public void getUserPreferences(final String names, final ApiCallback callback) {
        MembershipService client = getMemberClient();
        client.getUserPreferences(names, callback);
    }

    /**
     * Uses the REFRESH_TOKEN grant, where the refresh token identifies the session, with forum id
     * and device UUID set as on the other membership requests.
     */
    public void refreshAccessToken(final String token, final ApiCallback callback) {
        MembershipAccessTokenRequest request = new MembershipAccessTokenRequest();
        request.forumId(SysApplication.shortPackName).grantType(GrantTypeEnum.REFRESH_TOKEN).deviceUuid(SysApplication.instance.getAppId());
        request.setRefreshToken(token);
        MembershipService client = getMemberClient();
        client.createAuthToken(request, callback);
    }

    /**
     * Phone number and pin code go into the body alongside forum id and device UUID. The callback
     * is passed straight to verifyPhonePinCode.
     */
    public void verifyPincode(final String phoneNumber, final String pincode, final ApiCallback callback) {
        MembershipPincodeVerificationRequest request = new MembershipPincodeVerificationRequest();
        request.forumId(SysApplication.shortPackName)
                .phoneNumber(phoneNumber)
                .pincode(pincode)
                .deviceUuid(SysApplication.instance.getAppId());
        MembershipService client = getMemberClient();
        client.verifyPhonePinCode(request, callback);
    }

    public void requestPhoneCode(final String phoneNumber, final ApiCallback callback) {
        MembershipPhoneVerificationRequest request = new MembershipPhoneVerificationRequest();
        request.forumId(SysApplication.shortPackName).phoneNumber(phoneNumber).deviceUuid(SysApplication.instance.getAppId());
        MembershipService client = getMemberClient();
        client.requestPinCode(request, callback);
    }

    /**
     * Exchanges the phone number and SMS pin code for tokens through the same createAuthToken call
     * that refreshAccessToken uses; only the grant type SMS and the extra fields tell them apart.
     */
    public void loginWithSms(final String phoneNumber, final String pincode, final ApiCallback callback) {
        MembershipAccessTokenRequest request = new MembershipAccessTokenRequest();
        request.forumId(SysApplication.shortPackName)
                .phoneNumber(phoneNumber)
                .pincode(pincode)
                .grantType(GrantTypeEnum.SMS)
                .deviceUuid(SysApplication.instance.getAppId());
        MembershipService client = getMemberClient();
        client.createAuthToken(request, callback);
    }

    public void getHiddenPosts(final ApiCallback callback) {
        DalbeViaRepository client = getForumClient();
        client.getHiddenPosts(callback);
    }

    public void getPosts(int start, int limit, final ApiCallback callback) {
        FeedService client = getFeedClient();
        client.getPosts(start, limit, callback);
    }

    public void getPost(long id, final ApiCallback callback) {
        FeedService client = getFeedClient();
        client.getPost(id, callback);
    }

    public void getActivityMessages(int start, int limit, final ApiCallback callback) {
        InboxService client = getMessageClient();
        client.getActivityMessages(start, limit, callback);
    }

    /**
     * Wraps the single post id in an immutable one-element list, because the feed client takes a
     * list of ids.
     */
    public void getMeBoosts(final long postId, final ApiCallback callback) {
        List<Long> postIds = Collections.singletonList(postId);
        FeedService client = getFeedClient();
        client.getMeBoosts(postIds, callback);
    }

    public void getBoostMessages(int start, int limit, final ApiCallback callback) {
        InboxService client = getMessageClient();
        client.getBoostMessages(start, limit, callback);
    }

    /**
     * Maps the login provider to a grant type and sends that provider's access token with it. For
     * example, TYPE_GOOGLE sends grant type GOOGLE with the given token.
     */
    public void loginWithThirdParty(final LoginType2 thirdPartyId, final String accessToken, final ApiCallback callback) {
        MembershipAccessTokenRequest request = new MembershipAccessTokenRequest();
        request.forumId(SysApplication.shortPackName).accessToken(accessToken).deviceUuid(SysApplication.instance.getAppId());
        // Stays null for any enum constant the switch does not list, which selects the error
        // branch below.
        GrantTypeEnum grantType = null;
        switch (thirdPartyId) {
            case TYPE_FB:
                grantType = GrantTypeEnum.FACEBOOK;
                break;
            case TYPE_GOOGLE:
                grantType = GrantTypeEnum.GOOGLE;
                break;
            case TYPE_PHONE:
                grantType = GrantTypeEnum.PHONE;
                break;
        }
        if (grantType != null) {
            request.setGrantType(grantType);
            MembershipService client = getMemberClient();
            client.createAuthToken(request, callback);
        } else {
            // Any other type, TYPE_NONE and TYPE_SMS included, reports this string to callback. Here
            // callback is called without a null check.
            callback.onError("grantType is null");
        }
    }

    public void getDalbeViaPost(final long postId, final ApiCallback callback) {
        DalbeViaRepository client = getForumClient();
        client.getPost(postId, callback);
    }

    /**
     * From this method the third argument to the forum client is always null.
     */
    public void getSuperstarList(final List<Long> ids, int rankCount, final ApiCallback callback) {
        DalbeViaRepository client = getForumClient();
        client.getSuperstarList(ids, rankCount, null, callback);
    }

    public void getSuperstarListPerUser(long postId, long commentId, final ApiCallback callback) {
        // If either id is zero or negative, nothing is sent and callback is never called.
        if ((postId > 0) && (commentId > 0)) {
            // Ids are joined as post-comment and wrapped in literal double quotes. For example,
            // postId 12 and commentId 34 send the single string "12-34", quote characters
            // included.
            List<String> commentIds = Collections.singletonList("\"" + postId + "-" + commentId + "\"");
            DalbeViaRepository client = getForumClient();
            client.getSuperstarListPerUser(commentIds, callback);
        }
    }

    public void blockPost(long postId, String blockReason, final ApiCallback callback) {
        DalbeViaRepository client = getForumClient();
        client.blockPost(postId, blockReason, callback);
    }

    /**
     * The JSON metadata is sent as its string form, or as null when json is null, and metadataType
     * becomes the content type. postDalbeViaReply builds the same body and adds the comment id.
     */
    public void postDalbeViaContent(long postId, String comment, int metadataType, final JSONObject json, final ApiCallback callback) {
        DalbeViaContentRequest contentRequest = new DalbeViaContentRequest().article(comment).type(metadataType).metadata(json == null ? null : json.toString());
        DalbeViaRepository client = getForumClient();
        client.createComment(postId, contentRequest, callback);
    }

    public void postDalbeViaReply(final long postId, final long commentId, final String comment, int metadataType, final JSONObject json, final ApiCallback callback) {
        DalbeViaContentRequest contentRequest = new DalbeViaContentRequest().article(comment).type(metadataType).metadata(json == null ? null : json.toString());
        DalbeViaRepository client = getForumClient();
        client.createReply(postId, commentId, contentRequest, callback);
    }

    public void getComments(final long postId, int start, int limit, boolean onlyTopUsers, final ApiCallback callback) {
        FeedService client = getFeedClient();
        client.getComments(postId, start, limit, onlyTopUsers, callback);
    }

    public void getReplies(final long postId, long commentId, int start, int limit, final ApiCallback callback) {
        FeedService client = getFeedClient();
        client.getReplies(postId, commentId, start, limit, callback);
    }

    public void getStarUsers(final long postId, int start, int limit, final ApiCallback callback) {
        FeedService client = getFeedClient();
        client.getStarUsers(postId, start, limit, callback);
    }

    /**
     * deviceRepository has no getter, so it is created here on first use. resetAll rebuilds it
     * only after this method has run once.
     */
    public void createDevice(final ApiCallback callback) {
        if (deviceRepository == null) {
            deviceRepository = new DeviceRepository();
        }
        deviceRepository.createDevice(callback);
    }

    /**
     * Lists bills with fixed filters: category CREDIT, product type CONSUMABLE, channel
     * GOOGLE_PLAY and status ACTIVE. Each filter is a one-element list of the enum's string value,
     * and page and pageSize are passed through.
     */
    public void getBills(int page, int pageSize, final ApiCallback bb) {
        List<String> category = Collections.singletonList(BillingClient.BillingCategory.CREDIT.value);
        List<String> productType = Collections.singletonList(BillingClient.ProductType.CONSUMABLE.value);
        List<String> channel = Collections.singletonList(BillingClient.BillingChannel.GOOGLE_PLAY.value);
        List<String> status = Collections.singletonList(BillingClient.BillStatus.ACTIVE.value);
        BillingClient client = getBillingClient();
        client.getBills2(category, productType, channel, status, page, pageSize, bb);
    }

    /**
     * Forwards to verifyBill2, which, like every billing call, runs through
     * BaseManager.callWithRetry.
     */
    public void verifyBill(final long billId, final BillingBillVerificationRequest b, final ApiCallback bb) {
        BillingClient client = getBillingClient();
        client.verifyBill2(billId, b, bb);
    }

    public void getCoupon(String code, final ApiCallback bb) {
        BillingClient client = getBillingClient();
        client.getCoupon2(code, bb);
    }

    /**
     * As with createDevice, the upload client is created here rather than by a getter, and this is
     * the only place in ApiManager where it is constructed.
     */
    public void uploadResource(final ResourceUploadingRequest.ResourceAssociationTypeEnum associationType, final ResourceUploadingRequest.ResourceTypeEnum resourceType, final ApiCallback callback) {
        if (uploadClient == null) {
            uploadClient = new ResourceUploader();
        }
        uploadClient.uploadResource(associationType, resourceType, callback);
    }

    /**
     * Each getter below builds its client on the first call and returns that object until resetAll
     * rebuilds it in place. The billing and inbox constructors read getClientTicket, so they keep
     * the ticket that is current when they are built.
     */
    public final ForumService getConfigClient() {
        if (configClient == null) {
            configClient = new ForumService();
        }
        return configClient;
    }

    public final FeedService getFeedClient() {
        if (feedClient == null) {
            feedClient = new FeedService();
        }
        return feedClient;
    }

    public final InboxClient getInboxClient() {
        if (inboxClient == null) {
            inboxClient = new InboxClient();
        }
        return inboxClient;
    }

    public final InboxService getMessageClient() {
        if (messageClient == null) {
            messageClient = new InboxService();
        }
        return messageClient;
    }

    public final MembershipService getMemberClient() {
        if (memberClient == null) {
            memberClient = new MembershipService();
        }
        return memberClient;
    }

    /**
     * Tickets, the old account and profile edits all reach UserManager through this getter, so it
     * is created here on first need.
     */
    public final UserManager getSessionStore() {
        if (sessionStore == null) {
            sessionStore = new UserManager();
        }
        return sessionStore;
    }

    public final DalbeViaRepository getForumClient() {
        if (forumClient == null) {
            forumClient = new DalbeViaRepository();
        }
        return forumClient;
    }

    public final BillingClient getBillingClient() {
        if (billingClient == null) {
            billingClient = new BillingClient();
        }
        return billingClient;
    }

    public enum PageType {
        TYPE_NONE,
        TYPE_ACTIVITY_PAGE,
        TYPE_MENU_LOGIN,
        TYPE_MENU_JALNENIA,
        TYPE_CENTER_STAR,
        TYPE_FEED_CONTENT,
        TYPE_DALBEVIA_FAB,
        TYPE_DALBEVIA,
        TYPE_MENU_STAR,
        TYPE_MENU_SUBSCRIPTION,
        TYPE_DEEPLINK,
        TYPE_FEED_CORNER_SUPERFAN
    }
}
