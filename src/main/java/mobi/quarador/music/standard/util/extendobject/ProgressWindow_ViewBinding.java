/*
 * Fills each public view field of a ProgressWindow from the inflated layout; this is the class
 * that ButterKnife.bind reaches in the ProgressWindow constructor. Each lookup fails with an
 * exception naming the field when the id is missing or the view has the wrong type.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import quarador.android.a541.R;

public class ProgressWindow_ViewBinding implements Unbinder {

	@UiThread
	public ProgressWindow_ViewBinding(ProgressWindow widget, View source) {
		widget.tvProgressMsg = Utils.findRequiredViewAsType(source, R.id.tvProgressMsg, "field 'tvProgressMsg'", TextView.class);
		// pbSpin is used only as a View, so no type is checked for it.
		widget.pbSpin = Utils.findRequiredView(source, R.id.pbSpin, "field 'pbSpin'");
		widget.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
		widget.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextView.class);
		widget.tvFooterTitle = Utils.findRequiredViewAsType(source, R.id.tvFooterTitle, "field 'tvFooterTitle'", TextView.class);
		widget.tvFooterMessage = Utils.findRequiredViewAsType(source, R.id.tvFooterMessage, "field 'tvFooterMessage'", TextView.class);
		// The button id is taken from a library's R class, not from the app's R.
		widget.button = Utils.findRequiredViewAsType(source, com.facebook.login.R.id.button, "field 'button'", TextView.class);
	}

	@Override
	public void unbind() {
		// this binding holds no references to release
	}
}
