/*
 * Handles the result of a district lookup for AddressFragment. It hides the district progress view
 * in every case. On success it stores the returned district-to-sub-district map and fills the
 * district spinner with the map's keys. On failure it shows an error toast.
 */
package app.redemption.ui;

import app.session.AppHelper;

import quarador.android.a541.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DistrictsResultHandler extends Lambda<Unit> implements Function5<Boolean, LinkedHashMap<String, List<String>>, Integer, Integer, String, Unit> {
    public final AddressFragment fragment;

    public DistrictsResultHandler(AddressFragment fragment) {
        // Declares an arity of 5 to match the five invoke parameters.
        super(5);
        this.fragment = fragment;
    }

    public final Unit invoke(Boolean success, LinkedHashMap<String, List<String>> data, Integer httpStatusCode, Integer errorCode, String errorMessage) {
        String str2 = "callApiGetDistricts - result: ";
        app.log.Logger.FOREST.debug(str2 + success + ", httpStatusCode: " + httpStatusCode + ", errorCode: " + errorCode + ", errorMessage: " + errorMessage + ", \n " + data, new Object[0]);
        // 8 is View.GONE, and the progress view is hidden whatever the outcome.
        AddressFragment.getDistrictProgress(this.fragment).setVisibility(8);
        if (success) {
            AddressFragment addressFragment = this.fragment;
            // The copy lets the district listener later look up sub-districts by district name.
            AddressFragment.copyMapOf(addressFragment, data, AddressFragment.getDistrictMap(addressFragment));
            AddressFragment addressFragment2 = this.fragment;
            Set keys = data.keySet();
            Intrinsics.checkExpressionValueIsNotNull(keys, "data.keys");
            // The keys keep the LinkedHashMap insertion order, so districts appear in the order
            // the data supplied them.
            AddressFragment.populateSpinnerOf(addressFragment2, keys, AddressFragment.getDistricts(this.fragment), AddressFragment.getDistrictAdapter(this.fragment), AddressFragment.getDistrictSpinner(this.fragment));
        } else {
            AppHelper.makeToastFromResource(this.fragment.getContext(), R.string.Oops, 0).show();
        }
        return Unit.INSTANCE;
    }
}
