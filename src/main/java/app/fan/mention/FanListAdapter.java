/*
 * Turns a list of F2FBean fans into list rows showing a round avatar, a super-fan badge and a
 * nickname. The constructor keeps the list and builds one set of image display options that every
 * row shares. getView reuses recycled rows through a ViewHolder kept in the view's tag. It picks
 * an avatar source for each fan and passes it to the shared ImageLoader singleton.
 */
package app.fan.mention;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quarador.android.a541.R;

import app.account.login.BoostUtils;

import java.util.List;

import mobi.quarador.music.standard.util.fan2fan.F2FBean;

public class FanListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    public com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    public List<F2FBean> fans;

    public FanListAdapter(Context context, List<F2FBean> fans) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        this.fans = fans;

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        // Avatars are drawn through a rounded-corner displayer with a radius of 360.
        displayBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(360));
        // Decoded avatars skip the memory cache but are kept in the disk cache.
        displayBuilder.cacheInMemory(false);
        displayBuilder.cacheOnDisk(true);
        // Clears the recycled ImageView before loading, so a reused row does not keep showing the
        // previous fan's avatar.
        displayBuilder.resetViewBeforeLoading(true);
        displayBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        displayBuilder.considerExifParams(true);
        // RGB_565 stores two bytes per pixel and drops alpha.
        displayBuilder.bitmapConfig(Bitmap.Config.RGB_565);

        displayOptions = displayBuilder.build();
    }

    @Override
    public int getCount() {
        return fans == null ? 0 : fans.size();

    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, boxed, rather than the F2FBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // The row id is the fan's user id; a null list gives 0, matching getCount's zero rows.
        return fans == null ? 0 : fans.get(position).getUser_id();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached once in a ViewHolder.
        if (convertView == null) {
            newView = inflater.inflate(
                    R.layout.f2f_list_item, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) newView
                    .findViewById(R.id.fan_image);

            holder.superFanBadge = (ImageView) newView
                    .findViewById(R.id.sub_image);
            holder.nameView = (TextView) newView
                    .findViewById(R.id.fan_name);
            newView.setTag(holder);
        } else {
            holder = (ViewHolder) newView.getTag();
        }

        F2FBean fan = fans.get(position);
        String avatarUrl = fan.getUser_icon();
        // An icon starting with "http" is resolved through BoostUtils. Without such an icon, user
        // id -1 gets one bundled drawable and every other fan gets another.
        if (null != avatarUrl && avatarUrl.startsWith("http")) {
            avatarUrl = BoostUtils.resolveAvatarUrl(false, fan.getUser_id(),
                    avatarUrl);
        } else if (fan.getUser_id() == -1) {
            avatarUrl = "drawable://2131231352";
        } else {
            avatarUrl = "drawable://2131230950";
        }
        imageLoader.displayImage(avatarUrl,
                holder.avatarView, displayOptions);
        // GONE also removes the badge's space from the layout, not just hides it.
        holder.superFanBadge.setVisibility(fan.isSuperFan() ? View.VISIBLE : View.GONE);
        holder.nameView.setText(fan.getNick_name());

        return newView;
    }

    private class ViewHolder {
        public ImageView avatarView;

        public ImageView superFanBadge;

        public TextView nameView;
    }
}
