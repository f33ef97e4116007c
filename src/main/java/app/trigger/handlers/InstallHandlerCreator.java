/*
 * Parcelable creator that rebuilds an InstallHandler through its Parcel constructor and allocates
 * typed InstallHandler arrays.
 */
package app.trigger.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.in2wow.sdk.triggerresponse.handlers.InstallHandler;

public final class InstallHandlerCreator implements Parcelable.Creator {
   @Override
   public InstallHandler createFromParcel(Parcel parcel) {
      return new InstallHandler(parcel);
   }

   @Override
   public InstallHandler[] newArray(int size) {
      return new InstallHandler[size];
   }
}
