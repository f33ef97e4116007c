package app.redemption.ui;

import java.util.LinkedHashMap;
import java.util.Set;

import app.session.m_2;

import quarador.android.a541.R;

import app.log.Logger;

public final class CityListCallback extends g.c.b.i_2 implements g.c.a.f_2 {

  public final AddressFragment fragment;

  @Override
  public Object a(Object result, Object data, Object httpStatusCode, Object errorCode, Object errorMessage) {
    // data must be a LinkedHashMap or null; on success a null map throws at keySet.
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
    // The province progress is hidden before branching, for both outcomes.
    AddressFragment.getProvinceProgress(fragment).setVisibility(8);
    if (((Boolean) result).booleanValue()) {
      AddressFragment addressFragment = fragment;
      // The map is copied into the fragment's city map, and its keys fill the province spinner in
      // the map's insertion order.
      AddressFragment.copyMapOf(addressFragment, dataMap, AddressFragment.getCityMap(addressFragment));
      AddressFragment addressFragment2 = fragment;
      Set keys = dataMap.keySet();
      AddressFragment.populateSpinnerOf(addressFragment2, keys, AddressFragment.getProvinces(fragment),
          AddressFragment.getProvinceAdapter(fragment), AddressFragment.getProvinceSpinner(fragment));
      return g.h_2.a;
    } else {
      // A failure leaves the province list unchanged and only shows a toast.
      m_2.a(fragment.getContext(), R.string.Oops, 0).show();
      return g.h_2.a;
    }
  }

  public CityListCallback(AddressFragment addressFragment) {
    // The value passed matches the five parameters a takes.
    super(5);
    fragment = addressFragment;
  }
}
