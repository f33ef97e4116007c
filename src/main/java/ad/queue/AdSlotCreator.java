/*
 * Parcelable creator that rebuilds AdData objects from a Parcel and allocates AdData arrays.
 */
package ad.queue;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSlotCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new AdData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new AdData[size];
	}

}
