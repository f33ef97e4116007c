/*
 * Binds the fragment's list, no-data text and swipe layout from the inflated view by id;
 * findRequiredViewAsType throws if a view is missing or of another type.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import quarador.android.a541.R;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class DalbeViaListFragment_ViewBinding  implements Unbinder {

  /**
   * Writes straight into the fragment's public fields, so it must run after inflation and before
   * those fields are read.
   */
  @UiThread
  public DalbeViaListFragment_ViewBinding(DalbeViaListFragment target, View source) {

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", VideoRecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notzz_list_swipelayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
  }

}
