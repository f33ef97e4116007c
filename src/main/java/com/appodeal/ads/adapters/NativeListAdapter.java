/*
 * Instead of loading an ad, shows a full-screen list of ad items, built from the request's
 * networks and extras, on top of the activity's content. Tapping an item removes the overlay and
 * asks AdManager to load that network for the same request, passing the item's selected state. A
 * long press toggles item details. load and destroy do nothing and getView returns null, so all
 * the work happens in show.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.utils.AdItem;
import com.appodeal.ads.utils.AdItemAdapter;
import com.appodeal.ads.utils.AdItemLoader;

import java.util.List;

public class NativeListAdapter extends AdAdapter {

    public NativeListAdapter(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public void load(Activity activity, int index, int type) {

    }

    @Override
    public void show(final Activity activity, final int requestIndex, boolean isPrecache) {
        final RelativeLayout layout = new RelativeLayout(activity);
        // The item list is rebuilt on every show from the request at requestIndex.
        final List<AdItem> adItems = AdItemLoader.load(
                256,
                AdManager.requests.get(requestIndex).networks,
                AdManager.requests.get(requestIndex).extras
        );
        ListView listViewItem = new ListView(activity);
        listViewItem.setAdapter(new AdItemAdapter(activity, adItems));

        listViewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The overlay is detached from its parent before the chosen network is loaded.
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                AdItem adItem = (AdItem) adapter.getAdapter().getItem(position);
                // Both branches make the same call and differ only in the last argument, which
                // carries the item's selected flag.
                if (adItem.selected) {
                    AdManager.loadNetwork(adItem.name, true, requestIndex, true);
                } else {
                    AdManager.loadNetwork(adItem.name, true, requestIndex, false);
                }
            }
        });

        listViewItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
                ((AdItemAdapter) adapter.getAdapter()).toggleDetails();
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });

        // The cache color hint matches the layout background, so the list's scroll cache draws in
        // the same color.
        listViewItem.setCacheColorHint(Color.parseColor("#FF555555"));
        listViewItem.setDivider(new ColorDrawable(0xffffffff));
        listViewItem.setDividerHeight(1);
        RelativeLayout.LayoutParams layoutListParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutListParams);
        layout.setBackgroundColor(Color.parseColor("#FF555555"));
        layout.setTag("appodeal");
        // Because the overlay is clickable, it absorbs touches so they do not reach the views
        // underneath.
        layout.setClickable(true);
        layout.addView(listViewItem);
        // The overlay is added over the activity's existing content at full size.
        activity.addContentView(layout, layoutListParams);
    }

    @Override
    public void destroy() {

    }

    @Override
    public ViewGroup getView() {
        return null;
    }
}
