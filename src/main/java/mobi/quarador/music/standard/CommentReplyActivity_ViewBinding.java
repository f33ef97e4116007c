/*
 * Fills eleven CommentReplyActivity fields by looking up views in source by their snake_case ids
 * and casting each to its field's type, all within the constructor.
 */
package mobi.quarador.music.standard;

import android.view.View;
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

import com.refresh.LoadMoreRecyclerView;

import quarador.android.a541.R;

/**
 * Binds the view fields of CommentReplyActivity from the shared comment layout. Without it
 * ButterKnife.bind finds no binding and leaves every field, progressBar first, null.
 */
public class CommentReplyActivity_ViewBinding implements Unbinder {
  /**
   * Runs on the main thread; the binding is complete as soon as the constructor returns.
   */
  @UiThread
  public CommentReplyActivity_ViewBinding(CommentReplyActivity target, View source) {
    // An id missing from source, or bound to a view of another type, makes findRequiredViewAsType
    // throw IllegalStateException naming the field. These ids must match the layout inflated into
    // source, and they differ from CommentActivity's ids for the same field names.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reply_recycler_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
    target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootLayout'", FrameLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMyStar'", TextView.class);
    target.ivMyStar = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMyStar'", ImageView.class);
    target.vFooterInput = Utils.findRequiredViewAsType(source, R.id.footer_input, "field 'vFooterInput'", ConstraintLayout.class);
    target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover, "field 'mainCoverLayout'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'editText'", EditText.class);
  }

  /**
   * unbind leaves the fields set; nothing is released here.
   */
  @Override
  public void unbind() {
  }
}
