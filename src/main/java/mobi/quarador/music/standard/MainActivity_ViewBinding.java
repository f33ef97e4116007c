/*
 * Fills MainActivity's view fields from the inflated layout and wires its click handlers, in the
 * form ButterKnife generates. Every lookup goes through Utils.findRequiredView or
 * findRequiredViewAsType, which fail with the quoted description when the id is missing or of the
 * wrong type. Each clickable view gets its own listener object built from this binding and the
 * target. unbind is empty, so fields and listeners stay in place afterwards.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.flurgle.camerakit.CameraView;
import com.google.android.material.appbar.AppBarLayout;

import quarador.android.a541.R;

import app.feed.MainActivityClickForwarder;
import app.feed.MainActivityClickForwarder3;
import app.feed.MainActivityClickForwarder2;
import app.feed.MainActivityClickForwarder4;
import app.feed.MainActivityClickListener;
import app.feed.MainActivityTapListener;

import mobi.quarador.music.standard.util.MultiDirectionSlidingDrawer;

public class MainActivity_ViewBinding implements Unbinder {
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.vHeader = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'vHeader'", ConstraintLayout.class);
    // A view that is both a field and a click target is found once as a plain View, cast to its
    // field type with castView, and then given the listener; the local view variable is reused for
    // each such view.
    View view = Utils.findRequiredView(source, R.id.backpress_image_btn, "field 'btMenu' and method 'onClick'");
    target.btMenu = Utils.castView(view, R.id.backpress_image_btn, "field 'btMenu'", ImageView.class);
    // Each of the four clickable header and badge views gets its own forwarder class instead of
    // one shared listener; what each one calls is decided in that class.
    view.setOnClickListener(new MainActivityClickForwarder(this, target));
    target.tvHeaderStars = Utils.findRequiredViewAsType(source, R.id.tvHeaderStars, "field 'tvHeaderStars'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPromotion, "field 'ivPromotion' and method 'onClick'");
    target.ivPromotion = Utils.castView(view, R.id.ivPromotion, "field 'ivPromotion'", ImageView.class);
    view.setOnClickListener(new MainActivityClickForwarder2(this, target));
    view = Utils.findRequiredView(source, R.id.emoji, "field 'ivEmoji' and method 'onClick'");
    target.ivEmoji = Utils.castView(view, R.id.emoji, "field 'ivEmoji'", ImageView.class);
    view.setOnClickListener(new MainActivityClickForwarder3(this, target));
    view = Utils.findRequiredView(source, R.id.superfan, "field 'ivSuperFanBadge' and method 'onClick'");
    target.ivSuperFanBadge = Utils.castView(view, R.id.superfan, "field 'ivSuperFanBadge'", ImageView.class);
    view.setOnClickListener(new MainActivityClickForwarder4(this, target));
    // The drawer, its handle and its list are separate ids, and all three must be in the layout
    // for the binding to succeed.
    target.playlistDrawer = Utils.findRequiredViewAsType(source, R.id.slidingdraw, "field 'playlistDrawer'", MultiDirectionSlidingDrawer.class);
    target.ivPlaylistHandle = Utils.findRequiredView(source, R.id.handle, "field 'ivPlaylistHandle'");
    target.lvPlaylist = Utils.findRequiredViewAsType(source, R.id.content, "field 'lvPlaylist'", ExpandableListView.class);
    target.viewStatus = Utils.findRequiredView(source, R.id.main_status_view, "field 'viewStatus'");
    target.tabs = Utils.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.main_cover_layout_bg = Utils.findRequiredView(source, R.id.main_cover_layout_bg, "field 'main_cover_layout_bg'");
    target.main_cover_layout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'main_cover_layout'", RelativeLayout.class);
    target.cameraLayout = Utils.findRequiredView(source, R.id.cameraLayout, "field 'cameraLayout'");
    target.camera = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'camera'", CameraView.class);
    // header_layout_left and header_layout_middle are bound only for clicks: they get listeners
    // but no field on the target.
    view = Utils.findRequiredView(source, R.id.header_layout_left, "method 'onClick'");
    view.setOnClickListener(new MainActivityClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.header_layout_middle, "method 'onClick'");
    view.setOnClickListener(new MainActivityTapListener(this, target));
  }

  /**
   * Nothing is released or nulled here, and listeners set in the constructor stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
