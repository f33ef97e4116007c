/*
 * Assigns the recycler view, swipe-refresh layout and empty-list text view of an ActionFragment
 * from its inflated layout by id. Utils.findRequiredViewAsType throws if a view is missing or has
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

public class ActionFragment_ViewBinding implements Unbinder {
  @UiThread
  public ActionFragment_ViewBinding(ActionFragment fragment, View view) {
    fragment.recyclerView = Utils.findRequiredViewAsType(view, 
        R.id.recyclerView, "field 'recyclerView'", HeaderAndFooterRecyclerView.class);
    fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, 
        R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The tvNoData field is filled from the tvNoRecord id, the same id BoostFragment binds.
    fragment.tvNoData = Utils.findRequiredViewAsType(view, R.id.tvNoRecord, "field 'tvNoData'", TextView.class);
  }
  
  /**
   * Empty, so the fragment's view fields stay set after unbinding.
   */
  @CallSuper
  public void unbind() {}
}
