/*
 * Shows one boost history message as a row with its thumbnail, message text and local creation
 * time, and opens the message's deep link when the row is tapped. The constructor binds the views
 * through ButterKnife and then builds this holder's thumbnail display options. bindModel starts
 * the image load with a ThumbnailLoadListener that is given the holder. onClick finds the tapped
 * message in the adapter's list by position.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.sync.PageTarget;
import app.comment.adapter.BoostHistoryAdapter;
import app.dalbevia.listener.ThumbnailLoadListener;
import app.account.login.BoostUtils;
import app.deeplink.DeepLinkBean;
import app.ui.widget.ParamMap;

import io.swagger.client.inbox.model.InboxMessage;
import io.swagger.client.inbox.model.InboxMessageContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class BoostHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    public ImageView ivThumbnail;
    public ProgressBar progressBar;
    public TextView tvTitle;
    public TextView tvTime;

    /**
     * The field starts null in every new holder, so each holder builds its own options in the
     * constructor.
     */
    public DisplayImageOptions thumbnailOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public Context context;
    public BoostHistoryAdapter adapter;


    public BoostHolder(BoostHistoryAdapter boostAdapter, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.adapter = boostAdapter;
        this.context = itemView.getContext();

        // Cache build
        if (thumbnailOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // Thumbnails are cached in memory but not on disk. The view is reset before each load
            // so a recycled row does not keep an old image. Images are subsampled by a
            // whole-number factor and EXIF orientation is applied. RGB_565 uses two bytes per
            // pixel and keeps no alpha.
            builder.cacheInMemory(true);
            builder.cacheOnDisk(false);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            thumbnailOptions = builder.build();
        }
    }

    public void bindModel(InboxMessage inboxMessage, int position) {

        Logger.FOREST.verbose(position + " : " + inboxMessage);

        imageLoader.displayImage(inboxMessage.getThumbnail(), ivThumbnail, thumbnailOptions,
                new ThumbnailLoadListener(this));

        InboxMessageContext messageContext = inboxMessage.getContext();
        // No sender name is passed, so the title is built from the message and its macro arguments
        // alone.
        tvTitle.setText(BoostUtils.buildMessageWithMacros(null, messageContext == null ? null : messageContext.getMessage(), messageContext == null ? null : messageContext.getMacroArguments()));

        //Time
        String createTimeString = "";
        // A missing creation time leaves the time text empty. Otherwise it is formatted in the
        // device's default locale and time zone.
        if (inboxMessage.getCreatedAt() != null) {
            // Show on local time
            long ctimeLong = inboxMessage.getCreatedAt().getMillis();
            SimpleDateFormat sdf = new SimpleDateFormat
                    ("yyyy-MM-dd HH:mm", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            createTimeString = sdf.format(new Date(ctimeLong));
            Logger.FOREST.verbose("convertToLocalTime: " + createTimeString);
        }
        // In debug mode the message id goes on a second line. When the time is empty, the text
        // starts with the line break.
        if (SysApplication.instance.isDebugMode()) {
            createTimeString =
                    new StringBuilder().append(createTimeString).append("\n").append(inboxMessage.getMessageId()).toString();
        }
        tvTime.setText(createTimeString);

    }

    @Override
    public void onClick(View view) {

        int position = getAdapterPosition();
        // A tap on a row whose item has been removed reports NO_POSITION and is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        InboxMessage item = adapter.messages.get(position);
        List<InboxMessage.LabelsEnum> labels = item.getLabels();

        DeepLinkBean deepLinkBean = BoostUtils.parseDeeplink(item.getDeeplink());
        // The destination is always replaced: DALBEVIA opens the fan feed page, and any other label
        // opens the single page. The extras are empty, so no tracking source is passed.
        deepLinkBean.navType = labels.contains(InboxMessage.LabelsEnum.DALBEVIA) ? PageTarget.DALBEVIA_SINGLE_PAGE : PageTarget.SINGLE_PAGE;
        BoostUtils.dispatchPage(context, deepLinkBean, new ParamMap());
    }
}
