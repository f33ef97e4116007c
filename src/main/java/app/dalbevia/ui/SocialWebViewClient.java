/*
 * Drives the social web view's loading state and hands some links to other apps. onPageStarted
 * hides the WebView and shows the progress bar. onPageFinished reverses that and, after a
 * reloadPage, clears history and resets reloadPending. shouldOverrideUrlLoading sends Play Store
 * links to the system. It turns matching Instagram intent links and Twitter user links into
 * app-targeted intents, with a web fallback. Any other URL is left for the WebView to load.
 */
package app.dalbevia.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import quarador.android.a541.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.Logger;

/**
 * WebViewClient of the social media web view
 */
public class SocialWebViewClient extends WebViewClient {
    // Variables
    public final SocialWebFragment owner;

    public SocialWebViewClient(SocialWebFragment mFragment) {
        this.owner = mFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.webView.setVisibility(View.VISIBLE);
        // reloadPending is set only by SocialWebFragment.reloadPage, so history is cleared once
        // per reload, after the new page has loaded.
        if (owner.reloadPending) {
            Logger.FOREST.debug("onPageFinished clearWebviewData", new Object[0]);
            view.clearHistory();
            owner.reloadPending = false;
        }
        super.onPageFinished(view, url);
        final ViewParent viewParent = view.getParent();
        // The progress bar is looked up two parents above the WebView. A detached view has no
        // parent, so the lookup is skipped.
        final RelativeLayout mainLayout = (viewParent == null) ? null : (RelativeLayout) view.getParent().getParent();
        final ProgressBar pb = (mainLayout == null) ? null : mainLayout.findViewById(R.id.webView_pb);
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.FOREST.debug("onPageStarted url==" + url, new Object[0]);
        // Hidden while loading; onPageFinished shows it again.
        owner.webView.setVisibility(View.GONE);
        final ViewParent viewParent = view.getParent();
        final RelativeLayout mainLayout = (viewParent == null) ? null : (RelativeLayout) view.getParent().getParent();
        final ProgressBar pb = (mainLayout == null) ? null : mainLayout.findViewById(R.id.webView_pb);
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.FOREST.debug("shouldOverrideUrlLoading - url: " + url, new Object[0]);
        // Store links open in the system handler with NO_HISTORY, so the launched screen is not
        // kept in the back stack. If nothing handles them, the error is only logged. True is
        // returned in both cases, so the WebView never loads these links itself.
        if (url.contains("play.google.com") || url.startsWith("market://")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                owner.activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Logger.FOREST.debug("shouldOverrideUrlLoading - ActivityNotFoundException: " + e, new Object[0]);
            }
            return true;
        }
        if (url.startsWith("intent://instagram.com/")) {
            final String regExp = "^intent://instagram.com/_u/(\\w+)/#Intent;package=com.instagram.android;scheme=https;end$";
            final Matcher matcher = Pattern.compile(regExp).matcher(url.trim());
            if (matcher.find()) {
                final String instagramAccount = matcher.group(1);
                Logger.FOREST.debug("shouldOverrideUrlLoading - instagramAccount: " + instagramAccount, new Object[0]);
                final Intent instagramAccountIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + instagramAccount));
                // Targets the Instagram app; if it is missing, the ActivityNotFoundException leads
                // to the plain https profile link for any handler.
                instagramAccountIntent.setPackage("com.instagram.android");
                try {
                    owner.startActivity(instagramAccountIntent);
                } catch (ActivityNotFoundException e) {
                    Logger.FOREST.debug("shouldOverrideUrlLoading - ActivityNotFoundException: " + e, new Object[0]);
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + instagramAccount));
                    owner.startActivity(appIntent);
                }
                return true;
            }
        }
        if (url.startsWith("twitter://user")) {
            final String regExp = "^twitter://user\\?screen_name=(\\w+)$";
            final Matcher matcher = Pattern.compile(regExp).matcher(url.trim());
            if (matcher.find()) {
                final String twitterAccount = matcher.group(1);
                Logger.FOREST.debug("shouldOverrideUrlLoading - twitterAccount: " + twitterAccount, new Object[0]);
                final Intent twitterAccountIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + twitterAccount));
                twitterAccountIntent.setPackage("com.twitter.android");
                try {
                    owner.startActivity(twitterAccountIntent);
                } catch (ActivityNotFoundException e) {
                    Logger.FOREST.debug("shouldOverrideUrlLoading - ActivityNotFoundException: " + e, new Object[0]);
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + twitterAccount));
                    owner.startActivity(appIntent);
                }
                return true;
            }
        }
        // Returning false lets the WebView load any other URL itself.
        return false;
    }

}
