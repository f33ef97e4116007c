/*
 * Holds one row of a star-board list. ButterKnife fills the view fields, then the constructor
 * builds avatar display options, attaches a row click handler and sets the boost message text.
 * Tapping a row toggles an inline boost panel: when the panel is hidden the adapter records the
 * row as selected and shows its options, otherwise the selection resets to -1 and BoostManager
 * hides the panel. The holder keeps the adapter so that a click can fetch the SuperStarBean for
 * its current position.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import quarador.android.a541.R;

import app.comment.adapter.StarBoardAdapter;
import app.official.download.OfficialAppImages;
import app.account.login.BoostManager;
import model.feed.SuperStarBean;

public class StarBoardHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public View vSubBadge;
    public TextView tvName;
    public TextView tvScore;
    public ImageView ivStar;
    public View vItem;
    public View vBoostOption;

    public StarBoardAdapter adapter;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions avatarOptions;

    public Context context;

    public StarBoardHolder(StarBoardAdapter adapter, View itemView) {
        super(itemView);
        // Runs the binding first so that vBoostOption and the text views are set before the click
        // handler can read them.
        ButterKnife.bind(this, itemView);

        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            // A corner radius of 360 is used, with the default avatar shown while loading, for an
            // empty URI and on failure. Only the disk cache is used, and RGB_565 bitmaps with
            // integer subsampling keep memory low.
            builder.displayer(new RoundedBitmapDisplayer(360));
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            avatarOptions = builder.build();
        }

        this.adapter = adapter;
        context = itemView.getContext();
        vItem = itemView.findViewById(R.id.item_layout);
        vItem.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // A holder that is being removed or is not yet laid out reports NO_POSITION, and the
            // click is then ignored instead of being passed to getItem.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SuperStarBean superStarBean = this.adapter.getItem(position);
            // The panel's visibility is the toggle state: GONE means closed, and any other value
            // means open.
            if (vBoostOption.getVisibility() == View.GONE) {
                adapter.selectedPosition = position;
                adapter.showBoostOptions(superStarBean, vBoostOption, vItem);
            } else {
                adapter.selectedPosition = -1;
                BoostManager.getInstance().hideBoostViews(vBoostOption, vItem);
            }
        });
        TextView tvBoostOptionMessage = itemView.findViewById(R.id.tvBoostOptionMessage);
        String userName = OfficialAppImages.instance.getArtistName(context);
        // When the artist name equals one fixed literal, a generic message is used; otherwise the
        // name is formatted into the boost message.
        if ("Jordan Reeve".equals(userName))
            tvBoostOptionMessage.setText(context.getResources().getString(R.string.boost_message_everyone));
        else
            tvBoostOptionMessage.setText(String.format(context.getResources().getString(R.string.boost_message), userName));
    }

}
