/*
 * Binds the no-code page's layout. tvVerifyNumber and tvSend are stored in the target's fields,
 * and all three views, including tvVoiceCall, which is not stored, get their own click listener
 * class holding this binding and the target. ButterKnife.bind in the fragment finds this class by
 * name, and a missing id makes the lookup fail.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a541.R;

import app.phonelogin.listeners.ResendClickListener;
import app.phonelogin.listeners.ResendSubmitListener;
import app.phonelogin.listeners.ResendTapListener;

public class PhoneLoginDidNotGetCodeFragment_ViewBinding  implements Unbinder {
    @UiThread
    public PhoneLoginDidNotGetCodeFragment_ViewBinding(PhoneLoginDidNotGetCodeFragment target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.tvVerifyNumber, "field 'tvVerifyNumber' and method 'onClick'");
        target.tvVerifyNumber = Utils.castView(view, R.id.tvVerifyNumber, "field 'tvVerifyNumber'", TextView.class);
        view.setOnClickListener(new ResendClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
        view.setOnClickListener(new ResendTapListener(this, target));
        view = Utils.findRequiredView(source, R.id.tvVoiceCall, "method 'onClick'");
        view.setOnClickListener(new ResendSubmitListener(this, target));
    }

    @Override
    public void unbind() {
        // this binding holds no references to release
    }
}
