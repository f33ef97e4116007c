/*
 * Forwards a click on the already-subscribed view to SubscribeActivity.clickAlreadySubscribe.
 * ButterKnife's DebouncingOnClickListener filters rapid repeat taps before doClick runs.
 */
package app.subscribe;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeActivity_ViewBinding;

public class AlreadySubscribedClickListener extends DebouncingOnClickListener {
    public final SubscribeActivity target;

    public AlreadySubscribedClickListener(SubscribeActivity_ViewBinding binding, SubscribeActivity activity) {
        this.target = activity;
    }

    @Override
    public void doClick(View view) {
        this.target.clickAlreadySubscribe(view);
    }
}
