/*
 * Keeps a hearts balance in default SharedPreferences under the key "Hearts" as a decimal string,
 * and exposes it as LiveData text truncated to a whole number. The constructor seeds the LiveData
 * from storage, setHearts writes and re-posts, and the getters read storage afresh on each call.
 */
package app.fan.upload;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.math.BigDecimal;

public class HeartsViewModel extends AndroidViewModel {
    public MutableLiveData<String> heartsLiveData;
    public Context context;

    public HeartsViewModel(@NonNull Application application) {
        super(application);
        context = application.getApplicationContext();
        if (heartsLiveData == null) {
            heartsLiveData = new MutableLiveData<>();
            // E.g. a stored "12.9" shows as "12", because ROUND_DOWN truncates toward zero; a
            // missing key reads as "0".
            heartsLiveData.setValue(new BigDecimal(PreferenceManager.getDefaultSharedPreferences(context).getString("Hearts", "0"))
                    .setScale(0, BigDecimal.ROUND_DOWN).toString());

        }
    }

    public void setHearts(double hearts) {
        // Negative amounts are ignored, so nothing is stored or posted; commit() writes
        // synchronously before the text is posted.
        if (hearts >= 0) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("Hearts", Double.toString(hearts)).commit();
            heartsLiveData.postValue(new BigDecimal(Double.toString(hearts)).setScale(0, BigDecimal.ROUND_DOWN).toString());
        }
    }

    public LiveData<String> getHeartsLiveData() {
        return heartsLiveData;
    }

    public BigDecimal getHeartsValue() {
        return new BigDecimal(PreferenceManager.getDefaultSharedPreferences(context).getString("Hearts", "0"));
    }

    public String getHeartsText() {
        return new BigDecimal(PreferenceManager.getDefaultSharedPreferences(context).getString("Hearts", "0"))
                .setScale(0, BigDecimal.ROUND_DOWN).toString();
    }
}
