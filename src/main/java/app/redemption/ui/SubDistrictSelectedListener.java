/*
 * Reacts to the sub-district spinner, the lowest level of the address cascade in AddressFragment,
 * by updating the postal code field. No selection is remembered, so every event re-runs the
 * refresh.
 */
package app.redemption.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

public final class SubDistrictSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddressFragment fragment;

    public SubDistrictSelectedListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
        app.log.Logger.FOREST.debug("setSubDistrictSelectedListener - position: " + position, new Object[0]);
        // Ignores events until the province, city and district lists all hold more than the
        // placeholder.
        if (position >= 0 && AddressFragment.getProvinces(this.fragment).size() > 1 && AddressFragment.getCities(this.fragment).size() > 1 && AddressFragment.getDistricts(this.fragment).size() > 1) {
            if (position != 0) {
                String selectedSubDistrict = (String) AddressFragment.getSubDistricts(this.fragment).get(position);
                Intrinsics.checkExpressionValueIsNotNull(selectedSubDistrict, "subDistrictList[position]");
                if (!TextUtils.isEmpty(selectedSubDistrict)) {
                    AddressFragment.setFieldErrorOf(this.fragment, false, AddressFragment.getSubDistrictError(this.fragment), AddressFragment.getSubDistrictLayout(this.fragment));
                    // Clears the sub-district error first, then asks the fragment to show the
                    // postal code for this sub-district.
                    AddressFragment.refreshPostalCode(this.fragment, selectedSubDistrict);
                }
            } else {
                // The placeholder at position 0 clears the postal code.
                AddressFragment.getPostalView(this.fragment).setText("");
            }
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
