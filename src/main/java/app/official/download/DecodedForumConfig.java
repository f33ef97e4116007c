/*
 * Builds a ForumConfig whose string fields hold the result of StringUtils.decode. It reads each
 * getter of a source config and passes the value to the matching setter. unwrapValue is the only
 * conversion step, and it maps each input to a decoded string or to "", so decoded fields are
 * never null. A null source, like the no-argument constructor, leaves every field at the
 * ForumConfig default.
 */
package app.official.download;

import app.advertising.StringUtils;

import io.swagger.client.forum.model.ForumConfig;

import java.util.ArrayList;

/**
 * Copy of a ForumConfig with most string fields passed through StringUtils.decode. The Apple, app
 * store and Facebook fields, the legacy configs, updatedAt and TorrobexCrystalId are copied
 * unchanged.
 */
public final class DecodedForumConfig extends ForumConfig {
    /**
     * Null or empty input returns "" without calling decode. If decode throws, the exception is
     * dropped and "" is returned, so one bad field never stops construction. For example, both
     * null and a value that decode rejects give "".
     */
    public final String unwrapValue(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        String decoded;
        try {
            decoded = StringUtils.decode(value);
        } catch (Exception unused) {
            decoded = "";
        }
        return decoded;
    }

    public DecodedForumConfig(ForumConfig forumConfig) {
        if (forumConfig != null) {
            setForumId(unwrapValue(forumConfig.getForumId()));
            setForumName(unwrapValue(forumConfig.getForumName()));
            setArtistName(unwrapValue(forumConfig.getArtistName()));
            setArtistIconUrl(unwrapValue(forumConfig.getArtistIconUrl()));
            setArtistPhotoUrl(unwrapValue(forumConfig.getArtistPhotoUrl()));
            setStickerIconUrl(unwrapValue(forumConfig.getStickerIconUrl()));
            setSubscriptionBackgroundImageUrl(unwrapValue(forumConfig.getSubscriptionBackgroundImageUrl()));
            setSpotifyBannerImageUrl(unwrapValue(forumConfig.getSpotifyBannerImageUrl()));
            setPackageName(unwrapValue(forumConfig.getPackageName()));
            setSpotifyClientId(unwrapValue(forumConfig.getSpotifyClientId()));
            setGoliveEndpointKey(unwrapValue(forumConfig.getGoliveEndpointKey()));
            setApiBaseUrl(unwrapValue(forumConfig.getApiBaseUrl()));
            setLegacyAdConfig(forumConfig.getLegacyAdConfig());
            setLegacyApiBaseUrl(unwrapValue(forumConfig.getLegacyApiBaseUrl()));
            setLegacyCloudConfig(forumConfig.getLegacyCloudConfig());
            setLegacyDynamicConfig(forumConfig.getLegacyDynamicConfig());
            setUpdatedAt(forumConfig.getUpdatedAt());
            setSpotifyClientId(unwrapValue(forumConfig.getSpotifyClientId()));
            Iterable<String> stickerBundleUrls = forumConfig.getStickerBundleUrls();
            // A null sticker list stays null. A present list becomes a new list of the same length
            // with each URL decoded in order, so an undecodable entry becomes "" but keeps its
            // place.
            ArrayList<String> decodedUrls = null;
            if (stickerBundleUrls != null) {
                // collectionSizeOrDefault uses the Iterable's size when it is a Collection and 10
                // otherwise, only as the starting capacity.
                decodedUrls = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(stickerBundleUrls, 10));
                for (String url : stickerBundleUrls) {
                    decodedUrls.add(unwrapValue(url));
                }
            }
            setStickerBundleUrls(decodedUrls);
            setPubnubPublishKey(unwrapValue(forumConfig.getPubnubPublishKey()));
            setPubnubSubscribeKey(unwrapValue(forumConfig.getPubnubSubscribeKey()));
            setFeedSharingLink(unwrapValue(forumConfig.getFeedSharingLink()));
            setContentSharingLink(unwrapValue(forumConfig.getContentSharingLink()));
            setAppleAppId(forumConfig.getAppleAppId());
            setAppStoreLink(forumConfig.getAppStoreLink());
            setAppStoreClientSecret(forumConfig.getAppStoreClientSecret());
            setFacebookAppId(forumConfig.getFacebookAppId());
            setFacebookAppSecret(forumConfig.getFacebookAppSecret());
            setFacebookAccountKitToken(forumConfig.getFacebookAccountKitToken());
            setFacebookAccountKitAppSecret(forumConfig.getFacebookAccountKitAppSecret());
            setFacebookNativeAdsExcVideo(forumConfig.getFacebookNativeAdsExcVideo());
            setTorrobexCrystalId(forumConfig.getTorrobexCrystalId());
        }
    }

    /**
     * Leaves every field at its ForumConfig default, the same result as passing null to the other
     * constructor.
     */
    public DecodedForumConfig() {
    }
}
