/*
 * Debug screen that dumps the forum config and the cloud config as indented "key: value" text,
 * then shows three config images under it. All of this happens only when ForumConfigManager has a
 * forum config; otherwise the screen stays empty. The plain dump is kept in configText so that
 * highlightMatches, called through the key listener, can reset the text before marking a new
 * search query. The static getters give outside classes access to the search field and the config
 * text view.
 */
package mobi.quarador.music.standard.officialApp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;


import quarador.android.a541.R;


import app.config.ForumConfigManager;
import app.official.download.DebugKeyListener;
import app.official.download.OfficialAppImages;

import io.swagger.client.forum.model.ForumConfig;

public final class OfficialDebugActivity extends AppCompatActivity {
    /**
     * Stays empty when there is no forum config. highlightMatches then resets the view to empty
     * text and finds nothing.
     */
    public String configText = "";
    public TextView configTextView;
    public EditText searchEditText;
    public LinearLayout debugLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_debug);
        this.debugLayout = (LinearLayout) findViewById(R.id.llDebug);
        this.configTextView = (TextView) findViewById(R.id.textConfig);
        this.searchEditText = (EditText) findViewById(R.id.etSearch);
        // The listener receives this activity and can reach the search field and text view through
        // the static getters below.
        this.searchEditText.setOnKeyListener(new DebugKeyListener(this));
        if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
            ForumConfig fc = ForumConfigManager.INSTANCE.getForumConfig();
            // Each entry is "    key: value" followed by a blank line. The value goes through
            // formatValue, so nulls print as "null" and multi-line values stay indented.
            StringBuilder sb = new StringBuilder().append("    forumId: ").append(textOrNull(formatValue(fc.getForumId()))).append("\n\n");
            sb = sb.append("    forumName: ").append(textOrNull(formatValue(fc.getForumName()))).append("\n\n");
            sb = sb.append("    artistName: ").append(textOrNull(formatValue(fc.getArtistName()))).append("\n\n");
            sb = sb.append("    artistIconUrl: ").append(textOrNull(formatValue(fc.getArtistIconUrl()))).append("\n\n");
            sb = sb.append("    artistPhotoUrl: ").append(textOrNull(formatValue(fc.getArtistPhotoUrl()))).append("\n\n");
            sb = sb.append("    stickerIconUrl: ").append(textOrNull(formatValue(fc.getStickerIconUrl()))).append("\n\n");
            sb = sb.append("    subscriptionBackgroundImageUrl: ").append(textOrNull(formatValue(fc.getSubscriptionBackgroundImageUrl()))).append("\n\n");
            sb = sb.append("    spotifyBannerImageUrl: ").append(textOrNull(formatValue(fc.getSpotifyBannerImageUrl()))).append("\n\n");
            sb = sb.append("    pubnubPublishKey: ").append(textOrNull(formatValue(fc.getPubnubPublishKey()))).append("\n\n");
            sb = sb.append("    pubnubSubscribeKey: ").append(textOrNull(formatValue(fc.getPubnubSubscribeKey()))).append("\n\n");
            sb = sb.append("    appStoreLink: ").append(textOrNull(formatValue(fc.getAppStoreLink()))).append("\n\n");
            sb = sb.append("    appleAppId: ").append(textOrNull(formatValue(fc.getAppleAppId()))).append("\n\n");
            sb = sb.append("    appStoreClientSecret: ").append(textOrNull(formatValue(fc.getAppStoreClientSecret()))).append("\n\n");
            sb = sb.append("    packageName: ").append(textOrNull(formatValue(fc.getPackageName()))).append("\n\n");
            sb = sb.append("    facebookAppId: ").append(textOrNull(formatValue(fc.getFacebookAppId()))).append("\n\n");
            sb = sb.append("    facebookAppSecret: ").append(textOrNull(formatValue(fc.getFacebookAppSecret()))).append("\n\n");
            sb = sb.append("    facebookAccountKitToken: ").append(textOrNull(formatValue(fc.getFacebookAccountKitToken()))).append("\n\n");
            sb = sb.append("    facebookAccountKitAppSecret: ").append(textOrNull(formatValue(fc.getFacebookAccountKitAppSecret()))).append("\n\n");
            sb = sb.append("    googleClientId: ").append(textOrNull(formatValue(fc.getGoogleClientId()))).append("\n\n");
            sb = sb.append("    googleClientSecret: ").append(textOrNull(formatValue(fc.getGoogleClientSecret()))).append("\n\n");
            sb = sb.append("    facebookNativeAdsExcVideo: ").append(textOrNull(formatValue(fc.getFacebookNativeAdsExcVideo()))).append("\n\n");
            sb = sb.append("    torrobexCrystalId: ").append(textOrNull(formatValue(fc.getTorrobexCrystalId()))).append("\n\n");
            sb = sb.append("    feedSharingLink: ").append(textOrNull(formatValue(fc.getFeedSharingLink()))).append("\n\n");
            sb = sb.append("    contentSharingLink: ").append(textOrNull(formatValue(fc.getContentSharingLink()))).append("\n\n");
            sb = sb.append("    spotifyClientId: ").append(textOrNull(formatValue(fc.getSpotifyClientId()))).append("\n\n");
            // Some entries skip textOrNull. Because that method returns its input unchanged, the
            // output is the same either way.
            sb = sb.append("    stickerBundleUrls: ").append(formatValue(fc.getStickerBundleUrls())).append("\n\n");
            sb = sb.append("    apiBaseUrl: ").append(textOrNull(formatValue(fc.getApiBaseUrl()))).append("\n\n");
            sb = sb.append("    legacyApiBaseUrl: ").append(formatValue(fc.getLegacyApiBaseUrl())).append("\n\n");
            sb = sb.append("    updatedAt: ").append(formatValue(fc.getUpdatedAt())).append("\n\n");
            // This last forum entry has no trailing newline; the cloudConfig block appended next
            // starts with its own blank line.
            sb = sb.append("    goliveEndpointKey: ").append(formatValue(fc.getGoliveEndpointKey()));
            // Every cloud config value is read through ForumConfigManager.INSTANCE.getConfig()
            // again on each line.
            sb.append("\n\n").append("cloudConfig: \n").append("    feed: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getFeed())).append("\n\n");
            sb = sb.append("    promotion: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getPromotion())).append("\n\n");
            sb = sb.append("    video: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getVideo())).append("\n\n");
            sb = sb.append("    version: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getVersion())).append("\n\n");
            sb = sb.append("    heart: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getHeart())).append("\n\n");
            sb = sb.append("    commentInterval: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getCommentInterval())).append("\n\n");
            sb = sb.append("    emoji: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getEmoji())).append("\n\n");
            sb = sb.append("    dalbevia: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getDalbevia())).append("\n\n");
            sb = sb.append("    login: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getLogin())).append("\n\n");
            sb = sb.append("    misc: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getMisc())).append("\n\n");
            sb = sb.append("    notification: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getNotification())).append("\n\n");
            sb = sb.append("    postInterval: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getPostInterval())).append("\n\n");
            sb = sb.append("    store: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getStore())).append("\n\n");
            sb = sb.append("    subscription: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getSubscription())).append("\n\n");
            sb = sb.append("    translation: ").append(formatValue(ForumConfigManager.INSTANCE.getConfig().getTranslation())).append("\n\n");
            // The two legacy entries end with a single newline instead of a blank line, closing
            // the dump.
            sb = sb.append("    legacyAdConfig: ").append(formatValue(fc.getLegacyAdConfig())).append("\n").append("    legacyDynamicConfig: ").append(formatValue(fc.getLegacyDynamicConfig())).append("\n");
            this.configTextView.setText(sb);
            // The unstyled copy is what highlightMatches restores before each search.
            this.configText = sb.toString();
            // Each image gets a fresh ImageView that is filled by OfficialAppImages and appended
            // to debugLayout. The order is subscription background, Spotify banner, then sticker
            // icon.
            ImageView imageView = new ImageView(getBaseContext());
            OfficialAppImages.instance.loadSubscriptionBackground(getBaseContext(), imageView);
            this.debugLayout.addView(imageView);
            imageView = new ImageView(getBaseContext());
            OfficialAppImages.instance.loadSpotifyBanner(getBaseContext(), imageView);
            this.debugLayout.addView(imageView);
            imageView = new ImageView(getBaseContext());
            OfficialAppImages.instance.loadStickerIcon(getBaseContext(), imageView);
            this.debugLayout.addView(imageView);
        }
    }

    // Indents continuation lines so multi-line values stay aligned under their key.
    public final String formatValue(Object value) {
        // Example: "a\nb" becomes "a\n    b". A null value, or a toString result of null, falls
        // through to the literal "null".
        if (value != null) {
            String oldValue = value.toString();
            if (oldValue != null) {
                String text = oldValue.replace("\n", "\n    ");
                if (text != null) {
                    return text;
                }
            }
        }
        return "null";
    }

    /**
     * Returns its argument unchanged in both branches: "null" maps to an equal string, and a null
     * input returns null.
     */
    public final String textOrNull(String text) {
        if ("null".equals(text)) {
            return "null";
        }
        return text;
    }

    public static final EditText getSearchEditText(OfficialDebugActivity activity) {
        return activity.searchEditText;
    }

    public static final TextView getConfigTextView(OfficialDebugActivity activity) {
        return activity.configTextView;
    }

    // Restores the plain config text, then marks every occurrence of the query with a yellow background.
    public static final void highlightMatches(OfficialDebugActivity activity, TextView tv, String query) {
        // Resetting to the plain text clears spans from the previous query. Offsets taken from
        // `tv` below match configText only when `tv` is this config view.
        activity.configTextView.setText(activity.configText);
        String configText = tv.getText().toString();
        // This first search only seeds `start`, so the loop is skipped when there is no match at
        // all.
        int start = configText.indexOf(query, 0);
        SpannableString wordToSpan = new SpannableString(tv.getText());
        int searchFrom = 0;
        // searchFrom moves one character past each match, so overlapping matches are all marked.
        // Example: query "aa" in "aaa" marks offsets 0–2 and 1–3. An empty query matches at every
        // index, adding zero-length spans until searchFrom reaches the text length.
        while (searchFrom < configText.length() && start != -1) {
            start = configText.indexOf(query, searchFrom);
            if (start >= 0) {
                Object backgroundSpan = new BackgroundColorSpan(Color.YELLOW);
                // A span does not grow when text is inserted at its edges.
                wordToSpan.setSpan(backgroundSpan, start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The view is re-set after every span, and each call shows all spans added so far,
                // so the final display holds every match.
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
                searchFrom = start + 1;
            } else {
                // No further match from searchFrom, so the search ends here.
                return;
            }
        }
    }
}
