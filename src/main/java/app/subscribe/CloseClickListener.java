/*
 * Forwards a click on the close view to SubscribeActivity.clickClose. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat taps before doClick is reached.
 */
package app.subscribe;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeActivity_ViewBinding;

public class CloseClickListener extends DebouncingOnClickListener {
    public final SubscribeActivity target;

    public CloseClickListener(SubscribeActivity_ViewBinding binding, SubscribeActivity activity) {
        this.target = activity;
    }

    @Override
    public void doClick(View view) {
        this.target.clickClose(view);
    }
}
