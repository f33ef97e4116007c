/*
 * Opens WebViewActivityNew with the FAQ link as its url extra. It checks that the web view loads
 * that link under the help title and stays hidden while the page loads. It then checks that the
 * view shows and the progress bar hides once the page-finished callback fires.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quarador.android.a541.R;

/** The help page as the drawer's help item opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityNewTest extends ScreenTestBase {

    @Test
    public void theHelpItemLoadsTheFaqUnderTheHelpTitle() {
        String faq = RuntimeEnvironment.getApplication().getString(R.string.FaqLink);
        WebViewActivityNew activity = Robolectric.buildActivity(WebViewActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivityNew.class).putExtra("url", faq))
                .setup().get();

        assertEquals(faq, shadowOf(activity.mWebView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.MenuHelp),
                ((TextView) activity.findViewById(R.id.backpress_pagename)).getText().toString());
        // Before the page has finished, the web view is hidden.
        assertEquals(View.GONE, activity.mWebView.getVisibility());

        // Robolectric fetches no page, so the finish is sent by calling the registered
        // WebViewClient directly.
        shadowOf(activity.mWebView).getWebViewClient().onPageFinished(activity.mWebView, faq);
        assertEquals(View.VISIBLE, activity.mWebView.getVisibility());
        assertEquals(View.GONE, activity.mProgressbar.getVisibility());
    }
}
