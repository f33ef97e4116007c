/*
 * Connects SubscribeActivity's view fields and click handlers to the inflated layout, in the form
 * ButterKnife's Unbinder uses. Each view is fetched with ButterKnife's required-view helpers,
 * which throw with the given description when the id is absent. tvLater, tvAlreadySubscribe and
 * btnClose get listener objects holding this binding and the activity.
 */
package mobi.quarador.music.standard.subscribe;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import quarador.android.a541.R;

import app.subscribe.AlreadySubscribedClickListener;
import app.subscribe.CloseClickListener;
import app.subscribe.LaterClickListener;

public class SubscribeActivity_ViewBinding implements Unbinder {

    @UiThread
    public SubscribeActivity_ViewBinding(SubscribeActivity target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvSubscribe = Utils.findRequiredViewAsType(source, R.id.tvSubscribe, "field 'tvSubscribe'", TextView.class);
        // The view is looked up once as a plain View, so the same reference serves both the cast
        // field and the click listener.
        View view = Utils.findRequiredView(source, R.id.tvLater, "field 'tvLater' and method 'clickLater'");
        target.tvLater = Utils.castView(view, R.id.tvLater, "field 'tvLater'", TextView.class);
        view.setOnClickListener(new LaterClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tvAlreadySubscribe, "field 'tvAlreadySubscribe' and method 'clickAlreadySubscribe'");
        target.tvAlreadySubscribe = Utils.castView(view, R.id.tvAlreadySubscribe, "field 'tvAlreadySubscribe'", TextView.class);
        view.setOnClickListener(new AlreadySubscribedClickListener(this, target));
        // btnClose is not stored in any field; only its click listener is set.
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'clickClose'");
        view.setOnClickListener(new CloseClickListener(this, target));
    }

    /**
     * Does nothing, so the fields and listeners stay set after unbinding.
     */
    @Override
    public void unbind() {
    }
}
