/*
 * Parcelable creator that rebuilds a ThirdPartyTrackingHanlder through its Parcel constructor and
 * allocates typed ThirdPartyTrackingHanlder arrays for unparceling.
 */
package app.trigger.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.in2wow.sdk.triggerresponse.handlers.ThirdPartyTrackingHanlder;

public final class ThirdPartyTrackingHandlerCreator implements Parcelable.Creator {
   @Override
   public ThirdPartyTrackingHanlder createFromParcel(Parcel parcel) {
      return new ThirdPartyTrackingHanlder(parcel);
   }

   @Override
   public ThirdPartyTrackingHanlder[] newArray(int size) {
      return new ThirdPartyTrackingHanlder[size];
   }
}
