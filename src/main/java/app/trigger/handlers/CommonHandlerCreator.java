/*
 * Parcelable creator that rebuilds a CommonHandler through its Parcel constructor and allocates
 * typed CommonHandler arrays.
 */
package app.trigger.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.in2wow.sdk.triggerresponse.handlers.CommonHandler;

public final class CommonHandlerCreator implements Parcelable.Creator {
   @Override
   public CommonHandler createFromParcel(Parcel parcel) {
      return new CommonHandler(parcel);
   }

   @Override
   public CommonHandler[] newArray(int size) {
      return new CommonHandler[size];
   }
}
