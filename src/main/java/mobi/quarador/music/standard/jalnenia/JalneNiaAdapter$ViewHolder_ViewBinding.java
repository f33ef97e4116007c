/*
 * Looks up the icon, name and trophy views by id in a row view and assigns them to the fields of a
 * JalneNiaAdapter.ViewHolder. Utils.findRequiredViewAsType throws if a view is missing or has
 * another type.
 */
package mobi.quarador.music.standard.jalnenia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import quarador.android.a541.R;

public class JalneNiaAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public JalneNiaAdapter$ViewHolder_ViewBinding(JalneNiaAdapter.ViewHolder holder,
      View view) {
    // Sets the three views onBindViewHolder uses. The ids must exist in the jalnenia_panel row
    // with these view types.
    holder.icon = Utils.findRequiredViewAsType(view, R.id.fan_icon_imageView, "field 'icon'", ImageView.class);
    holder.name = Utils.findRequiredViewAsType(view, R.id.fan_nickname_textView, "field 'name'", TextView.class);
    holder.trophy = Utils.findRequiredViewAsType(view, R.id.fan_trophy, "field 'trophy'", ImageView.class);
  }
  
  /**
   * Does nothing, so the holder keeps its view references after unbinding.
   */
  @CallSuper
  public void unbind() {}
}
