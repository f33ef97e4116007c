/*
 * Reacts to the province spinner at the top of the address cascade kept in AddressFragment. Unlike
 * the lower levels, it needs no fetch, because the cities for a province come from the fragment's
 * city map. Choosing the placeholder, or a province with no cities, clears every lower level.
 * Choosing another province clears them and fills the city spinner.
 */
package app.redemption.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddressFragment fragment;

    public ProvinceSelectedListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears the remembered district and city, the postal code field, and the sub-district and
     * district spinners. The city spinner and the remembered province are left to the caller.
     */
    public final void resetProvince() {
        AddressFragment.setLastDistrict(this.fragment, "");
        AddressFragment.setLastCity(this.fragment, "");
        AddressFragment.getPostalView(this.fragment).setText("");
        AddressFragment addressFragment = this.fragment;
        AddressFragment.resetSpinnerOf(addressFragment, AddressFragment.getSubDistricts(addressFragment), AddressFragment.getSubDistrictAdapter(this.fragment), AddressFragment.getSubDistrictSpinner(this.fragment));
        addressFragment = this.fragment;
        AddressFragment.resetSpinnerOf(addressFragment, AddressFragment.getDistricts(addressFragment), AddressFragment.getDistrictAdapter(this.fragment), AddressFragment.getDistrictSpinner(this.fragment));
    }

    public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
        String str = "setProvinceSelectedListener - position: ";
        app.log.Logger.FOREST.debug(str + position + ", before selected: " + AddressFragment.getLastProvince(this.fragment), new Object[0]);
        // Only the province list needs more than the placeholder here, since this is the first
        // level.
        if (position >= 0 && AddressFragment.getProvinces(this.fragment).size() > 1) {
            // Position 0 is the placeholder, so the province is forgotten and the city spinner is
            // emptied too.
            if (position == 0) {
                resetProvince();
                AddressFragment.setLastProvince(this.fragment, "");
                AddressFragment addressFragment = this.fragment;
                AddressFragment.resetSpinnerOf(addressFragment, AddressFragment.getCities(addressFragment), AddressFragment.getCityAdapter(this.fragment), AddressFragment.getCitySpinner(this.fragment));
            } else if (position < AddressFragment.getProvinces(this.fragment).size()) {
                String selectedProvince = (String) AddressFragment.getProvinces(this.fragment).get(position);
                Intrinsics.checkExpressionValueIsNotNull(selectedProvince, "provinceList[position]");
                // Re-selecting the remembered province changes nothing, so the chosen city and
                // lower levels are kept.
                if (!TextUtils.isEmpty(selectedProvince) && !Intrinsics.areEqual(AddressFragment.getLastProvince(this.fragment), selectedProvince)) {
                    AddressFragment.setFieldErrorOf(this.fragment, false, AddressFragment.getProvinceError(this.fragment), AddressFragment.getProvinceLayout(this.fragment));
                    // Lower levels are cleared before the city spinner is refilled, so no stale
                    // district or postal code survives a province change.
                    resetProvince();
                    List list = (List) AddressFragment.getCityMap(this.fragment).get(selectedProvince);
                    // A province is remembered only when it maps to at least one city. Otherwise
                    // the last province is cleared and the city spinner is reset.
                    if (list != null && !list.isEmpty()) {
                        AddressFragment.setLastProvince(this.fragment, selectedProvince);
                        AddressFragment addressFragment2 = this.fragment;
                        // For example, with provinces "", "P1" and "P2", position 2 picks P2, and
                        // the city spinner gets the list that the city map holds for P2.
                        AddressFragment.populateSpinnerOf(addressFragment2, list, AddressFragment.getCities(addressFragment2), AddressFragment.getCityAdapter(this.fragment), AddressFragment.getCitySpinner(this.fragment));
                    } else {
                        AddressFragment.setLastProvince(this.fragment, "");
                        AddressFragment addressFragment2 = this.fragment;
                        AddressFragment.resetSpinnerOf(addressFragment2, AddressFragment.getCities(addressFragment2), AddressFragment.getCityAdapter(this.fragment), AddressFragment.getCitySpinner(this.fragment));
                    }
                }
            }
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
