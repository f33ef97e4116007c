/*
 * Shows a full-screen list of ad items for a native ad unit and lets the user pick one, instead of
 * loading a network ad; loadAd does nothing. showAdList builds the items with AdItemLoader, wraps
 * a ListView in a RelativeLayout and overlays it on the activity's content. A tap removes the
 * overlay and passes the chosen item's name and selected flag to Native.selectAdItem, and a long
 * press toggles details in the list adapter.
 */
package com.appodeal.ads.native_ad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAdapter;
import com.appodeal.ads.utils.AdItem;
import com.appodeal.ads.utils.AdItemAdapter;
import com.appodeal.ads.utils.AdItemLoader;

import java.util.List;

public class NativeListViewAdapter extends NativeAdapter {

    public NativeListViewAdapter(AdAdapterConfig adapterConfig) {
        super(adapterConfig);
    }
    @Override
    public void loadAd(Activity activity, int index, int requestCode, int nativeAdsCount) {

    }

    @Override
    public void showAdList(final Activity activity, final int adIndex) {

        final RelativeLayout layout = new RelativeLayout(activity);
        // Items are built from the unit's name and JSON config taken from Native.adUnits at
        // adIndex.
        List<AdItem> fake_data = AdItemLoader.loadItems(512,Native.adUnits.get(adIndex).name, Native.adUnits.get(adIndex).json);

        ListView listView = new ListView(activity);

        listView.setAdapter(new AdItemAdapter(activity, fake_data));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Any tap closes the overlay before the selection is reported; getParent must be
            // non-null, so the layout has to still be attached.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                AdItem adItem = (AdItem) parent.getAdapter().getItem(position);
                // Both calls differ only in the last argument, which mirrors adItem.selected.
                if (adItem.selected)
                    Native.selectAdItem(adItem.name,true,adIndex, true);
                else
                    Native.selectAdItem(adItem.name,true,adIndex, false);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ((AdItemAdapter) parent.getAdapter()).toggleDetails();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        // The cache color hint matches the overlay background so scrolling does not flash another
        // color.
        listView.setCacheColorHint(Color.parseColor("#FF555555"));
        listView.setDivider(new ColorDrawable(Color.WHITE));
        listView.setDividerHeight(1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        layout.setLayoutParams(layoutParams);
        layout.setBackgroundColor(Color.parseColor("#FF555555"));
        layout.setTag("appodeal");
        // A clickable overlay consumes touches, so views underneath do not receive them.
        layout.setClickable(true);

        layout.addView(listView);

        // addContentView places the overlay above the activity's existing content, filling the
        // window.
        activity.addContentView(layout, layoutParams);

    }


}
