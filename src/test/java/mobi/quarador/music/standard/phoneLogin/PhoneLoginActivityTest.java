/*
 * Runs the phone sign-in screens against the test backend's SMS outbox. `numberSent` types a
 * number and waits for the code page. `lastPin` takes the code the backend sent, and each test
 * then submits a right or wrong code, presses back, or asks for a voice call. `until` lets the
 * main looper run while background requests finish. The last tests check number validation and the
 * region guessed from the last location fix. For that they use a geocoder shadow that records
 * which thread called it.
 */
package mobi.quarador.music.standard.phoneLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import api.callback.BackendTest;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a541.R;

/** The phone sign-in screens as PhoneLoginFlow opens them: number, pin by SMS or voice call, then the profile. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest extends BackendTest {
    /**
     * The number as a user types it, and the same number in E.164 form, which is how the backend
     * keys its outbox.
     */
    static final String TYPED = "+1 650 555 0100";
    static final String E164 = "+16505550100";

    /**
     * Polls up to 300 times. Each round advances the main looper by 100 ms of scheduled time and
     * sleeps 10 ms of real time, so background threads can reply. That is about 3 s of real
     * waiting before the assertion fails.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("no answer in time", condition.getAsBoolean());
    }

    static String lastPin() {
        // Takes the first run of six digits in the last message to the E.164 number, and fails if
        // there is none.
        Matcher pin = Pattern.compile("(\\d{6})").matcher(server.getStore().lastSms(E164));
        assertTrue(pin.find());
        return pin.group(1);
    }

    /** Types the number and waits for the code page the sent SMS leads to. */
    static PhoneLoginActivity numberSent() throws InterruptedException {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // `clickNext` validates the typed number and asks the backend to send the code. The code
        // page appears only after that answer.
        activity.numberInputFragment.etPhoneNumber.setText(TYPED);
        activity.numberInputFragment.clickNext();
        until(() -> activity.step == PhoneLoginActivity.PageStep.codeInput);
        return activity;
    }

    @Test
    public void smsPinCodeSignsInAndReturnsOk() throws Exception {
        PhoneLoginActivity activity = numberSent();
        // The activity keeps the national digits without the country code, alongside the E.164
        // form.
        assertEquals("6505550100", activity.getPhoneNumber());
        assertEquals(E164, activity.getE164());

        activity.onCodeSubmitted(lastPin());

        // A right code ends with the activity finishing and returning RESULT_OK.
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backOnTheCodePageReturnsToTheNumber() throws Exception {
        PhoneLoginActivity activity = numberSent();

        // Back is sent as a down and then an up event, as a key press arrives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // On the code page, back goes to the number page instead of closing the screen.
        assertEquals(PhoneLoginActivity.PageStep.numberInput, activity.step);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aVoiceCallPinSignsInToo() throws Exception {
        PhoneLoginActivity activity = numberSent();
        // Counts the messages sent so far, so the voice-call code can be told apart from the first
        // SMS.
        int sent = server.getStore().smsOutbox.get(E164).size();
        // The voice call is requested in two steps, first "did not get the code" and then the
        // call.
        activity.onDidNotGetCodeRequested();
        activity.onVoiceCallRequested();
        // The backend records the voice-call code in the same outbox, so `lastPin` reads it from
        // there.
        until(() -> server.getStore().smsOutbox.get(E164).size() > sent);

        activity.onCodeSubmitted(lastPin());

        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aWrongPinReturnsToTheCodePageWithTheWrongCodeMessage() throws Exception {
        PhoneLoginActivity activity = numberSent();
        // Picks whichever of 000000 and 111111 differs from the real code, so the submission is
        // always wrong.
        String wrong = lastPin().equals("000000") ? "111111" : "000000";

        activity.onCodeSubmitted(wrong);

        // The title can be null while the code fragment is being recreated, so it is checked
        // before its text is read.
        until(() -> activity.step == PhoneLoginActivity.PageStep.codeInput
                && activity.confirmationCodeFragment.tvTitle != null
                && activity.confirmationCodeFragment.tvTitle.getText().toString()
                        .startsWith(SysApplication.instance.getString(R.string.SMSCodeWrong)));
        // The wrong-code text goes into the page title, not into the activity's last error
        // message.
        assertEquals("", activity.getLastErrorMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongPinAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        // Keeps the controller so the screen can be taken through pause, stop and destroy later.
        ActivityController<PhoneLoginActivity> screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        PhoneLoginActivity activity = screen.get();
        activity.numberInputFragment.etPhoneNumber.setText(TYPED);
        activity.numberInputFragment.clickNext();
        until(() -> activity.step == PhoneLoginActivity.PageStep.codeInput);
        activity.onCodeSubmitted(lastPin().equals("000000") ? "111111" : "000000");
        // Lets the wrong-code request begin before the screen closes, so its answer arrives
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        screen.pause().stop().destroy();

        // The late answer to the closed screen must leave the step where it was and must not
        // throw.
        until(() -> activity.step == PhoneLoginActivity.PageStep.codeInput);
    }

    @Test
    public void numberValidationNeedsAFullNumberForTheRegion() {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        PhoneLoginNumberInputFragment input = activity.numberInputFragment;

        // "44" alone is not a full number, and the region code then reads GB.
        assertFalse(input.isValidNumber("44"));
        assertEquals("GB", input.regionCode);
        // A national GB number in spaced form passes, and the fragment stores it in E.164 form.
        assertTrue(input.isValidNumber("020 7946 0018"));
        assertEquals("+442079460018", input.e164Number);
        // A country code with too few digits fails. So do an empty string and text with no digits.
        assertFalse(input.isValidNumber("+1 555"));
        assertFalse(input.isValidNumber(""));
        assertFalse(input.isValidNumber("phone-number"));
    }

    @Test
    @Config(shadows = UkGeocoder.class)
    public void theLastFixIsLookedUpOffTheMainThreadAndPicksItsCountry() throws Exception {
        // A new GPS location is at latitude and longitude zero. The shadow geocoder answers GB for
        // any place.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PhoneLoginNumberInputFragment input = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get().numberInputFragment;

        // The country found from the fix becomes the +44 prefix in the number field.
        until(() -> input.etPhoneNumber.getText().toString().equals("+44"));
        // The geocoder must have been called off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), UkGeocoder.caller);
    }

    /** A geocoder that finds the fix in the United Kingdom and notes the thread that asked. */
    @Implements(Geocoder.class)
    public static class UkGeocoder {
        /**
         * Written on the worker thread that calls the geocoder and read on the test thread, hence
         * volatile.
         */
        static volatile Thread caller;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Notes the calling thread, then returns a single UK address with country code GB
            // whatever the coordinates.
            caller = Thread.currentThread();
            Address address = new Address(Locale.UK);
            address.setCountryCode("GB");
            return Collections.singletonList(address);
        }
    }
}
