/*
 * Deletes one post in the background and then updates the screen. doInBackground sends the delete
 * for the first id and blocks on a latch until the reply callback has parsed the answer. On
 * success, onPostExecute shows a toast, resets the shared post view model, removes the post and
 * flags the Notzz fragment to reload. In every case it then cancels the progress dialog and
 * finishes the activity.
 */
package app.feed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.advertising.StringUtils;

import app.session.AppHelper;

import quarador.android.a541.R;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

public class DeletePostTask extends AsyncTask<Long, Void, Boolean> {
    public final NotzzSinglePageActivity activity;
    public final ProgressDialog progressDialog;

    public DeletePostTask(NotzzSinglePageActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public Boolean doInBackground(Long... postIds) {
        // A one-element array lets the lambda write the result, since captured locals must be
        // effectively final. The latch of count 1 is released once by the callback.
        final boolean[] deleteSuccess = {false};
        final CountDownLatch replyLatch = new CountDownLatch(1);
        StringUtils.deletePost(postIds[0], s -> {
            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(s);

                    // A missing, null or false "response" means failure, and JSON that cannot be
                    // parsed falls into the catch as failure too.
                    deleteSuccess[0] = !jsonObject.isNull("response") && jsonObject.getBoolean("response");
                } catch (JSONException e) {
                    e.printStackTrace();
                    deleteSuccess[0] = false;
                }
            } else {
                deleteSuccess[0] = false;
            }
            replyLatch.countDown();
        });
        try {
            // The flag is read only after the callback has run, and whatever it has set is
            // returned.
            replyLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted wait reports failure whatever the request later returns.
            return false;
        }


        return deleteSuccess[0];
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (Boolean.TRUE.equals(result)) {
        AppHelper.makeToastFromResource(SysApplication.instance, R.string.DeletedSuccessFully, Toast.LENGTH_SHORT).show();

        SysApplication.instance.getPostViewModel().resetState();
        SysApplication.instance.getPostViewModel().removePost(NotzzSinglePageActivity.getFeedPost(activity));
        NotzzFragment.needReloadNotzzData = true;
        }

        progressDialog.cancel();
        activity.finish();
    }

}
