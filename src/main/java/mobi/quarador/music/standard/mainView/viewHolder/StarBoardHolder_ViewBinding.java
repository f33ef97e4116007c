/*
 * Binds the StarBoardHolder fields to views in the row layout. Each of the seven lookups throws,
 * naming its field, if the id is missing or the type does not match. No listeners are attached
 * here, because StarBoardHolder sets its own click handler after ButterKnife.bind runs this
 * constructor.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a541.R;

public class StarBoardHolder_ViewBinding implements Unbinder {
    @UiThread
    public StarBoardHolder_ViewBinding(StarBoardHolder target, View source) {
        target.vItem = Utils.findRequiredView(source, R.id.item_layout, "field 'vItem'");
        target.vBoostOption = Utils.findRequiredView(source, R.id.vBoostOptionLayout, "field 'vBoostOption'");
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icon_imageView, "field 'ivIcon'", ImageView.class);
        target.vSubBadge = Utils.findRequiredView(source, R.id.sub_icon, "field 'vSubBadge'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.nickname_textView, "field 'tvName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.score_textView, "field 'tvScore'", TextView.class);
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.star_image_view, "field 'ivStar'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
