/* Stand-in for the AVID (IAS) viewability library (not served by any registry): a plain replacement that keeps sessions and the commands published to them, and talks to nobody. */
package com.aldevio.avid.library.torrobex.walking.async;

import android.os.AsyncTask;

import org.json.JSONObject;

public abstract class AvidAsyncTask extends AsyncTask<Object, Void, String> {

    /** Keeps the last published view state. */
    public interface StateProvider {
        JSONObject getPreviousState();

        void setPreviousState(JSONObject state);
    }

    public interface AvidAsyncTaskListener {
        void onTaskCompleted(AvidAsyncTask task);
    }

    public final StateProvider stateProvider;
    public AvidAsyncTaskListener listener;

    public AvidAsyncTask(StateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    public void setListener(AvidAsyncTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public abstract String doInBackground(Object... params);

    @Override
    public void onPostExecute(String result) {
        if (listener != null) {
            listener.onTaskCompleted(this);
        }
    }
}
