package mobi.quarador.music.standard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import quarador.android.a541.R;

/**
 * Fills only inHeader and backpress_pagename; DalbeViaUploadActivity finds its other views itself.
 * unbind clears nothing, so the fields keep their views.
 */
public class DalbeViaUploadActivity_ViewBinding implements Unbinder {
  @UiThread
  public DalbeViaUploadActivity_ViewBinding(DalbeViaUploadActivity target, View source) {
    target.inHeader = Utils.findRequiredView(source, R.id.inHeader, "field 'inHeader'");
    target.backpress_pagename = Utils.findRequiredViewAsType(source, R.id.backpress_pagename, "field 'backpress_pagename'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
