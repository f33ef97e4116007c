/*
 * Reacts to the city spinner in a province, city, district, sub-district address cascade. The
 * lists, adapters, spinners and remembered selections for that cascade live in AddressFragment.
 * Choosing the placeholder clears the city and everything below it. Choosing a new city clears the
 * lower levels, remembers the city and asks the fragment to fetch that city's districts.
 */
package app.redemption.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

public final class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddressFragment fragment;

    public CitySelectedListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears the remembered district, the postal code field and the sub-district spinner. The
     * district spinner and the remembered city are left for the caller to reset.
     */
    public final void resetCity() {
        AddressFragment.setLastDistrict(this.fragment, "");
        AddressFragment.getPostalView(this.fragment).setText("");
        AddressFragment addressFragment = this.fragment;
        AddressFragment.resetSpinnerOf(addressFragment, AddressFragment.getSubDistricts(addressFragment), AddressFragment.getSubDistrictAdapter(this.fragment), AddressFragment.getSubDistrictSpinner(this.fragment));
    }

    public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
        String str = "setCitySelectedListener - position: ";
        app.log.Logger.FOREST.debug(str + position + ", before selected: " + AddressFragment.getLastCity(this.fragment), new Object[0]);
        // Ignores events until both the province and city lists hold more than the placeholder.
        // For example, a city list holding just the empty entry has size 1 and is skipped.
        if (position >= 0 && AddressFragment.getProvinces(this.fragment).size() > 1 && AddressFragment.getCities(this.fragment).size() > 1) {
            // position 0 is the empty placeholder entry
            if (position == 0) {
                resetCity();
                AddressFragment.setLastCity(this.fragment, "");
                AddressFragment addressFragment = this.fragment;
                AddressFragment.resetSpinnerOf(addressFragment, AddressFragment.getDistricts(addressFragment), AddressFragment.getDistrictAdapter(this.fragment), AddressFragment.getDistrictSpinner(this.fragment));
            } else if (position < AddressFragment.getCities(this.fragment).size()) {
                String selectedCity = (String) AddressFragment.getCities(this.fragment).get(position);
                Intrinsics.checkExpressionValueIsNotNull(selectedCity, "cityList[position]");
                // Re-selecting the remembered city does nothing, so districts are not fetched
                // again for the same city.
                if (!TextUtils.isEmpty(selectedCity) && !Intrinsics.areEqual(AddressFragment.getLastCity(this.fragment), selectedCity)) {
                    AddressFragment addressFragment2 = this.fragment;
                    AddressFragment.setFieldErrorOf(addressFragment2, false, AddressFragment.getCityError(addressFragment2), AddressFragment.getCityLayout(this.fragment));
                    resetCity();
                    AddressFragment.setLastCity(this.fragment, selectedCity);
                    AddressFragment addressFragment3 = this.fragment;
                    AddressFragment.resetSpinnerOf(addressFragment3, AddressFragment.getDistricts(addressFragment3), AddressFragment.getDistrictAdapter(this.fragment), AddressFragment.getDistrictSpinner(this.fragment));
                    // Runs last, after the district spinner has been emptied and the new city
                    // remembered.
                    AddressFragment.fetchDistricts(this.fragment, selectedCity);
                }
            }
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
