/*
 * Shows a short onError or onSuccess toast with APITest as the context; the result object itself
 * is never shown.
 */
package api.callback;

import android.widget.Toast;

import mobi.quarador.music.api.APITest;

public class ToastCallback implements ApiCallback {
    public final APITest apiTest;
    
    public ToastCallback(APITest apiTest) {
        this.apiTest = apiTest;
    }

    @Override
    public void onError(Object o) {
        Toast.makeText(apiTest, "onError", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object o) {
        Toast.makeText(apiTest, "onSuccess", Toast.LENGTH_SHORT).show();
    }
}
