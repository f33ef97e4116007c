/*
 * Looks up the reply screen's views in an inflated hierarchy and writes them into fields of
 * DalbeViaReplyActivity, all in one constructor call on the UI thread. Each lookup goes through
 * ButterKnife's Utils, which throws an exception naming the field when an id is missing or the
 * view has the wrong type. The layout must therefore contain every id listed. No listeners are
 * attached, and unbind releases nothing.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Fills the view fields of DalbeViaReplyActivity from the inflated layout. Each field is written
 * directly from this class, so it must stay at least package-private and in this package.
 */
public class DalbeViaReplyActivity_ViewBinding implements Unbinder {
    /**
     * Source is the root searched for every id. Fields are filled in the order written, with no
     * rollback. If comment_recyclerview were absent, rootLayout, mainCoverLayout and
     * mSwipeRefreshLayout would already be set when the exception leaves the constructor, and
     * every later field would stay unset.
     */
    @UiThread
    public DalbeViaReplyActivity_ViewBinding(DalbeViaReplyActivity target, View source) {
        // The quoted text only feeds the error message ButterKnife builds on failure; it plays no
        // part in the lookup itself.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
        target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
        // Looked up only to check that the view is present; the result is not stored.
        Utils.findRequiredViewAsType(source, R.id.vCommentFooter, "field 'commentEditLayout'", LinearLayout.class);

        target.boostButton = Utils.findRequiredViewAsType(source, R.id.boost_button, "field 'boostButton'", ImageView.class);
        target.myStarCountView = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
        target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);

        // The comment_layout view must be a ConstraintLayout, or the cast check fails here as the
        // last step.
        target.vFooterInput = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'vFooterInput'", ConstraintLayout.class);
    }

    /**
     * Leaves every field of the target in place; nothing is cleared here.
     */
    @Override
    public void unbind() {
    }
}
