package app.fan.upload;

import androidx.lifecycle.MutableLiveData;

/**
 * MutableLiveData that also keeps the last value set or posted, so a caller off the main thread
 * reads what was last posted even before the main thread has delivered it.
 */
public final class LatestValueLiveData<T> extends MutableLiveData<T> {
    public volatile T latest;

    @Override
    public void postValue(T value) {
        latest = value;
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        latest = value;
        super.setValue(value);
    }
}
