/*
 * Handles the city list response for the address form. It logs the result together with the
 * received map and hides the province progress view. On success it copies the map into the
 * fragment's city map and fills the province spinner from the map's keys. On failure it shows a
 * generic error toast using the fragment's context.
 */
package app.redemption.ui;

import java.util.LinkedHashMap;
import java.util.Set;

import app.session.AppHelper;

import quarador.android.a541.R;

import app.log.Logger;

public final class CityListCallback extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function5<Object, Object, Object, Object, Object, Object> {

  public final AddressFragment fragment;

  @Override
  public Object invoke(Object result, Object data, Object httpStatusCode, Object errorCode, Object errorMessage) {
    // Cast before any check, so data must be a LinkedHashMap or null. A null map only logs as
    // "null", but the success branch would throw on keySet.
    LinkedHashMap dataMap = (LinkedHashMap) data;
    String stringBuilder = "callApiGetCities - result: "
        + ((Boolean) result).booleanValue()
        + ", httpStatusCode: "
        + ((Number) httpStatusCode).intValue()
        + ", errorCode: "
        + ((Number) errorCode).intValue()
        + ", errorMessage: "
        + ((String) errorMessage)
        + ", \n "
        + dataMap;
    Object[] objArr = new Object[0];
    Logger.FOREST.debug(stringBuilder, objArr);
    AddressFragment.getProvinceProgress(fragment).setVisibility(8);
    if (((Boolean) result).booleanValue()) {
      AddressFragment addressFragment = fragment;
      AddressFragment.copyMapOf(addressFragment, dataMap, AddressFragment.getCityMap(addressFragment));
      AddressFragment addressFragment2 = fragment;
      // A LinkedHashMap's key set iterates in insertion order, so the spinner receives keys in the
      // order the map was filled.
      Set keys = dataMap.keySet();
      AddressFragment.populateSpinnerOf(addressFragment2, keys, AddressFragment.getProvinces(fragment),
          AddressFragment.getProvinceAdapter(fragment), AddressFragment.getProvinceSpinner(fragment));
      return kotlin.Unit.INSTANCE;
    } else {
      AppHelper.makeToastFromResource(fragment.getContext(), R.string.Oops, 0).show();
      return kotlin.Unit.INSTANCE;
    }
  }

  public CityListCallback(AddressFragment addressFragment) {
    super(5);
    fragment = addressFragment;
  }
}
