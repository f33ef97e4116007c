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

import lib.json.JsonMap;
import lib.json.JsonValue;
import lib.pubsub.PubSubClient;
import lib.pubsub.callbacks.SubscribeListener;
import lib.pubsub.enums.StatusCategory;
import lib.pubsub.models.ResultStatus;
import lib.pubsub.models.messages.MessageResult;
import lib.pubsub.models.messages.PresenceResult;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

/**
 * Handles connection status and incoming messages for the subscription client. A message is
 * expected as a JSON object {message: {type, meta}}, where type selects the action.
 */
public final class PubNubListener extends SubscribeListener {
    @Override
    public void onStatus(PubSubClient pubnub, ResultStatus status) {
        try {
            // Unexpected disconnects and timeouts both trigger a reconnect, but only while the
            // device reports a network. Without one, nothing retries here.
            if (status.category == StatusCategory.PNUnexpectedDisconnectCategory) {
                FOREST.e("PubNub: PNUnexpectedDisconnectCategory ==> reconnect()");
                if (SysApplication.instance.isNetworkConnected()) {
                    pubnub.subscriptionManager.reconnect();
                }
            } else if (status.category == StatusCategory.PNTimeoutCategory) {
                FOREST.e("PubNub: PNTimeoutCategory ==> reconnect()");
                if (SysApplication.instance.isNetworkConnected()) {
                    pubnub.subscriptionManager.reconnect();
                }
            } else {
                String statusText = "PubNub: status:" + status;
                FOREST.verbose(statusText);
            }
        } catch (Exception e) {
            // Every exception is caught so a failure in status handling cannot propagate out of
            // onStatus.
            FOREST.logError(e, "PubNub: getActionCallback() status() Exception: ");
        }
    }

    @Override
    public void onMessage(PubSubClient pubnub, MessageResult pnMessageResult) {
        if (pnMessageResult == null) {
            FOREST.e("PubNubAction: PNMessageResult == null");
            return;
        }

        FOREST.d("PubNubAction: message: " + pnMessageResult.message);

        JsonValue element = pnMessageResult.message;
        if (element != null && element instanceof JsonMap) {
            JsonValue mObject = element.asMap().members.get("message");
            if (mObject != null && mObject instanceof JsonMap) {
                JsonMap messageObject = mObject.asMap();
                JsonValue typeObject = messageObject.members.get("type");
                if (typeObject != null && typeObject.asPrimitive().value instanceof String) {
                    // Type strings map to an action code. Matching is exact and case-sensitive,
                    // and an unmatched type keeps -1 and falls to the default branch.
                    int action = -1;
                    String actionName = typeObject.asString();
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
                            // Acts only when meta.action is exactly "UPDATE". Only the first
                            // ActionFragment found is notified.
                            FOREST.debug("PubNubAction: doActionPageLoadMore");
                            JsonValue metaObject = messageObject.members.get("meta");
                            if (metaObject != null && metaObject instanceof JsonMap) {
                                JsonMap metaObj = metaObject.asMap();
                                JsonValue behaviorObject = metaObj.members.get("action");
                                if (behaviorObject != null && behaviorObject.asPrimitive().value instanceof String
                                        && "UPDATE".equals(behaviorObject.asString())) {
                                    FOREST.debug("PubNubAction: ActionFragment UPDATE");
                                    List<Fragment> fragments = MainActivity.fragments;
                                    // A null or empty fragment list skips the update silently.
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

                            // Skipped for guests. For a logged-in user, login runs again and an
                            // update event is posted on success.
                            if (SysApplication.isLoggedIn) {
                                AccountHelper.instance.loginWithListener(new UserProfileSyncListener(this));
                            }
                            break;
                        }
                        case 2: {
                            // The post is identified through a deep link. Only links whose ui is
                            // "feed" are used, and their elementId is taken as the post id.
                            JsonValue metaObject = messageObject.members.get("meta");
                            if (metaObject != null && metaObject instanceof JsonMap) {
                                JsonMap metaObj = metaObject.asMap();
                                JsonValue deeplinkObject = metaObj.members.get("deeplink");
                                if (deeplinkObject != null && deeplinkObject.asPrimitive().value instanceof String) {
                                    String deeplinkStr = deeplinkObject.asString();
                                    DeepLinkBean deeplink = BoostUtils.parseDeeplink(deeplinkStr);
                                    if (deeplink != null && "feed".equals(deeplink.getUi())) {
                                        String postId = deeplink.elementId;
                                        if (!TextUtils.isEmpty(postId)) {
                                            long postIdLong = Long.valueOf(postId);
                                            // Only posts already stored locally are refetched and
                                            // updated. Others are left alone.
                                            if (SysApplication.instance.getSettingsManager()
                                                    .getFeedPost(postIdLong) != null) {
                                                ApiManager.getInstance().getActivity(postIdLong,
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
                            // The download config service is restarted with the stored config's
                            // updatedAt. Without a stored config, nothing happens.
                            if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
                                OfficialDownloadConfigService
                                        .Companion.start(SysApplication.STANDARD_EDITION,
                                        ForumConfigManager.INSTANCE.getForumConfig().getUpdatedAt());
                            }
                            break;
                        }
                        default: {
                            // Reached for any type string not listed above.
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
    public void onPresence(PubSubClient pubnub, PresenceResult presence) {
        // Presence events are only logged.
        if (presence != null) {
            FOREST.debug("PubNubAction: presence:" + presence.event);
        }
    }
}
