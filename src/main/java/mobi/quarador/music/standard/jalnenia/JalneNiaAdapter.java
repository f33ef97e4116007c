/*
 * Renders a ranked user list in a RecyclerView. onCreateViewHolder inflates one jalnenia_panel row
 * per holder, and the holder's constructor binds its icon, name and trophy views through
 * ButterKnife. onBindViewHolder then fills those views from the item at that position in items.
 * Ranks 1 to 3 get bold main-colour text and a tinted main trophy. Every other rank, including 0
 * or a negative one, gets normal secondary-colour text and the small trophy. Avatars are loaded
 * through the shared ImageLoader with the application's avatar options.
 */
package mobi.quarador.music.standard.jalnenia;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a541.R;

import jalnenia.JalneniaUser;

import app.account.login.ThemeColorUtils;

import java.util.ArrayList;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Shows one row per JalneniaUser in list order. items is read directly, so callers must notify the
 * adapter after changing it.
 */
public class JalneNiaAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<JalneniaUser> items = new ArrayList<>();
    /**
     * Read from SysApplication.instance when the adapter is constructed, so that instance must
     * already exist.
     */
    public DisplayImageOptions displayOptions = SysApplication.instance.getAvatarOptions();
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public JalneNiaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        JalneniaUser item = items.get(i);
        int rank = item.rank;
        // Both branches set the typeface, colour and trophy image because a recycled holder still
        // carries the previous row's styling. For example, a holder last bound to rank 2 and
        // reused for rank 7 is reset to normal text.
        if (rank > 0 && rank <= 3) {
            // 1-3榜單凸顯
            holder.name.setTypeface(SysApplication.typeface, Typeface.BOLD);
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.main_color));
            holder.trophy.setImageResource(R.drawable.trophy_main);
            ThemeColorUtils.setImageTint(holder.trophy, R.color.main_color);
        } else {
            // 其他名次正常顯示
            holder.name.setTypeface(SysApplication.typeface, Typeface.NORMAL);
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.secondary_color));
            holder.trophy.setImageResource(R.drawable.trophy_small);
        }

        // The rank is passed as text, so a rank of 0 is printed as "0" next to the nickname.
        String nameRank = context.getString(R.string.JalneNiaRank, String.valueOf(rank), item.nickName);
        if (SysApplication.instance.isRtlLayout()) {
            // U+2068 and U+2069 are the Unicode first-strong isolate and pop-directional-isolate
            // marks. They make the rank-and-name text lay out as one isolated run inside a
            // right-to-left layout.
            nameRank = "\u2068" + nameRank + "\u2069";
        }
        holder.name.setText(nameRank);
        imageLoader.displayImage(item.userIcon, holder.icon, displayOptions);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The cast requires jalnenia_panel to have a LinearLayout root.
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jalnenia_panel, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView trophy;

        public ViewHolder(View v) {
            super(v);
            // Fills icon, name and trophy from v, so the fields are set before the holder is first
            // bound.
            ButterKnife.bind(this, v);
        }
    }
}
