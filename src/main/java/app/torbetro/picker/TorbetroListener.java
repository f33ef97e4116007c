package app.torbetro.picker;

import android.content.Context;

import java.io.File;

/**
 * Callback for a chosen torbetro file. RecentTorbetroPicker implements it to record history.
 */
public interface TorbetroListener {

    void onTorbetroSelected(Context context, File file);

}
