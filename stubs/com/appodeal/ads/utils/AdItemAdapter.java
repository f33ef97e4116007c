/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The debug network list's rows; a long press switches between names and details. */
public class AdItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<AdItem> items;
    private boolean details;

    public AdItemAdapter(Context context, List<AdItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        AdItem item = items.get(position);
        view.setText(details ? item.name + (item.selected ? " (selected)" : "") : item.name);
        return view;
    }

    public void toggleDetails() {
        details = !details;
        notifyDataSetChanged();
    }
}
