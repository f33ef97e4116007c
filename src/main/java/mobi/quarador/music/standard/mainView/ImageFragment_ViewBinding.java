/*
 * Binds ImageFragment's views. The constructor finds each required view in source by id, stores
 * most of them in the fragment's public fields, and attaches a click listener to six clickable
 * views. Each listener gets both this binding and the target. findRequiredView throws when an id
 * is missing from the layout, so the layout must contain every id used here.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import quarador.android.a541.R;

import app.dalbevia.ui.ImageFragmentClickListenerOne;
import app.dalbevia.ui.ImageFragmentClickListenerTwo;
import app.dalbevia.ui.ImageFragmentClickListenerThree;
import app.dalbevia.ui.ImageFragmentClickListenerFour;
import app.dalbevia.ui.ImageFragmentClickListenerFive;
import app.dalbevia.ui.ImageFragmentClickListenerSix;

public class ImageFragment_ViewBinding implements Unbinder {
  /**
   * Must run on the UI thread. The description strings name the field and method and are used in
   * the error raised when a view is missing or of the wrong type.
   */
  @UiThread
  public ImageFragment_ViewBinding(ImageFragment target, View source) {
    // Reused for each view that needs both a lookup and a listener.
    View view;
    target.vLockMusic = Utils.findRequiredView(source, R.id.vLockMusic, "field 'vLockMusic' and method 'onClick'");
    view = target.vLockMusic;
    view.setOnClickListener(new ImageFragmentClickListenerOne(this,target));
    target.ivLock = Utils.findRequiredView(source, R.id.ivLock, "field 'ivLock'");
    target.tvLock = Utils.findRequiredView(source, R.id.tvLock, "field 'tvLock'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImage'", SimpleDraweeView.class);
    target.tvLyric = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'tvLyric'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSyncSong, "field 'btnSyncSong' and method 'onClick'");
    // btnSyncSong is only checked to be an ImageView; no field keeps it, and only its listener is
    // attached.
    Utils.castView(view, R.id.btnSyncSong, "field 'btnSyncSong'", ImageView.class);
    view.setOnClickListener(new ImageFragmentClickListenerTwo(this,target));
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageView.class);
    view.setOnClickListener(new ImageFragmentClickListenerThree(this,target));
    view = Utils.findRequiredView(source, R.id.btnPlaylist, "field 'btnPlaylist' and method 'onClick'");
    target.btnPlaylist = Utils.castView(view, R.id.btnPlaylist, "field 'btnPlaylist'", ImageView.class);
    view.setOnClickListener(new ImageFragmentClickListenerFour(this,target));
    target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicPB, "field 'musicSeekBar'", SeekBar.class);
    target.tvMusicCurrentTime = Utils.findRequiredViewAsType(source, R.id.music_time, "field 'tvMusicCurrentTime'", TextView.class);
    target.tvMusicTotalTime = Utils.findRequiredViewAsType(source, R.id.music_time_total, "field 'tvMusicTotalTime'", TextView.class);
    target.pbConnecting = Utils.findRequiredViewAsType(source, R.id.pbConnecting, "field 'pbConnecting'", ProgressBar.class);
    // btnNext and btnPrevious get listeners only; the fragment keeps no reference to either view.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
    view.setOnClickListener(new ImageFragmentClickListenerFive(this,target));
    view = Utils.findRequiredView(source, R.id.btnPrevious, "method 'onClick'");
    view.setOnClickListener(new ImageFragmentClickListenerSix(this,target));
  }

  @Override
  public void unbind() {
  }
}
