/*
 * Wires the code fragment to its inflated layout. Each required view is looked up by id and stored
 * in the fragment's fields, and click listeners are attached to the Continue and no-code views.
 * ButterKnife.bind in the fragment finds this class by its name, and a missing id makes the lookup
 * fail with the given description.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a541.R;

import app.phonelogin.listeners.ContinueClickListener;
import app.phonelogin.listeners.NoCodeClickListener;

public class PhoneLoginConfirmationCodeFragment_ViewBinding  implements Unbinder {
    @UiThread
    public PhoneLoginConfirmationCodeFragment_ViewBinding(PhoneLoginConfirmationCodeFragment target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        View view;
        // tvContinue is looked up once as a plain View, so the same instance can be cast into the
        // field and given a click listener.
        view = Utils.findRequiredView(source, R.id.tvContinue, "field 'tvContinue' and method 'clickContinue'");
        target.tvContinue = Utils.castView(view, R.id.tvContinue, "field 'tvContinue'", TextView.class);
        view.setOnClickListener(new ContinueClickListener(this, target));
        target.etConfirmationCode1 = Utils.findRequiredViewAsType(source, R.id.etConfirmationCode1, "field 'etConfirmationCode1'", EditText.class);
        target.etConfirmationCode2 = Utils.findRequiredViewAsType(source, R.id.etConfirmationCode2, "field 'etConfirmationCode2'", EditText.class);
        target.etConfirmationCode3 = Utils.findRequiredViewAsType(source, R.id.etConfirmationCode3, "field 'etConfirmationCode3'", EditText.class);
        target.etConfirmationCode4 = Utils.findRequiredViewAsType(source, R.id.etConfirmationCode4, "field 'etConfirmationCode4'", EditText.class);
        target.etConfirmationCode5 = Utils.findRequiredViewAsType(source, R.id.etConfirmationCode5, "field 'etConfirmationCode5'", EditText.class);
        target.etConfirmationCode6 = Utils.findRequiredViewAsType(source, R.id.etConfirmationCode6, "field 'etConfirmationCode6'", EditText.class);
        // The no-code view is not stored in a field; only its listener is attached, holding both
        // this binding and the target.
        view = Utils.findRequiredView(source, R.id.tvDidNotGetCode, "method 'clickDidNotGetCode'");
        view.setOnClickListener(new NoCodeClickListener(this, target));
    }

    @Override
    public void unbind() {
        // this binding holds no references to release
    }
}
