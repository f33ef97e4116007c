/*
 * Assigns the recycler view, swipe-refresh layout and no-record text view of a BoostFragment from
 * its inflated layout by id. Utils.findRequiredViewAsType throws if a view is missing or has
 * another type.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a541.R;

public class BoostFragment_ViewBinding implements Unbinder {
  @UiThread
  public BoostFragment_ViewBinding(BoostFragment fragment, View view) {
    fragment.recyclerView = Utils.findRequiredViewAsType(view, 
        R.id.recyclerView, "field 'recyclerView'", HeaderAndFooterRecyclerView.class);
    fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, 
        R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Uses the same tvNoRecord id that ActionFragment binds to its tvNoData field.
    fragment.tvNoRecord = Utils.findRequiredViewAsType(view, 
        R.id.tvNoRecord, "field 'tvNoRecord'", TextView.class);
  }
  
  /**
   * Empty, so the fragment's view fields stay set after unbinding.
   */
  @CallSuper
  public void unbind() {}
}
