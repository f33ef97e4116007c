/*
 * Connects ActionHolder's view fields to the row layout and attaches click listeners to three of
 * its views. Every lookup is a required one, so a layout missing any of these ids, or holding a
 * view of another type, fails while the holder is being built.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.dalbevia.listener.InboxItemClick;

import quarador.android.a541.R;


public class ActionHolder_ViewBinding implements Unbinder {

    @UiThread
    public ActionHolder_ViewBinding(ActionHolder target, View source) {
        target.itemRow = Utils.findRequiredViewAsType(source, R.id.item_row, "field 'itemRow'", LinearLayout.class);
        target.fanIconView = Utils.findRequiredViewAsType(source, R.id.source_user_icon, "field 'fanIconView'", ImageView.class);
        target.subIconView = Utils.findRequiredViewAsType(source, R.id.source_user_sub_icon, "field 'subIconView'", ImageView.class);
        target.tvDebug = Utils.findRequiredViewAsType(source, R.id.tvDebug, "field 'tvDebug'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.event, "field 'eventTextView' and method 'onClick'");
        target.eventTextView = Utils.castView(view, R.id.event, "field 'eventTextView'", TextView.class);
        // The message text, thumbnail and portrait layout each get their own InboxItemClick made
        // from this binding and the holder. These three ids are the cases ActionHolder.onClick
        // switches on.
        view.setOnClickListener(new InboxItemClick(this, target));
        view = Utils.findRequiredView(source, R.id.notzz_thumbnail, "field 'notzzImageView' and method 'onClick'");
        target.notzzImageView = Utils.castView(view, R.id.notzz_thumbnail, "field 'notzzImageView'", ImageView.class);
        view.setOnClickListener(new InboxItemClick(this, target));
        // The portrait layout has no field in the holder; it is looked up only to receive a
        // listener.
        view = Utils.findRequiredView(source, R.id.source_user_layout, "method 'onClick'");
        view.setOnClickListener(new InboxItemClick(this, target));
    }

    @Override
    public void unbind() {
    }
}
