/*
 * Parcelable creator that rebuilds a RedirectHandler through its Parcel constructor and allocates
 * typed RedirectHandler arrays for unparceling.
 */
package app.trigger.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.in2wow.sdk.triggerresponse.handlers.RedirectHandler;

public final class RedirectHandlerCreator implements Parcelable.Creator {
   @Override
   public RedirectHandler createFromParcel(Parcel parcel) {
      return new RedirectHandler(parcel);
   }

   @Override
   public RedirectHandler[] newArray(int size) {
      return new RedirectHandler[size];
   }
}
