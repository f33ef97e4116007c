/*
 * Sleeps off the main thread for the given number of milliseconds, then calls the listener's
 * onComplete on the main thread. An empty argument list returns false, so no callback is made.
 */
package app.delay;

import android.os.AsyncTask;

public class DelayTask extends AsyncTask<Integer, Void, Boolean> {

    public CompleteListener listener;

    public DelayTask (CompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground (Integer... params) {
        if (params.length == 0) return false;
        try {
            Thread.sleep(params[0]);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // An interrupted sleep still returns true, so the listener fires early rather than not at
        // all.
        return true;
    }

    @Override
    public void onPostExecute (Boolean result) {
        super.onPostExecute(result);
        if (result) {
            listener.onComplete();
        }
    }

    public interface CompleteListener {
        void onComplete ();
    }
}
