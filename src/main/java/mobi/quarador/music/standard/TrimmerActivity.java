/*
 * Checks a video path handed in by the launching intent, then runs a K4LVideoTrimmer on that file
 * and returns the trimmed file as the activity result. onCreate reads the file's duration with
 * MediaMetadataRetriever. A rejected file ends the activity at once with result code 108. For an
 * accepted file the trimmer gets a maximum length that depends on the user type, and it gets this
 * activity as its listener, so the trimmer's callbacks decide how the activity ends: getResult
 * returns RESULT_OK, cancelAction returns RESULT_CANCELED and onError returns 108. The progress
 * dialog exists only between onStart and onStop.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;

import androidx.appcompat.app.AppCompatActivity;

import app.account.login.BoostUtils;
import app.session.AppHelper;

import quarador.android.a541.R;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {
    /**
     * Set only when the file passes the duration check and the layout holds R.id.timeLine; it
     * stays null otherwise.
     */
    public K4LVideoTrimmer videoTrimmer;
    /**
     * Created in onStart and set to null in onStop, so it is null while the activity is stopped;
     * the callbacks check for null before cancelling it.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        Intent extraIntent = getIntent();
        String path = "";

        if (extraIntent != null) {
            // getStringExtra returns null when the extra is absent, so path can be null here as
            // well as empty.
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        }
        // A file without a duration, or with a zero duration, is not a usable video
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean isLegal = false;
        // Any exception from setDataSource or extractMetadata, including one caused by a null or
        // unreadable path, leaves isLegal false.
        try {
            retriever.setDataSource(path);
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null
                    && !retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).equals("0"))
                isLegal = true;
        } catch (Exception e) {
            isLegal = false;
        } finally {
            try {
                // Runs in finally so the retriever is released whether the check succeeds or
                // throws; a failure to release is only logged.
                retriever.release();
            } catch (IOException e) {
                Logger.FOREST.logError(e, "release retriever");
            }
        }

        if(isLegal) {
            Logger.FOREST.debug("video is Legal", new Object[0]);
            videoTrimmer = findViewById(R.id.timeLine);
            if (videoTrimmer != null) {
                // Artist users take their limit from the misc config and everyone else from the
                // dalbevia config; each value goes to setMaxDuration unchanged.
                if (SysApplication.instance.isArtistUser()) {
                    videoTrimmer.setMaxDuration(AppHelper.appConfig.getMisc().getVideoUploadDuration());
                }
                else
                    videoTrimmer.setMaxDuration(AppHelper.appConfig.getDalbevia().getVideoUploadSec());

                videoTrimmer.setOnTrimVideoListener(this);
                videoTrimmer.setOnK4LVideoListener(this);
                videoTrimmer.setVideoURI(Uri.parse(path));
                videoTrimmer.setVideoInformationVisibility(true);
                // Only a warning, and only for artist users. The limit is in seconds and the
                // trimmer duration in milliseconds, so a limit of 60 becomes 60000 and a 90000 ms
                // clip shows ExceedUploadLimit. The L keeps the product in long arithmetic. The
                // trimmer stays open either way.
                if (SysApplication.instance.isArtistUser() && videoTrimmer.getVideoDuration() > AppHelper.appConfig.getMisc().getVideoUploadDuration() * 1000L) {
                    AppHelper.makeToastFromResource(SysApplication.appContext, R.string.ExceedUploadLimit, Toast.LENGTH_SHORT).show();
                }
            }
        }
        else{
            Logger.FOREST.debug("video is NOT Legal", new Object[0]);
            // A result code distinct from the RESULT_CANCELED that cancelAction sends.
            setResult(108);
            finish();
        }
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void getResult(Uri uri) {
        if(progressDialog!=null)
            progressDialog.cancel();
        Intent intent = getIntent();
        // The launching intent is reused, so the result still carries EXTRA_VIDEO_PATH alongside
        // the trimmed file's path.
        intent.putExtra("TRIMMER_VIDEO_PATH", uri.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTrimStarted() {
        // progressDialog is null if this fires outside onStart..onStop;
        // BoostUtils.showDialogSafely receives it as it is.
        BoostUtils.showDialogSafely(progressDialog);
    }

    @Override
    public void cancelAction() {
        if(progressDialog!=null)
            progressDialog.cancel();
        videoTrimmer.destroy();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(final String message) {
        if(progressDialog!=null)
            progressDialog.cancel();
        videoTrimmer.destroy();
        // Ends the same way as a rejected file in onCreate, with result code 108; the message is
        // not used.
        setResult(108);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(progressDialog==null){
            progressDialog=new ProgressDialog(TrimmerActivity.this);
            // Not cancelable, so the user cannot dismiss it during a trim; only getResult,
            // cancelAction or onError close it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(this.getString(R.string.trimming_progress));
        }
    }

    @Override
    public void onStop() {
        if(progressDialog!=null){
            // Dismissed and dropped before super.onStop, so the next onStart builds a fresh
            // dialog.
            progressDialog.dismiss();
            progressDialog=null;
        }
        super.onStop();
    }
}
