/*
 * Drives the overlay's SkipButton and CountdownView by calling onResize with the elapsed
 * milliseconds, then reads the label, text, enabled state and visibility they set.
 */
package app.ad.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import display.layout.ScreenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Overlay job: the skip button counts down and then offers the skip; the time-left label runs out and hides. */
@RunWith(RobolectricTestRunner.class)
public class OverlayCountdownSkipTest {

    @Test
    public void skipButtonCountsDownThenOffersSkip() {
        Context context = RuntimeEnvironment.getApplication();
        SkipButton skip = new SkipButton(context, 5000, ScreenConfig.getInstance(context));
        assertEquals("Skip Ad in 5", skip.label);
        assertFalse(skip.isEnabled());

        // 5000 − 1500 leaves 3500 ms, which is shown rounded up as 4 seconds.
        skip.onResize(1500);
        assertEquals("Skip Ad in 4", skip.label);

        // Once the elapsed time reaches the 5000 ms length, the button is enabled and its label
        // changes.
        skip.onResize(5000);
        assertEquals("Skip Ad \u226b", skip.label);
        assertTrue(skip.isEnabled());

        // once offered, later ticks do not bring the countdown back
        skip.onResize(2000);
        assertEquals("Skip Ad \u226b", skip.label);
    }

    @Test
    public void countdownShowsTimeLeftAndHidesWhenOver() {
        Context context = RuntimeEnvironment.getApplication();
        CountdownView countdown = new CountdownView(context, 125999, 20);

        countdown.onResize(0);
        // 125999 ms leaves 125 whole seconds, shown as 02:05, with the fraction of a second
        // dropped.
        assertEquals("02:05", countdown.text);
        assertEquals(View.VISIBLE, countdown.getVisibility());

        // 126000 ms is past the 125999 ms length, so the view is hidden.
        countdown.onResize(126000);
        assertEquals(View.GONE, countdown.getVisibility());
    }
}
