/*
 * Keeps the set of hidden fan ids in a LiveData and mirrors it to the default shared preferences
 * as a JSON array under the key "hideFans". The constructor loads the set once. hideFan and
 * unhideFan change the current set in place and hand it to saveHiddenFanIds, which posts it and
 * writes the JSON.
 */
package app.fan.upload;

import com.google.gson.Gson;

import android.app.Application;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;
import java.util.Set;


public final class HiddenFansViewModel extends AndroidViewModel {
    public final MutableLiveData<Set<Long>> hiddenFanIds = new MutableLiveData<>();

    public HiddenFansViewModel(Application application) {
        super(application);
        String s;
        if (application != null) {
            s = PreferenceManager
                    .getDefaultSharedPreferences(application)
                    .getString("hideFans", null);

            // A missing or empty string, or JSON that Gson parses to null, leaves the value null,
            // so the next check installs an empty set; getHiddenFanIds relies on that.
            if (!TextUtils.isEmpty(s)) {
                hiddenFanIds.setValue(
                        new Gson().fromJson(s, new LongSetTypeToken().getType()));
            }
            if (hiddenFanIds.getValue() == null) {
                hiddenFanIds.setValue(new HashSet<>());
            }
        } else {
            throw null;
        }
    }

    public final Set<Long> getHiddenFanIds() {
        Set<Long> value = hiddenFanIds.getValue();
        if (value != null) return value;
        throw null;
    }

    public final MutableLiveData<Set<Long>> getHiddenFanIdsLiveData() {
        return hiddenFanIds;
    }

    public final void saveHiddenFanIds(Set<Long> hiddenFanIds) {
        if (hiddenFanIds == null) {
            return;
        }
        // postValue delivers on the main thread later, so getValue can still return the previous
        // set right after a call made off that thread; apply() also writes in the background.
        this.hiddenFanIds.postValue(hiddenFanIds);
        String json = new Gson().toJson(hiddenFanIds);

        PreferenceManager
                .getDefaultSharedPreferences(getApplication())
                .edit()
                .putString("hideFans", json)
                .apply();
    }

    public final void unhideFan(long fanId) {
        if (fanId <= 0L) {
            return;
        }
        Set<Long> hiddenFanIds = kotlin.jvm.internal.TypeIntrinsics.asMutableSet(this.getHiddenFanIds());
        if (hiddenFanIds != null) {
            hiddenFanIds.remove(fanId);
            this.saveHiddenFanIds(hiddenFanIds);
        }
    }

    public final void hideFan(long fanId) {
        if (fanId <= 0L) {
            return;
        }
        // Ids at or below zero are ignored. Example: with {3, 7} hidden, hideFan(5) gives {3, 5,
        // 7}, which is stored as a JSON array.
        Set<Long> hiddenFanIds = kotlin.jvm.internal.TypeIntrinsics.asMutableSet(this.getHiddenFanIds());
        if (hiddenFanIds == null) {
            hiddenFanIds = new HashSet<>();
        }
        hiddenFanIds.add(fanId);
        this.saveHiddenFanIds(hiddenFanIds);
    }
}
