/*
 * Fills a list widget with country rows. Each string in the array is split on colons: its second
 * field names a flag drawable, looked up at run time, and its third field becomes the row label.
 */
package app.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quarador.android.a541.R;

import mobi.quarador.music.standard.application.SysApplication;

public class CountryAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Each entry needs at least three colon-separated fields. Field 1 is the flag drawable name
     * and field 2 is the label; with fewer fields, getView throws on the array index.
     */
    public String[] countries;

    public CountryAdapter(Context context, String[] countries) {
        this.context = context;
        this.countries = countries;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return countries.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.select_country_item, null);
        ImageView flag = convertView.findViewById(R.id.flag);
        TextView label = convertView.findViewById(R.id.label);
        String[] cs = countries[position].split(":");
        String flagName = cs[1].toLowerCase();
        // A code of "do" becomes "flag_do" because do is a Java keyword and cannot be a resource
        // name. Any other code is used lower-cased as it is, so "US" looks up drawable "us".
        if (flagName.equalsIgnoreCase("do")) {
            flagName = "flag_do";
        }
        // getIdentifier returns 0 when no drawable in the application package has that name.
        flag.setImageResource(context.getResources().getIdentifier(flagName, "drawable", SysApplication.instance.getAppPackageName()));
        label.setText(cs[2]);

        return convertView;
    }
}
