/*
 * Looks up each view of the comment screen by id in source and stores it in the matching
 * CommentActivity field, cast to that field's type. The constructor does all the work in one pass,
 * so source must already hold the inflated layout when it runs.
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

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a541.R;

/**
 * Binds the view fields of CommentActivity, which initView binds once the post is known. The
 * screen has no @OnClick methods: its listeners are set in initView.
 */
public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Runs on the main thread, as the annotation marks, since it touches views.
   */
  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    // Each findRequired call throws IllegalStateException, naming the field by the quoted text,
    // when the id is absent from source or the view has another type. A layout change that drops
    // or retypes one of these views therefore fails here instead of later as a null field.
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.vVideoLayout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    target.zoomSwitch = Utils.findRequiredViewAsType(source, R.id.zoomSwitch, "field 'zoomSwitch'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro, "field 'torbetroButton'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendButton'", ImageView.class);
    target.ivMyStar = Utils.findRequiredViewAsType(source, R.id.ivMyStar, "field 'ivMyStar'", ImageView.class);
    target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.tvMyStar, "field 'tvMyStar'", TextView.class);
    target.rootViewLayout = Utils.findRequiredViewAsType(source, R.id.rootViewLayout, "field 'rootViewLayout'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootFrameLayout, "field 'rootLayout'", FrameLayout.class);
    target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.mainCoverLayout, "field 'mainCoverLayout'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'header'", ViewGroup.class);
    // videoStub and vCommentFooter are bound as plain View, so they skip the type check and any
    // view with that id fits.
    target.videoStub = Utils.findRequiredView(source, R.id.videoStub, "field 'videoStub'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout_CommentActivity, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notzz_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    target.vFooterInput = Utils.findRequiredViewAsType(source, R.id.vFooterInput, "field 'vFooterInput'", ConstraintLayout.class);
    target.vCommentFooter = Utils.findRequiredView(source, R.id.vCommentFooter, "field 'vCommentFooter'");
  }

  /**
   * unbind clears no field, so the activity keeps its views after it is called.
   */
  @Override
  public void unbind() {
  }
}
