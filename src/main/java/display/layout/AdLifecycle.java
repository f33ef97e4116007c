/*
 * Declares lifecycle hooks named after the Android activity callbacks, plus saving instance state,
 * configuration changes and low memory.
 */
package display.layout;

import android.content.res.Configuration;
import android.os.Bundle;

public interface AdLifecycle {
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onRestart();
    void onSaveInstanceState(Bundle savedInstanceState);
    void onConfigurationChanged(Configuration newConfig);
    void onLowMemory();
}
