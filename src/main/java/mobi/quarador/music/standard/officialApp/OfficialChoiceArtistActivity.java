/*
 * Shows a web page for choosing an artist, then saves the chosen forum id and opens
 * OfficialDownloadActivity. onCreate enables JavaScript and, on Lollipop and later, mixed content.
 * It installs an ArtistWebViewClient built with this activity and loads a URL made from the
 * environment subdomain plus platform, locale and sub-platform query parameters. handleForumUrl
 * checks navigated URLs against the stored base URL, and the static accessors give outside classes
 * access to the progress bar and to that handler.
 */
package mobi.quarador.music.standard.officialApp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.session.AppHelper;


import quarador.android.a541.R;

import kotlin.text.StringsKt;

import app.official.download.ArtistWebViewClient;

import java.util.Arrays;
import java.util.Locale;

public final class OfficialChoiceArtistActivity extends AppCompatActivity {
    /**
     * Set to true by the first matching URL, so later navigation callbacks cannot launch the
     * download screen a second time.
     */
    public boolean forumHandled;
    /**
     * Holds the base URL without the query string. It is null until onCreate runs, and
     * handleForumUrl compares against it as a prefix.
     */
    public String loadingUrl;
    public ProgressBar progressBar;
    public WebViewClient webViewClient = new ArtistWebViewClient(this);
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_choice_artist);
        this.webView = (WebView) findViewById(R.id.wvChoiceArtist);
        this.progressBar = (ProgressBar) findViewById(R.id.pbChoiceArtist);
        this.webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        this.webView.setWebViewClient(this.webViewClient);
        this.loadingUrl = String.format("https://%s.officialhub.example/officialapp", Arrays.copyOf(new Object[]{AppHelper.getEnv().getSubdomain()}, 1));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder = stringBuilder.append(this.loadingUrl);
        StringBuilder queryBuilder = new StringBuilder();
        // With an en_US locale, the loaded URL becomes
        // ".../officialapp?platform=ANDROID&lang=en_US&subPlatform=" followed by the value
        // AppHelper returns.
        queryBuilder.append("?platform=ANDROID&lang=");
        Locale locale = Locale.getDefault();
        queryBuilder.append(locale.toString());
        queryBuilder.append("&subPlatform=");
        queryBuilder.append(AppHelper.getSubPlatform(getBaseContext()));
        stringBuilder = stringBuilder.append(queryBuilder.toString());
        this.webView.loadUrl(stringBuilder.toString());
    }

    // Once the page navigates to a URL carrying a forumId, stores it and moves on to the download screen.
    public final synchronized void handleForumUrl(String url) {
        String forumId;
        if (url != null) {
            // The method is synchronized, so the check and set of forumHandled happen together and
            // a single URL wins even if calls overlap.
            if (url.startsWith(this.loadingUrl) && url.contains("forumId=") && !this.forumHandled) {
                this.forumHandled = true;
                // Example: "...officialapp?x=1&forumId=42&lang=en" yields "42&lang=en" here, and
                // the lines below cut it to "42". The contains check above guarantees the
                // delimiter exists, so the fallback value is not used.
                forumId = StringsKt.substringAfter(url, "forumId=", url);
                if (forumId.contains("&")) {
                    int delimiterIndex = forumId.indexOf("&");
                    if (delimiterIndex != -1) {
                        forumId = forumId.substring(0, delimiterIndex);
                    }
                }
                AppHelper.setForumId(this, forumId);
                startActivity(new Intent(this, OfficialDownloadActivity.class));
                // Finishing removes this screen, so the back button does not return to the artist
                // picker.
                finish();
            }
        }
    }

    public static final ProgressBar getProgressBar(OfficialChoiceArtistActivity activity) {
        return activity.progressBar;
    }

    /**
     * Forwards to the synchronized handler, so callers get the same single-launch rule.
     */
    public static final void dispatchUrl(OfficialChoiceArtistActivity activity, String url) {
        activity.handleForumUrl(url);
    }
}
