/*
 * Looks up BoostHolder's views in the row layout and makes the whole row its click target. Every
 * lookup is required, so a missing id or a view of the wrong type fails when the holder is built.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.dalbevia.listener.BoostItemClick;

import quarador.android.a541.R;


public class BoostHolder_ViewBinding implements Unbinder {

    @UiThread
    public BoostHolder_ViewBinding(BoostHolder target, View source) {
        View view = Utils.findRequiredView(source, R.id.item_row, "field 'itemRow' and method 'onClick'");
        // The holder keeps no field for the row; this only checks the view's type
        LinearLayout itemRow = Utils.castView(view, R.id.item_row, "field 'itemRow'", LinearLayout.class);
        // One BoostItemClick, made from this binding and the holder, serves the whole row. The
        // thumbnail, progress bar and texts get no listener of their own.
        view.setOnClickListener(new BoostItemClick(this, target));
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'",
                ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'",
                TextView.class);
    }

    @Override
    public void unbind() {
    }
}
