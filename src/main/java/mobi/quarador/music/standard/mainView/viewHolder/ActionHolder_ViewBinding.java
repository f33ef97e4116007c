package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.a.c_2;

import quarador.android.a541.R;

import app.music.core.ui.inbox.listener.EventClickListener;
import app.music.core.ui.inbox.listener.NotzzClickListener;
import app.music.core.ui.inbox.listener.SourceUserClickListener;

/**
 * ButterKnife.bind in ActionHolder's constructor finds this class by name. It looks up each view
 * by id and attaches the click listeners.
 */
public class ActionHolder_ViewBinding implements Unbinder {

    @UiThread
    public ActionHolder_ViewBinding(ActionHolder target, View source) {
        target.itemRow = c_2.b(source, R.id.item_row, "field 'itemRow'", LinearLayout.class);
        target.fanIconView = c_2.b(source, R.id.source_user_icon, "field 'fanIconView'", ImageView.class);
        target.subIconView = c_2.b(source, R.id.source_user_sub_icon, "field 'subIconView'", ImageView.class);
        target.tvDebug = c_2.b(source, R.id.tvDebug, "field 'tvDebug'", TextView.class);
        View view;
        // The event text and the thumbnail are both held fields and click targets. The portrait
        // layout is only a click target, so the holder keeps no reference to it.
        view = c_2.a(source, R.id.event, "field 'eventTextView' and method 'onClick'");
        target.eventTextView = c_2.a(view, R.id.event, "field 'eventTextView'", TextView.class);
        view.setOnClickListener(new EventClickListener(this, target));
        view = c_2.a(source, R.id.notzz_thumbnail, "field 'notzzImageView' and method 'onClick'");
        target.notzzImageView = c_2.a(view, R.id.notzz_thumbnail, "field 'notzzImageView'", ImageView.class);
        view.setOnClickListener(new NotzzClickListener(this, target));
        view = c_2.a(source, R.id.source_user_layout, "method 'onClick'");
        view.setOnClickListener(new SourceUserClickListener(this, target));
    }
}
