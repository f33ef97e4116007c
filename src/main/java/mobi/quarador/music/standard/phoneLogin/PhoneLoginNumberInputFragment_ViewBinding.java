/*
 * Binds PhoneLoginNumberInputFragment's views with ButterKnife: the constructor looks up the three
 * required views in the inflated layout and stores them on the fragment, and unbind releases them.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import quarador.android.a541.R;

import app.phonelogin.listeners.PhoneLoginNextClickListener;

import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

public class PhoneLoginNumberInputFragment_ViewBinding implements Unbinder {
    private PhoneLoginNumberInputFragment target;

    @UiThread
    public PhoneLoginNumberInputFragment_ViewBinding(PhoneLoginNumberInputFragment target, View source) {
        this.target = target;
        target.spFlag = Utils.findRequiredViewAsType(source, R.id.spFlag, "field 'spFlag'", CustomSpinner.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
        // tvNext is fetched as a plain View so that the same reference can be cast into the field
        // and also receive the click listener, which gets this binding and the fragment.
        View view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'clickNext'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        view.setOnClickListener(new PhoneLoginNextClickListener(this, target));
    }

    /**
     * Unbinding clears the fields and detaches the listener.
     */
    @Override
    public void unbind() {
        PhoneLoginNumberInputFragment target = this.target;
        // A second unbind returns here, since target is cleared before the fields are.
        if (target == null) {
            return;
        }
        this.target = null;

        // The click listener is removed before tvNext is nulled, because the field is the only way
        // to reach that view.
        target.tvNext.setOnClickListener(null);
        target.spFlag = null;
        target.etPhoneNumber = null;
        target.tvNext = null;
    }
}
