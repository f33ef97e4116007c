/*
 * Loads nothing itself. Instead it shows a full-screen list of ad items built from the request's
 * networks and extra networks, laid over the activity's content. Tapping an item removes the
 * overlay and asks AdManager4 to load that network for the same request, passing whether the item
 * was selected. A long press toggles details in the adapter. load is empty, so all the work
 * happens in show.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.utils.AdItem;
import com.appodeal.ads.utils.AdItemAdapter;
import com.appodeal.ads.utils.AdItemLoader;

import java.util.List;

public class ListViewInterstitial extends AdNetworkBase2 {

    public ListViewInterstitial(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void load(Activity activity, int requestId, int predictedEcpm) {
        //no implementation
    }

    @Override
    public void show(final Activity activity, final int requestId) {
        final RelativeLayout layout = new RelativeLayout(activity);

        List<AdItem> items = AdItemLoader.load(1, AdManager4.requests.get(requestId).networks,
                AdManager4.requests.get(requestId).extraNetworks);
        ListView listView = new ListView(activity);
        listView.setAdapter(new AdItemAdapter(activity, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                AdItem i = (AdItem) parent.getAdapter().getItem(position);
                // Both branches differ only in the last argument, which always equals i.selected.
                if (i.selected) {
                    AdManager4.loadNetwork(i.name, true, requestId, true);
                } else {
                    AdManager4.loadNetwork(i.name, true, requestId, false);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ((AdItemAdapter) parent.getAdapter()).toggleDetails();
                // Returning true consumes the long press, so no regular item click follows it.
                return true;
            }
        });

        // The cache color hint matches the layout background set below, so scrolling draws the
        // same color behind the rows.
        listView.setCacheColorHint(Color.parseColor("#FF555555"));

        listView.setDivider(new ColorDrawable(0xFFFFFFFF));
        listView.setDividerHeight(1);

        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(fillParent);
        layout.setBackgroundColor(Color.parseColor("#FF555555"));
        layout.setTag("appodeal");
        // A clickable overlay consumes touches on its empty areas instead of passing them to the
        // views beneath.
        layout.setClickable(true);

        layout.addView(listView);
        // addContentView stacks the layout on top of the existing content at match-parent size.
        activity.addContentView(layout, fillParent);
    }
}
