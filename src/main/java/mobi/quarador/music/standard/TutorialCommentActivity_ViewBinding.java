/*
 * Binds TutorialCommentActivity's fields from its layout through butterknife's Utils. Construction
 * throws when a required id is missing or its view has an unexpected class. No click listeners are
 * attached, and unbind is empty, so the fields stay set after unbinding.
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

public class TutorialCommentActivity_ViewBinding implements Unbinder {
    @UiThread
    public TutorialCommentActivity_ViewBinding(TutorialCommentActivity target, View source) {
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);

        target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);

        target.header = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header'", ViewGroup.class);

        // The video container here uses comment_video_layout, a different id from the video_layout
        // that TutorialActivity binds to a field of the same name.
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.comment_video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);

        target.zoomSwitch = Utils.findRequiredViewAsType(source, R.id.zoom_switch, "field 'zoomSwitch'", ImageView.class);

        // Stored as a plain View, so video_stub may be of any view class.
        target.videoStub = Utils.findRequiredView(source, R.id.video_stub, "field 'videoStub'");

        // Views without a field are still looked up so that a missing view fails here
        Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootViewLayout'", RelativeLayout.class);

        Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);

        target.vCommentFooter = Utils.findRequiredView(source, R.id.vCommentFooter, "field 'vCommentFooter'");

        // Here comment_layout lands in vFooterInput, while TutorialActivity stores the same id as
        // commentLayout.
        target.vFooterInput = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'vFooterInput'", ConstraintLayout.class);

        target.boostButton = Utils.findRequiredViewAsType(source, R.id.boost_button, "field 'boostButton'", ImageView.class);

        target.myStarCountView = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
        // These three inputs share both their ids and their field names with TutorialActivity's
        // binding.
        target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
        target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'", ImageView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);

        // Bound last; the order has no effect because each lookup stands alone.
        target.tvHeaderStars =  Utils.findRequiredViewAsType(source, R.id.tvHeaderStars, "field 'tvHeaderStars'", TextView.class);
    }

    /**
     * Does nothing, so the fields are not cleared.
     */
    @Override
    public void unbind() {
    }
}
