/*
 * Handles the result of a postal code lookup for AddressFragment. On success it stores the
 * returned map in the fragment's postal code map and refreshes the postal code for the currently
 * selected sub-district. On failure it shows an error toast and leaves the map as it was.
 */
package app.redemption.ui;

import app.session.AppHelper;

import quarador.android.a541.R;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegionResultHandler extends Lambda<Unit> implements Function5<Boolean, LinkedHashMap<String, List<String>>, Integer, Integer, String, Unit> {
    public final AddressFragment fragment;

    public RegionResultHandler(AddressFragment fragment) {
        // Arity 5 matches the five invoke parameters.
        super(5);
        this.fragment = fragment;
    }

    public final Unit invoke(Boolean success, LinkedHashMap<String, List<String>> data, Integer httpStatusCode, Integer errorCode, String errorMessage) {
        String str = "callApiGetDistricts - result: ";
        app.log.Logger.FOREST.debug(str + success + ", httpStatusCode: " + httpStatusCode + ", errorCode: " + errorCode + ", errorMessage: " + errorMessage + ", \n " + data, new Object[0]);
        if (success) {
            AddressFragment addressFragment = this.fragment;
            // The map is updated before the refresh, so the refresh reads the new data.
            AddressFragment.copyMapOf(addressFragment, data, AddressFragment.getPostalCodeMap(addressFragment));
            AddressFragment.refreshPostalCode(this.fragment, AddressFragment.getSelectedSubDistrict(this.fragment));
        } else {
            AppHelper.makeToastFromResource(this.fragment.getContext(), R.string.Oops, 0).show();
        }
        return Unit.INSTANCE;
    }
}
