/*
 * Runs the phone-number entry screen of the phone login. The user picks a country in spFlag and
 * types into etPhoneNumber. isValidNumber, called by refreshNextButton and clickNext, parses the
 * text with libphonenumber and keeps regionCode, parsedNumber and e164Number as shared state. Text
 * under five characters is read as a dial code and moves the spinner; longer text is parsed
 * against that region, and tvNext is enabled only for a valid number. onCreateView preselects a
 * country from the network or device locale, and a background reverse geocode of the newest last
 * known location may replace that choice later. clickNext hands the dial code, the national digits
 * and the E.164 form to the host, which must implement OnNumberInputPageListener.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.account.login.LocationHelper;
import app.comment.adapter.CountryAdapter;
import app.log.Logger;
import app.phonelogin.listeners.CountryCodeSelectedListener;
import app.phonelogin.listeners.PhoneLoginTimer;
import app.phonelogin.listeners.PhoneNumberWatcher;
import app.phonelogin.listeners.SpinnerStateListener;

import butterknife.ButterKnife;

import quarador.android.a541.R;

import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import io.michaelrocks.libphonenumber.android.NumberParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

public class PhoneLoginNumberInputFragment extends Fragment {
    /**
     * Entries of the phone_country_codes array; each must contain a colon, because the segment
     * after the first colon is what indexOfCountryCode and the country auto-selection compare
     * against.
     */
    public String[] countryCodes;
    /**
     * While true, clickNext does nothing even for a valid number.
     */
    public boolean busy = false;
    public CustomSpinner spFlag;
    public EditText etPhoneNumber;
    public TextView tvNext;
    /**
     * Region derived from the last short dial-code input; isValidNumber uses it as the default
     * region when parsing longer input, and it is null until set.
     */
    public String regionCode;
    public PhoneNumberUtil phoneNumberUtil;
    /**
     * Results of the last call that got past libphonenumber's parse; clickNext relies on
     * e164Number having just been refreshed by its own isValidNumber call.
     */
    public Phonenumber.PhoneNumber parsedNumber;
    public String e164Number;
    public boolean pending;
    /**
     * Resend countdown started in onResume; it is kept so that a new timer can replace it and
     * onDestroy can cancel it.
     */
    public CountDownTimer countdownTimer;

    /**
     * Set in onAttach only when the host is a PhoneLoginActivity; onCreate, the country adapter
     * and onResume use it without a null check.
     */
    public PhoneLoginActivity phoneActivity;
    public String dialCode;
    public OnNumberInputPageListener listener;

    public interface OnNumberInputPageListener {
        /*
         * called when user enters the phone number and click the "next"
         */
        void onNumberEntered(String dialCode, String number, String e164Number);
    }

    /**
     * These static helpers only forward to the fragment's field or instance method, giving callers
     * that hold a fragment reference a static entry point.
     */
    public static PhoneLoginActivity getPhoneActivity(PhoneLoginNumberInputFragment fragment) {
        return fragment.phoneActivity;
    }

    public static void showSoftKeyboardOf(PhoneLoginNumberInputFragment fragment) {
        fragment.showSoftKeyboard();
    }

    public static void refreshNextButtonOf(PhoneLoginNumberInputFragment fragment) {
        fragment.refreshNextButton();
    }

    public static boolean isValidNumberOf(PhoneLoginNumberInputFragment fragment, String number) {
        return fragment.isValidNumber(number);
    }

    public static void setNextEnabledOf(PhoneLoginNumberInputFragment fragment, boolean enabled) {
        fragment.setNextEnabled(enabled);
    }

    /**
     * Input under five characters is treated as a dial code and always yields false: "1" gives the
     * main region for country code 1, and the spinner moves to the matching entry if one exists.
     * Longer input is parsed with regionCode as the default region, so a number typed without a
     * leading plus is read in that region. Empty or non-numeric short input such as "+1 6" fails
     * parseInt and returns false, and unparsable long input also returns false.
     */
    public final boolean isValidNumber(@NonNull String number) {
        try {
            Logger.FOREST.debug("input: " + number);
            if (number.length() < 5) {
                regionCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(number));
                Logger.FOREST.debug("utilCountryCode: " + regionCode);
                int index = indexOfCountryCode(regionCode);
                if (index != -1) {
                    spFlag.setSelection(index);
                }
                return false;
            }

            parsedNumber = phoneNumberUtil.parse(number, regionCode);
            boolean isValid = phoneNumberUtil.isValidNumber(parsedNumber);
            // e164Number is overwritten even when isValid is false, while a parse failure leaves
            // parsedNumber and e164Number as they were.
            this.e164Number = phoneNumberUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            Logger.FOREST.debug("country code: " + parsedNumber.getCountryCode() + ", national code: "
                    + parsedNumber.getNationalNumber() + ", e164: " + e164Number + ", isValid: " + isValid);

            return isValid;
        } catch (NumberFormatException ex) {
            Logger.FOREST.logError(ex, "NumberFormatException - ex: ");
            return false;
        } catch (NumberParseException ex) {
            Logger.FOREST.logError(ex, "NumberParseException - ex: ");
            return false;
        }
    }

    /**
     * Acts only when a listener is attached, the current text is valid and busy is false; the
     * validity check also refreshes e164Number, which is passed along unchanged.
     */
    public void clickNext() {
        if (listener != null && isValidNumber(etPhoneNumber.getText().toString()) && !busy) {
            // This strips '+' and spaces, then drops the dial code when the number starts with it.
            // For example, "+1 650 555 0100" with dialCode "1" becomes "16505550100" and then
            // "6505550100".
            String number = etPhoneNumber.getText().toString().replaceAll("\\+", "").replaceAll(" ", "");
            // Only a leading dial code is removed, so a number typed without it is passed with all
            // its digits.
            if (number.startsWith(dialCode)) {
                number = number.substring(dialCode.length());
            }

            listener.onNumberEntered(dialCode, number, e164Number);
        }
    }

    /**
     * Does nothing once the fragment has no activity or when no input method service is returned.
     */
    public final void showSoftKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etPhoneNumber, 0);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // phoneActivity stays null for any other host, but the listener cast below must still
        // succeed or attaching fails with a ClassCastException that names the context.
        if (context instanceof PhoneLoginActivity)
            phoneActivity = (PhoneLoginActivity) context;
        try {
            listener = (OnNumberInputPageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnNumberInputPageListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on onAttach having run first, since phoneActivity is the context handed to
        // libphonenumber.
        phoneNumberUtil = PhoneNumberUtil.createInstance(phoneActivity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.FOREST.debug("onCreateView");
        View view = inflater.inflate(R.layout.phone_login_number_input_fragment, container, false);
        // Fills spFlag, etPhoneNumber and tvNext through the binding, which also wires tvNext's
        // click; everything below needs these fields.
        ButterKnife.bind(this, view);

        countryCodes = getResources().getStringArray(R.array.phone_country_codes);
        spFlag.setAdapter(new CountryAdapter(phoneActivity, countryCodes));

        /**
         * auto select country
         */

        if (LocationHelper.instance == null) {
            LocationHelper.instance = new LocationHelper();
        }
        LocationHelper locationHelper = LocationHelper.instance;
        Context activity = getActivity();
        String countryCode = null;
        // This block never assigns countryCode itself, so the network or locale fallback below
        // always supplies the immediate selection, and only the asynchronous geocode result can
        // change it.
        if (locationHelper.isEnabled()) {
            // newest last known location among the enabled providers
            Location location = null;
            if (locationHelper.isEnabled()) {
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    List<String> providers = null;
                    try {
                        // A SecurityException leaves providers null, which skips the location
                        // lookup entirely.
                        providers = locationManager.getProviders(true);
                    } catch (SecurityException ignored) {
                    }
                    if (providers != null) {
                        List<Location> locations = new ArrayList<>();
                        for (String provider : providers) {
                            Location lastKnown = null;
                            try {
                                lastKnown = locationManager.getLastKnownLocation(provider);
                            } catch (IllegalArgumentException | SecurityException ignored) {
                            }
                            if (lastKnown != null) {
                                locations.add(lastKnown);
                            }
                        }
                        // Keeps the fix with the greatest getTime(): with fixes at 1000 and 5000
                        // ms the second wins, and with no fixes location stays null.
                        long latestTime = -1L;
                        for (Location candidate : locations) {
                            if (candidate.getTime() > latestTime) {
                                latestTime = candidate.getTime();
                                location = candidate;
                            }
                        }
                    }
                }
            }
            // Without a Geocoder backend, reverse lookup is skipped. Only one result is requested,
            // and the first non-null address supplies the country. The lookup can wait on the
            // network, so it runs on a thread of its own while the network or locale country below
            // is selected; the country it finds is selected afterwards on the main thread, while
            // this view is still shown and the field holds no more than the selected dial code.
            if (location != null && Geocoder.isPresent()) {
                // Effectively final copy so that the worker thread's lambda can capture it.
                Location fix = location;
                new Thread(() -> {
                    String found = null;
                    try {
                        List<Address> addresses = locationHelper.createGeocoder(activity)
                                .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (addresses != null) {
                            for (Address address : addresses) {
                                if (address != null) {
                                    // Only the first non-null address is consulted; if its country
                                    // code is null, nothing is selected later.
                                    found = address.getCountryCode();
                                    break;
                                }
                            }
                        }
                    } catch (IOException | NullPointerException | NoSuchMethodError | IllegalArgumentException
                            | IllegalStateException ignored) {
                    }
                    String geoCountry = found;
                    view.post(() -> {
                        if (getView() == view && !TextUtils.isEmpty(geoCountry) && (dialCode == null
                                || etPhoneNumber.getText().toString().equals("+" + dialCode))) {
                            int index = indexOfCountryCode(geoCountry);
                            if (index != -1) {
                                spFlag.setSelection(index);
                            }
                        }
                    });
                }).start();
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            // fall back to the network country, then to the device locale
            String networkCountry = null;
            try {
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // CDMA phones are skipped, and any exception from the telephony service is
                // swallowed so that detection falls through to the locale.
                if (telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountryIso = telephonyManager.getNetworkCountryIso();
                    if (networkCountryIso != null) {
                        // Upper-cased with a fixed locale, so a reported "gb" compares equal to an
                        // upper-case "GB" segment in countryCodes whatever the device language.
                        networkCountry = networkCountryIso.toUpperCase(Locale.US);
                    }
                }
            } catch (Exception ignored) {
            }
            countryCode = networkCountry;
            if (TextUtils.isEmpty(countryCode)) {
                // The locale country may itself be empty; then no entry matches below and the
                // spinner keeps its initial position.
                countryCode = Locale.getDefault().getCountry();
            }
        }
        Logger.FOREST.debug("getCountry - country: " + countryCode);

        // Guards the toString and equals calls below, since an empty string simply matches no
        // entry.
        if (countryCode == null) {
            countryCode = "";
        }

        String country = countryCode.toString();
        Logger.FOREST.debug("autoDetectCountryCode(), locale = " + country);

        // Selects the first entry whose segment after the colon equals the detected country, so
        // "GB" picks the entry whose second segment is "GB"; with no match the selection is
        // unchanged.
        for (int i = 0; i < countryCodes.length; ++i) {
            if (country.equals(countryCodes[i].split(":")[1])) {
                spFlag.setSelection(i);
                break;
            }
        }

        // Listeners are attached only after the automatic selection above has been made.
        spFlag.setOnItemSelectedListener(new CountryCodeSelectedListener(this));
        spFlag.setSpinnerEventsListener(new SpinnerStateListener(this));

        etPhoneNumber.addTextChangedListener(new PhoneNumberWatcher(this));

        // The IME next action is always reported as handled, so the default focus move does not
        // run; it submits only when tvNext is enabled, which is false during the resend countdown.
        etPhoneNumber.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (tvNext.isEnabled())
                    clickNext();
                handled = true;
            }

            return handled;
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops any running resend countdown so that it no longer ticks against this fragment
        // after destruction.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // etPhoneNumber is null before the view exists or after unbind, and then nothing here
        // runs.
        if (etPhoneNumber != null) {
            etPhoneNumber.requestFocus();
            // The keyboard is shown 200 ms later rather than at once, after the focus request.
            etPhoneNumber.postDelayed(this::showSoftKeyboard, 200);

            // With an empty field the button is left as it is. Otherwise a pending resend window
            // of, for example, 30000 ms disables next and starts a countdown ticking every second,
            // replacing any earlier timer so that only one runs.
            if (!TextUtils.isEmpty(etPhoneNumber.getText())) {
                long timeLapseMilli = phoneActivity.getRemainingResendMillis();
                if (timeLapseMilli > 0) {
                    tvNext.setEnabled(false);
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    countdownTimer = new PhoneLoginTimer(this, timeLapseMilli, 1000).start();
                } else {
                    refreshNextButton();
                }
            }
        }
    }

    public final void refreshNextButton() {
        // Resets the label and derives enablement from a fresh validity check, which also updates
        // regionCode, parsedNumber and e164Number as a side effect.
        tvNext.setText(R.string.done);
        setNextEnabled(isValidNumber(etPhoneNumber.getText().toString()));
    }

    /**
     * Enablement and colours change together; the disabled look uses the transparent primary
     * background with black text.
     */
    public final void setNextEnabled(boolean enabled) {
        if (enabled) {
            tvNext.setEnabled(true);
            tvNext.setBackgroundColor(getResources().getColor(R.color.phone_login_primary_color));
            tvNext.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvNext.setEnabled(false);
            tvNext.setBackgroundColor(getResources().getColor(R.color.phone_login_transparent_primary_color));
            tvNext.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /*
     * input - ex: "1", use it as country code, output index of countryCodes
     */
    public final int indexOfCountryCode(String countryCode) {
        // Plus signs and spaces are stripped before matching, so " GB" compares as "GB". The value
        // is matched against the segment after the first colon, and the method returns the first
        // matching index or -1; a null argument throws.
        countryCode = countryCode.replaceAll("\\+", "").replaceAll(" ", "");

        for (int i = 0; i < countryCodes.length; ++i) {
            if (countryCode.equals(countryCodes[i].split(":")[1])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs etPhoneNumber still bound, because its window token is read whenever the fragment has
     * an activity.
     */
    public static void hideSoftKeyboard(PhoneLoginNumberInputFragment fragment) {
        if (fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(fragment.etPhoneNumber.getWindowToken(), 0);
            }
        }
    }
}
