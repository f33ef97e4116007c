/*
 * Shows a full-screen list of ad items rather than loading a single banner, so load does nothing
 * and getView returns null. showList fills a ListView with items that AdItemLoader builds from the
 * unit's ads and cached ads, then overlays the list on the activity. Tapping an item removes the
 * overlay and opens that item; a long press toggles item details.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.utils.AdItem;
import com.appodeal.ads.utils.AdItemAdapter;
import com.appodeal.ads.utils.AdItemLoader;

import java.util.List;

public class ListBannerAdapter extends AdNetworkBase {

    public ListBannerAdapter(AdAdapterConfig requestParams) {
        super(requestParams);
    }

    @Override
    public void load(Activity activity, int adUnitId, int requestType) {
    }

    /**
     * index must be final because the click listener reads it after showList returns.
     */
    @Override
    public void showList(Activity activity, final int index, AdManager3.AdData adData, boolean preCache, AdManager3.AdData cachedAdData) {
        // The layout is final so the click listener can capture it and remove the overlay.
        final RelativeLayout layout = new RelativeLayout(activity);

        List<AdItem> list = AdItemLoader.load(4, AdManager3.adUnits.get(index).ads, AdManager3.adUnits.get(index).cachedAds);
        ListView view = new ListView(activity);
        view.setAdapter(new AdItemAdapter(activity, list));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap first detaches the overlay from its current parent, then opens the tapped item
            // by name for this unit.
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                final AdItem adItem = ((AdItem) parent.getAdapter().getItem(position));
                // The two branches differ only in the last argument, which always equals
                // adItem.selected.
                if (adItem.selected) {
                    AdManager3.openItem(adItem.name, true, index, true);
                } else {
                    AdManager3.openItem(adItem.name, true, index, false);
                }
            }
        });
        view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ((AdItemAdapter) parent.getAdapter()).toggleDetails();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
        view.setCacheColorHint(Color.parseColor("#FF555555"));
        view.setDivider(new ColorDrawable(0xFFFFFFFF));
        view.setDividerHeight(1);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);
        layout.setBackgroundColor(Color.parseColor("#FF555555"));
        layout.setTag("appodeal");
        // Because the overlay is clickable, touches on it are consumed instead of reaching the
        // content beneath.
        layout.setClickable(true);
        layout.addView(view);

        // The overlay is added as an extra content view at match-parent size, so it covers the
        // existing layout until an item is tapped.
        activity.addContentView(layout, lp);
    }

    @Override
    public ViewGroup getView() {
        return null;
    }

    @Override
    public void destroy() {

    }

}
