/*
 * Handles PubNub subscribe events for the app. A connection status of unexpected disconnect or
 * timeout triggers a reconnect. Incoming messages are parsed as JSON shaped like {message: {type,
 * meta}} and dispatched by type: refreshing the action page, re-syncing the user profile,
 * refetching one feed post, or requesting a forum config update. Any malformed or unrecognised
 * part of a message is logged and the message dropped, and presence events are only logged.
 */
package app.push;

import static app.log.Logger.FOREST;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import api.callback.ApiManager;

import app.account.login.AccountHelper;
import app.account.login.BoostUtils;

import app.config.ForumConfigManager;

import app.deeplink.DeepLinkBean;

import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class PubNubListener extends SubscribeCallback {
    @Override
    public void status(PubNub pubnub, PNStatus status) {
        // Any exception is caught and logged, so this callback does not throw back into the PubNub
        // client.
        try {
            // Unexpected disconnect and timeout are handled the same way. A reconnect is attempted
            // only while the app reports network access.
            if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                FOREST.e("PubNub: PNUnexpectedDisconnectCategory ==> reconnect()");
                if (SysApplication.instance.isNetworkConnected()) {
                    pubnub.reconnect();
                }
            } else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory) {
                FOREST.e("PubNub: PNTimeoutCategory ==> reconnect()");
                if (SysApplication.instance.isNetworkConnected()) {
                    pubnub.reconnect();
                }
            } else {
                String statusText = "PubNub: status:" + status;
                // Every other status category is only logged at verbose level.
                FOREST.verbose(statusText);
            }
        } catch (Exception e) {
            FOREST.logError(e, "PubNub: getActionCallback() status() Exception: ");
        }
    }

    @Override
    public void message(PubNub pubnub, PNMessageResult pnMessageResult) {
        if (pnMessageResult == null) {
            FOREST.e("PubNubAction: PNMessageResult == null");
            return;
        }

        FOREST.d("PubNubAction: message: " + pnMessageResult.getMessage());

        // Only an object payload with an object-valued message field goes on. Every other shape
        // ends at one of the format error logs below.
        JsonElement element = pnMessageResult.getMessage();
        if (element != null && element instanceof JsonObject) {
            JsonElement mObject = element.getAsJsonObject().get("message");
            if (mObject != null && mObject instanceof JsonObject) {
                JsonObject messageObject = mObject.getAsJsonObject();
                JsonElement typeObject = messageObject.get("type");
                // The type must be a JSON string. A number or object here logs a type format
                // error.
                if (typeObject != null && typeObject.isJsonPrimitive() && typeObject.getAsJsonPrimitive().isString()) {
                    // The type string is first mapped to a code, with -1 left for anything
                    // unrecognised so it reaches the default branch. Example:
                    // system:forum-config-notify gives 3.
                    int action = -1;
                    String actionName = typeObject.getAsString();
                    switch (actionName) {
                        case "system:activity-notify": {
                            action = 0;
                            break;
                        }
                        case "system:user-profile-notify": {
                            action = 1;
                            break;
                        }
                        case "system:single-feed-post-notify": {
                            action = 2;
                            break;
                        }
                        case "system:forum-config-notify": {
                            action = 3;
                            break;
                        }
                    }

                    switch (action) {
                        case 0: {
                            FOREST.debug("PubNubAction: doActionPageLoadMore");
                            // Only a meta object whose action field equals UPDATE acts. Any other
                            // value or a missing field logs an unknown action.
                            JsonElement metaObject = messageObject.get("meta");
                            if (metaObject != null && metaObject instanceof JsonObject) {
                                JsonObject metaObj = metaObject.getAsJsonObject();
                                JsonElement behaviorObject = metaObj.get("action");
                                if (behaviorObject != null && behaviorObject.isJsonPrimitive() && behaviorObject.getAsJsonPrimitive().isString()
                                        && "UPDATE".equals(behaviorObject.getAsString())) {
                                    FOREST.debug("PubNubAction: ActionFragment UPDATE");
                                    // Only the first ActionFragment found in MainActivity's
                                    // fragment list is notified, because the loop breaks after it.
                                    List<Fragment> fragments = MainActivity.fragments;
                                    if (fragments != null && fragments.size() > 0) {
                                        for (Fragment fragment : fragments) {
                                            if (fragment instanceof ActionFragment) {
                                                ((ActionFragment) fragment).onNotifyUpdate();
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    FOREST.e("PubNubAction: unknown action");
                                }
                            } else {
                                FOREST.e("PubNubAction: meta format error");
                            }
                            break;
                        }
                        case 1: {
                            FOREST.debug("PubNubAction: syncUserProfile");

                            // Profile sync runs only for a logged-in user. When that login call
                            // succeeds, UserProfileSyncListener posts an UploadHolder event.
                            if (SysApplication.isLoggedIn) {
                                AccountHelper.instance.loginWithListener(new UserProfileSyncListener(this));
                            }
                            break;
                        }
                        case 2: {
                            JsonElement metaObject = messageObject.get("meta");
                            if (metaObject != null && metaObject instanceof JsonObject) {
                                JsonObject metaObj = metaObject.getAsJsonObject();
                                JsonElement deeplinkObject = metaObj.get("deeplink");
                                // The deeplink must be a JSON string, so a numeric or object value
                                // is rejected as a format error.
                                if (deeplinkObject != null && deeplinkObject.isJsonPrimitive() && deeplinkObject.getAsJsonPrimitive().isString()) {
                                    String deeplinkStr = deeplinkObject.getAsString();
                                    // The deeplink must parse and name the feed UI, and its
                                    // elementId is taken as the post id.
                                    DeepLinkBean deeplink = BoostUtils.parseDeeplink(deeplinkStr);
                                    if (deeplink != null && "feed".equals(deeplink.getUi())) {
                                        String postId = deeplink.elementId;
                                        if (!TextUtils.isEmpty(postId)) {
                                            long postIdLong;
                                            try {
                                                // A non-numeric id ends all handling of this message
                                                // through return rather than break.
                                                postIdLong = Long.valueOf(postId);
                                            } catch (NumberFormatException e) {
                                                FOREST.e("PubNubAction: post id format error");
                                                return;
                                            }
                                            // Only a post the view model already holds is
                                            // refetched, so updates for other posts are dropped.
                                            if (SysApplication.instance.getPostViewModel()
                                                    .findPost(postIdLong) != null) {
                                                // When the request succeeds, FeedPostListener swaps
                                                // the fetched post into the view model.
                                                ApiManager.getInstance().getPost(postIdLong,
                                                        new FeedPostListener(this));
                                            } else {
                                                FOREST.e("PubNubAction: oldFeedPost is empty");
                                            }
                                        } else {
                                            FOREST.e("PubNubAction: post id is empty");
                                        }
                                    } else {
                                        FOREST.e("PubNubAction: deep link no feed");
                                    }
                                } else {
                                    FOREST.e("PubNubAction: deep link format error");
                                }
                            } else {
                                FOREST.e("PubNubAction: meta format error");
                            }
                            break;
                        }
                        case 3: {
                            // The forum config is requested again with the stored config's
                            // updatedAt. Without a stored config, nothing happens.
                            if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
                                OfficialDownloadConfigService
                                        .Companion.requestConfigUpdate(SysApplication.shortPackName,
                                        ForumConfigManager.INSTANCE.getForumConfig().getUpdatedAt());
                            }
                            break;
                        }
                        // Reached for code -1, which covers any type outside the four known
                        // strings.
                        default: {
                            FOREST.e("PubNubAction: unknown type");
                        }
                    }
                } else {
                    FOREST.e("PubNubAction: type format error");
                }
            } else {
                FOREST.e("PubNubAction: messageJson format error");
            }
        } else {
            FOREST.e("PubNubAction: pnMessageResult format error");
        }
    }

    @Override
    public void presence(PubNub pubnub, PNPresenceEventResult presence) {
        // Presence events trigger no action, and the event name is logged only for a non-null
        // result.
        if (presence != null) {
            FOREST.debug("PubNubAction: presence:" + presence.getEvent());
        }
    }
}
