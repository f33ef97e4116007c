/*
 * Shows one inbox message as a list row and turns taps on its portrait, thumbnail and message text
 * into analytics events, read marking and page navigation. bindModel fills the views from the
 * message's sender, labels, thumbnail and context text. onClick looks the message up again in the
 * adapter's messages list by adapter position, builds navigation extras and dispatches a parsed
 * deep link. The view fields are filled through ButterKnife.bind in the constructor, so they exist
 * before either method runs. markAsRead changes the message's labels in place, and later binds of
 * the same item read those labels.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.session.EventBuilder;
import app.session.AcquisitionSource;
import app.tracking.Analytics;

import api.callback.ApiManager;
import app.sync.PageTarget;
import app.official.download.OfficialAppImages;
import app.comment.adapter.InboxAdapter;
import app.account.login.BoostUtils;
import app.deeplink.DeepLinkBean;
import app.ui.widget.ParamMap;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a541.R;

import io.swagger.client.inbox.model.InboxMessage;
import io.swagger.client.inbox.model.InboxMessageContext;
import io.swagger.client.inbox.model.InboxMessageUser;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class ActionHolder extends RecyclerView.ViewHolder implements View
        .OnClickListener {

    public ImageView fanIconView;
    public ImageView subIconView;
    public TextView tvDebug;
    public TextView eventTextView;
    public ImageView notzzImageView;
    public LinearLayout itemRow;

    public Context context;
    /**
     * onClick indexes adapter.messages with the adapter position, so this list must hold the items
     * the adapter is showing.
     */
    public InboxAdapter adapter;

    /**
     * Display options come from the application singleton when the holder is created: avatar
     * options for the sender icon and image options for the thumbnail.
     */
    public DisplayImageOptions fanIconOptions = SysApplication.instance.getAvatarOptions();
    public DisplayImageOptions thumbnailOptions = SysApplication.instance.getImageOptions();
    public ImageLoader
            imageLoader = ImageLoader.getInstance();

    public ActionHolder(InboxAdapter
                                adapter, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();
    }

    /**
     * Fills the row from item. position is used only in the log line.
     */
    public void bindModel(final InboxMessage item, int position) {
        Logger.FOREST.verbose("bindModel: " + position + " : " + item);

        //Check read
        List<InboxMessage.LabelsEnum> labels = item.getLabels();
        // Only READ is checked, so a row that carries both READ and UNREAD counts as read.
        // Resource 0 clears the background.
        itemRow.setBackgroundResource(
                labels.contains(InboxMessage.LabelsEnum.READ) ? 0 : R.color.color_playlist_group_background);

        InboxMessageUser user = item.getSender();

        // No sender: show the default icon
        if (user == null) {
            imageLoader.displayImage("drawable://2131230950", fanIconView, fanIconOptions);
            imageLoader.displayImage(null, notzzImageView, thumbnailOptions);
            tvDebug.setVisibility(View.GONE);
            subIconView.setVisibility(View.GONE);
            eventTextView.setText(null);
            return;
        }

        // A SYSTEM label makes the sender count as an artist even when its artist flag is false or
        // null, and a null Boolean counts as false. A null user id is passed to BoostUtils as 0.
        boolean isArtist = labels.contains(InboxMessage.LabelsEnum.SYSTEM) || user.getArtist() != null && user.getArtist();
        imageLoader.displayImage(BoostUtils.resolveAvatarUrl(isArtist, user.getUserId() == null ? 0 : user.getUserId(), user.getPortraitUrl()), fanIconView, fanIconOptions);
        subIconView.setVisibility(user.getSuperFan() != null && user.getSuperFan() ? View.VISIBLE : View.GONE);

        //Debug
        if (SysApplication.instance.isDebugMode()) {
            tvDebug.setText(String.valueOf(item.getMessageId()));
            tvDebug.setVisibility(View.VISIBLE);
        }

        //Thumbnail
        boolean isSuperfan = labels.contains(InboxMessage.LabelsEnum.SUPERFAN) && app.session.AppHelper.appConfig.getSubscription().isEnabled();
        if (isSuperfan) {
            notzzImageView.setImageResource(R.drawable.sub_activity);
        } else {
            imageLoader.displayImage(item.getThumbnail(), notzzImageView, thumbnailOptions);
        }

        //Body
        String displayName = BoostUtils.resolveDisplayName(isArtist, user.getUserId() == null ? 0 : user.getUserId(), user.getDisplayName());
        // A missing creation time gives an empty time text, which still gets the separator and
        // styling below.
        String timeAgo = item.getCreatedAt() == null ? "" : BoostUtils.formatTimeAgo(System.currentTimeMillis(), item.getCreatedAt().getMillis());
        InboxMessageContext messageContext = item.getContext();
        // A null context passes a null message and null macro arguments. The sender's display name
        // is supplied for the macros.
        SpannableStringBuilder
                messageBuilder = BoostUtils.buildMessageWithMacros(displayName, messageContext == null ? null : messageContext.getMessage(), messageContext == null ? null : messageContext.getMacroArguments());
        // In right-to-left layouts the time goes on its own line. Otherwise it follows the message
        // after a space.
        messageBuilder.append(SysApplication.instance.isRtlLayout() ? "\n" : " ");
        messageBuilder.append(BoostUtils.styleText(timeAgo, false, R.color.color_see_all_comments));
        Logger.FOREST.verbose("bindModel: messageBuilder - " + messageBuilder);

        eventTextView.setText(messageBuilder);
    }

    @Override
    public void onClick(View v) {
        // A click can arrive after the item has left the adapter. A negative position such as
        // NO_POSITION (-1) ends the handler before the list lookup.
        int position = getAdapterPosition();
        if (position < 0) {
            return;
        }
        Logger.FOREST.debug("onClick() ==> position:" + position);
        InboxMessage item = adapter.messages.get(position);

        List<InboxMessage.LabelsEnum> labels = item.getLabels();
        boolean read = labels.contains(InboxMessage.LabelsEnum.READ);
        // This uses the same rule as bindModel's thumbnail check, so a row showing the superfan
        // drawable is handled as a superfan item below.
        boolean isSuperFanItem = labels.contains(InboxMessage.LabelsEnum.SUPERFAN) && app.session.AppHelper.appConfig.getSubscription().isEnabled();

        DeepLinkBean deepLinkBean = BoostUtils.parseDeeplink(item.getDeeplink());
        Logger.FOREST.verbose("onClick() ==> item: " + item + "\n deepLinkBean: " + deepLinkBean);

        // Every destination gets the activity acquisition source. When there is a sender, reply
        // extras are added so the opened page can show a keyboard with that sender mentioned.
        final ParamMap extra = new ParamMap();
        extra.put("source", AcquisitionSource.activity);

        InboxMessageUser user = item.getSender();
        if (user != null) {
            //Click source user, context popup keyboard mention with reply message
            extra.put("mentionUserId", user.getUserId());
            // Artist senders are mentioned by the name from OfficialAppImages rather than their
            // own display name. Unlike in bindModel, a SYSTEM label does not count as artist here.
            extra.put("mentionName", user.getArtist() != null && user.getArtist() ? OfficialAppImages.instance.getArtistName(context) : user.getDisplayName());
            extra.put("isPopupKeyboard", true);
        }

        // Each of the three views logs ActivityItemTap with its own item name, screen 6 and the
        // read state taken before any marking. Portrait taps only log; they neither navigate nor
        // mark the item read.
        switch (v.getId()) {
            case R.id.source_user_layout: {
                Analytics tracker = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withItem("portrait");
                properties.withParam("screen", 6);
                properties.withRead(read);
                tracker.track("ActivityItemTap", properties);
                break;
            }
            case R.id.notzz_thumbnail: {
                Analytics tracker = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withItem("thumbnail");
                properties.withParam("screen", 6);
                properties.withRead(read);
                tracker.track("ActivityItemTap", properties);
                SysApplication.instance.setShowActionDot(false);
                // Already read items skip the server call and the label change.
                if (!read) {
                    markAsRead(item);
                }

                // FEED is checked before DALBEVIA, so it wins when both are present. With neither,
                // the parsed destination is kept.
                if (labels.contains(InboxMessage.LabelsEnum.FEED)) {
                    if (labels.contains(InboxMessage.LabelsEnum.SYSTEM)) {
                        extra.put("isPopupSuperstarExplain", true);
                    }
                    deepLinkBean.navType = PageTarget.SINGLE_PAGE;
                } else if (labels.contains(InboxMessage.LabelsEnum.DALBEVIA)) {
                    deepLinkBean.navType = PageTarget.DALBEVIA_SINGLE_PAGE;
                }
                BoostUtils.dispatchPage(context, deepLinkBean, extra);

                break;
            }
            case R.id.event: {
                Analytics tracker = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withItem("context");
                properties.withParam("screen", 6);
                properties.withRead(read);
                tracker.track("ActivityItemTap", properties);
                SysApplication.instance.setShowActionDot(false);

                if (isSuperFanItem) {
                    if (!read) {
                        markAsRead(item);
                    }
                    // Superfan items bypass openPageOrRun and always go to a single page, choosing
                    // the DALBEVIA variant by label.
                    deepLinkBean.navType = labels.contains(InboxMessage.LabelsEnum.DALBEVIA) ? PageTarget.DALBEVIA_SINGLE_PAGE : PageTarget.SINGLE_PAGE;
                    BoostUtils.dispatchPage(context, deepLinkBean, extra);
                } else {
                    // Other items go through openPageOrRun with the activity page type. Marking
                    // and dispatch sit in the callback, so they happen only when BoostUtils runs
                    // it. read is captured as it was at tap time.
                    BoostUtils.openPageOrRun(context, ApiManager.PageType.TYPE_ACTIVITY_PAGE, () -> {
                        if (!read) {
                            markAsRead(item);
                        }
                        BoostUtils.dispatchPage(context, deepLinkBean, extra);
                    });
                }
                break;
            }
        }
    }

    /**
     * Sends the read update with a null callback, so its result is not observed, then edits the
     * label list in place, which must therefore be mutable. List.add does not check for
     * duplicates, and callers here check read first, so READ is not added twice. Clearing the
     * background at once matches the read colour bindModel would give.
     */
    public final void markAsRead(InboxMessage item) {
        ApiManager.getInstance().getMessageClient().updateMessageRead(item.getMessageId(), null);
        item.getLabels().add(InboxMessage.LabelsEnum.READ);
        item.getLabels().remove(InboxMessage.LabelsEnum.UNREAD);

        itemRow.setBackgroundResource(0);
    }
}
