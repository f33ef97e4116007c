/*
 * Parcelable creator that rebuilds a CustomHandler through its Parcel constructor and allocates
 * typed CustomHandler arrays.
 */
package app.trigger.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.in2wow.sdk.triggerresponse.handlers.CustomHandler;

public final class CustomHandlerCreator implements Parcelable.Creator {
   @Override
   public CustomHandler createFromParcel(Parcel parcel) {
      return new CustomHandler(parcel);
   }

   @Override
   public CustomHandler[] newArray(int size) {
      return new CustomHandler[size];
   }
}
