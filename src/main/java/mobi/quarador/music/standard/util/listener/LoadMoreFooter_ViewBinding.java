/*
 * Wires a LoadMoreFooter to its layout. The constructor looks up the progress wheel and the text
 * view in the source view and stores them in the target's fields. It also makes the text view
 * clickable through a LoadMoreClickListener. Butter Knife's findRequired calls throw an exception
 * naming the field when an id is absent.
 */
package mobi.quarador.music.standard.util.listener;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import quarador.android.a541.R;

import i.a.a.f.t.scroll.LoadMoreClickListener;

public class LoadMoreFooter_ViewBinding implements Unbinder {
  @UiThread
  public LoadMoreFooter_ViewBinding(final LoadMoreFooter target, View source) {
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'tvText' and method 'onBtnTextClick'");
    target.tvText = Utils.castView(view, R.id.tv_text, "field 'tvText'", TextView.class);
    // The click listener gets both this binding and the target.
    view.setOnClickListener(new LoadMoreClickListener(this, target));
  }

  @Override
  public void unbind() {
    // this binding holds no references to release
  }
}
