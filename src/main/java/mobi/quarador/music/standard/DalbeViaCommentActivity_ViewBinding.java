/*
 * Wires the comment screen's view fields. The constructor looks up each view by resource id inside
 * the given source view and assigns it, cast to the expected widget type, directly to the target
 * activity's fields. Every lookup is required, so the layout must contain all these ids with
 * matching types before the activity can use any field. The binding keeps no references of its
 * own, so unbinding has nothing to clear.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a541.R;

public class DalbeViaCommentActivity_ViewBinding implements Unbinder {
  @UiThread
  public DalbeViaCommentActivity_ViewBinding(DalbeViaCommentActivity target, View source) {
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header'", ViewGroup.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.comment_video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    target.zoomSwitch = Utils.findRequiredViewAsType(source, R.id.zoom_switch, "field 'zoomSwitch'", ImageView.class);
    // videoStub and vCommentFooter are bound as plain View, so any view type under those ids is
    // accepted.
    target.videoStub = Utils.findRequiredView(source, R.id.video_stub, "field 'videoStub'");
    target.rootViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootViewLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.vCommentFooter = Utils.findRequiredView(source, R.id.vCommentFooter, "field 'vCommentFooter'");
    target.vFooterInput = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'vFooterInput'", ConstraintLayout.class);
    target.boostButton = Utils.findRequiredViewAsType(source, R.id.boost_button, "field 'boostButton'", ImageView.class);
    target.myStarCountView = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
    target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
