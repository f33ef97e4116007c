/*
 * Reacts to the district spinner in the address cascade kept in AddressFragment. Choosing the
 * placeholder clears the postal code, the remembered district and the sub-district spinner.
 * Choosing a different district fills the sub-district spinner from the fragment's district map
 * and asks the fragment for that district's postal code.
 */
package app.redemption.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddressFragment fragment;

    public DistrictSelectedListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
        String str = "setDistrictSelectedListener - position: ";
        app.log.Logger.FOREST.debug(str + position + ", before selected: " + AddressFragment.getLastDistrict(this.fragment), new Object[0]);
        // Ignores events until the province, city and district lists all hold more than the
        // placeholder entry.
        if (position >= 0 && AddressFragment.getProvinces(this.fragment).size() > 1 && AddressFragment.getCities(this.fragment).size() > 1 && AddressFragment.getDistricts(this.fragment).size() > 1) {
            if (position == 0) {
                AddressFragment.getPostalView(this.fragment).setText("");
                AddressFragment.setLastDistrict(this.fragment, "");
                AddressFragment addressFragment = this.fragment;
                AddressFragment.resetSpinnerOf(addressFragment, AddressFragment.getSubDistricts(addressFragment), AddressFragment.getSubDistrictAdapter(this.fragment), AddressFragment.getSubDistrictSpinner(this.fragment));
            } else if (position < AddressFragment.getDistricts(this.fragment).size()) {
                String selectedDistrict = (String) AddressFragment.getDistricts(this.fragment).get(position);
                Intrinsics.checkExpressionValueIsNotNull(selectedDistrict, "districtList[position]");
                // Re-selecting the remembered district does nothing, so no postal code lookup is
                // repeated.
                if (!TextUtils.isEmpty(selectedDistrict) && !Intrinsics.areEqual(AddressFragment.getLastDistrict(this.fragment), selectedDistrict)) {
                    AddressFragment addressFragment2 = this.fragment;
                    AddressFragment.setFieldErrorOf(addressFragment2, false, AddressFragment.getDistrictError(addressFragment2), AddressFragment.getDistrictLayout(this.fragment));
                    // The previous district's postal code is cleared first so it does not remain
                    // on screen.
                    AddressFragment.getPostalView(this.fragment).setText("");
                    List list = (List) AddressFragment.getDistrictMap(this.fragment).get(selectedDistrict);
                    // The district is remembered only when the map holds a non-empty sub-district
                    // list for it. Otherwise the remembered district and the sub-district spinner
                    // stay as they were.
                    if (list != null && !list.isEmpty()) {
                        AddressFragment.setLastDistrict(this.fragment, selectedDistrict);
                        AddressFragment addressFragment3 = this.fragment;
                        AddressFragment.populateSpinnerOf(addressFragment3, list, AddressFragment.getSubDistricts(addressFragment3), AddressFragment.getSubDistrictAdapter(this.fragment), AddressFragment.getSubDistrictSpinner(this.fragment));
                    }
                    // Runs in both cases, even when no sub-districts were found.
                    AddressFragment.fetchPostalCode(this.fragment, selectedDistrict);
                }
            }
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
