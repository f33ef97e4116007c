/*
 * Drives the main feed RecyclerView. Adapter positions begin with the upload rows in items and
 * continue with mergedItems, where feed posts are interleaved with native ads placed by a remote
 * ad rule. updateItems reads a notify code from the shared PostViewModel to append, replace,
 * rebind or refresh rows, and then resets that code. The adapter also reports post views after a
 * delay, runs the bobbing Tap here hint and the Go button colour fades, and opens the boost popup.
 * The popup's listeners call back into onBoostClicked and showBoostPopup.
 */
package app.comment.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AdRule;
import app.account.login.BoostUtils;
import app.account.login.SuperstarBoost;
import app.dalbevia.listener.MessageHolder;
import app.base.core.ui.comment.listener.NativeAdHolder;
import model.feed.FeedPostBean;
import model.feed.SuperStarBean;
import model.feed.SuperStarProvider;
import app.model.ActionRequest;
import app.model.ActionType;
import app.player.control.MediaItem;
import app.player.control.VideoAdapter;
import app.player.control.VideoPlayerManager;
import app.fan.upload.PostViewModel;
import app.fan.upload.UploadData;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;

import quarador.android.a541.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.service.FeedUploadService;

import app.advertising.StringUtils;
import app.session.EventBuilder;
import app.session.TaskState;
import app.session.UploadStatus;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;

public class NotzzListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements VideoAdapter {
    /**
     * Set in onAttachedToRecyclerView and null before that. It is used to find visible holders by
     * adapter position.
     */
    public RecyclerView recyclerView;

    /**
     * Size of the last full post list given to mergeAds. An appended page starts merging at this
     * index because each new list also holds the earlier pages.
     */
    public int feedSize;

    // the Go button is highlighted while its top lies between topOffset and listHeight
    public int listHeight = SysApplication.instance.getScreenHeight()-SysApplication.instance.dpToPx(40);

    /**
     * Window y above which a Go button stays unhighlighted. It is 60+53 dp plus the status bar
     * height, set in the constructor.
     */
    public int topOffset;
    /**
     * Boost option popup. It is reused while it is still showing and rebuilt otherwise.
     */
    public PopupWindow popupWindow;
    /**
     * Upload rows at adapter positions 0 to getFeedCount()-1. Every mergedItems index is shifted
     * by this list's size.
     */
    public List<UploadData> items = new ArrayList<>();

    /**
     * Posts and NativeAd objects following the upload rows. insertNativeAds changes it while
     * holding the adapter's monitor.
     */
    public final List<Object> mergedItems = new ArrayList<>();

    public FragmentActivity activity;
    public Handler handler;
    /**
     * Adapter positions currently attached to the window. true means the view is not yet reported;
     * reportItemView flips it to false, so each attachment is logged at most once.
     */
    public LongSparseArray<Boolean> attachedPositions = new LongSparseArray<>();
    /**
     * Stays -1 until the first post row is bound, then holds that row's position.
     */
    public int firstShownPosition = -1;
    public NotzzFragment fragment;

    public NotzzListAdapter(final FragmentActivity activity, final Handler handler, final NotzzFragment fragment) {
        // The status bar height comes from the platform dimen resources. If the lookup gives id 0,
        // nothing is added for it.
        final int statusBarId = SysApplication.instance.getResources()
                .getIdentifier("status_bar_height","dimen","android");
        topOffset = SysApplication.instance.dpToPx(60+53)
                + (statusBarId > 0 ? SysApplication.instance.getResources().getDimensionPixelSize(statusBarId) : 0);
        this.activity = activity;
        this.handler = handler;
        this.fragment = fragment;
    }

    /**
     * Returns the posts from fromIndex to the end, with a native ad placed before each post whose
     * index in the full list falls on an ad slot. feedSize is set to the full list size even when
     * no ads are merged. A null list returns an empty list and leaves feedSize unchanged.
     */
    public final List<Object> mergeAds(@Nullable final List<FeedPostBean> feeds, final int fromIndex) {
        if (feeds == null) {
            return new ArrayList<>();
        }
        final int size = feeds.size();
        feedSize = size;

        final AdRule rule = StringUtils.instance.getAdRule();
        Logger.FOREST.debug("mergeAd - feedSize: " + size + ", " + rule);
        // Artist users, a missing rule or an uninitialised native ad module get the plain posts
        // with no ads.
        if (SysApplication.instance.isArtistUser() || rule == null || !Appodeal.isInitialized(Appodeal.NATIVE)) {
            return new ArrayList<>(feeds.subList(fromIndex,size));
        } else {
            final List<Object> mergedFeeds = new ArrayList<>();
            final int startPosition = rule.getStartPosition();
            final int interval = rule.getInterval();
            for (int i = fromIndex; i < size; i++) {
                // Slots are counted in post indexes. With start 2 and interval 5, ads go before
                // posts 2, 7, 12 and so on. A negative start gives no ads, and an interval of 0 or
                // less gives only the first slot.
                final boolean isCurrentPositionNeedAd = startPosition >= 0
                    && (i >= startPosition && (i == startPosition || (interval > 0 && (i - startPosition) % interval == 0)));

                if (isCurrentPositionNeedAd) {
                    final NativeAd nextAd = nextNativeAd();
                    if (nextAd != null) {
                        mergedFeeds.add(nextAd);
                    } else {
                        // With no ad available the slot is skipped, and the post is still added.
                        Logger.FOREST.e("onNative ad is null");
                    }
                }

                mergedFeeds.add(feeds.get(i));
            }
            return mergedFeeds;
        }
    }

    public List<Object> getMergedItems() {return mergedItems;}

    public final NativeAd nextNativeAd() {
        // Asks the SDK for at most one cached native ad. An empty list yields null.
        final List<NativeAd> models = Appodeal.getNativeAds(1);
        final NativeAd nextAd = models.isEmpty() ? null : models.get(0);
        return nextAd;
    }

    public void reportItemView(final int position) {
        // Positions never attached read as false and log nothing. An ad row is logged with post id
        // and type "ad" and with lock set to false.
        if (attachedPositions.get(position, false)) {
            attachedPositions.put(position, false);
            final Object item = getItem(position);
            if (item instanceof FeedPostBean) {
                final EventBuilder event = new EventBuilder();
                event.withFeedPost((FeedPostBean)item);
                SysApplication.instance.getAmplitude().logEvent("FeedPostView", event);
            } else if (item instanceof NativeAd) {
                final EventBuilder event = new EventBuilder();
                event.withPostId("ad");
                event.withLock(false);
                event.withType("ad");
                SysApplication.instance.getAmplitude().logEvent("FeedPostView", event);
            } else {
                Logger.FOREST.d("item not feed/ad");
            }
        }
    }

    /**
     * Fills ads into mergedItems after ads finish loading. It works on list indexes that already
     * include earlier ads, and skips artist users and a missing rule.
     */
    public void insertNativeAds() {
        final AdRule rule = StringUtils.instance.getAdRule();
        if (!SysApplication.instance.isArtistUser() && rule != null) {
            synchronized (this) {
                Logger.FOREST.debug("onNativeLoaded - synchronized");
                final int startPosition = rule.getStartPosition();
                final int interval = rule.getInterval();
                // A start of 0 or less scans from index 0. A negative start then matches neither
                // test, so nothing is inserted.
                final int fromPosition = startPosition > 0 ? startPosition : 0;
                for (int i = fromPosition; i < mergedItems.size(); i++) {
                    // The step here is interval+1 because each earlier slot already holds an ad.
                    // With start 2 and interval 5 the slots are indexes 2, 8 and 14, matching the
                    // layout mergeAds produces.
                    final boolean isCurrentPositionNeedAd = (i == startPosition || (interval > 0 && startPosition >= 0 && (i - startPosition) % (interval+1) == 0));
                    if (isCurrentPositionNeedAd) {
                        final Object feed = mergedItems.get(i);
                        // A slot that already holds an ad is left alone, so calling this again
                        // does not stack ads.
                        if (!(feed instanceof NativeAd)) {
                            final NativeAd nextAd = nextNativeAd();
                            if (nextAd != null) {
                                mergedItems.add(i, nextAd);
                                // The adapter position is the list index plus the upload row
                                // count. Every row from the slot to the end is then marked changed
                                // because its position has shifted.
                                notifyItemInserted(getFeedCount() + i);
                                int remainCount = mergedItems.size()-i;
                                notifyItemRangeChanged(getFeedCount() + i, remainCount);
                                //给一个触发
                                if (i==0 && recyclerView != null) {
                                    // When the ad lands at index 0 and the first visible row is
                                    // position 0 or none, a scrollToTop ActionRequest is posted on
                                    // EventBus.
                                    final LinearLayoutManager lm = (LinearLayoutManager)recyclerView.getLayoutManager();
                                    final int position = lm.findFirstVisibleItemPosition();
                                    if (position < 1) {
                                        EventBus.getDefault().post(new ActionRequest(ActionType.scrollToTop));
                                    }
                                }
                                // Skips the posts that follow the new ad, and the loop's own
                                // increment then reaches the next slot. For example, an ad
                                // inserted at 2 gives i 7, then 8, which is the next slot.
                                i+=interval;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Post rows that are on screen get the hint shown with the bobbing animation started, or
     * hidden. Post rows with no bound holder are rebound through notifyItemChanged instead.
     */
    public void refreshTapHere() {
        final boolean isEnabled = SysApplication.instance.isTapHereEnabled();
        for (int i = 0, count = mergedItems.size(); i < count; i++) {
            final Object obj = mergedItems.get(i);
            if (obj instanceof FeedPostBean) {
                final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(getFeedCount() + i);
                if (holder instanceof NotzzListViewHolder) {
                    final NotzzListViewHolder h = (NotzzListViewHolder)holder;
                    if (isEnabled) {
                        h.tvTapHere.setVisibility(View.VISIBLE);
                        animateTapHereUp(h.tvTapHere);
                    } else {
                        h.tvTapHere.setVisibility(View.GONE);
                    }
                } else {
                    notifyItemChanged(getFeedCount() + i);
                }
            }
        }
    }

    /**
     * Number of upload rows, which is the offset of mergedItems within adapter positions.
     */
    public final int getFeedCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return getFeedCount() + mergedItems.size();
    }

    @Override
    public long getItemId(final int position) {
        // Posts use their post id, and upload and ad rows share id 0. updateItems relies on 0
        // meaning "not a post".
        final Object item = getItem(position);
        if (item instanceof FeedPostBean) {
            return ((FeedPostBean)item).getPostId();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 for a post or any unrecognised item, 1 for an upload in progress and 3 for a
        // native ad; these values must match the cases in onCreateViewHolder. A position outside
        // both lists gives null and throws.
        Object item = getItem(position);
        if (item == null) {
            throw new IllegalStateException("Null object added");
        }
        if (item instanceof FeedPostBean) return 0;
        if (item instanceof NativeAd) {
            return 3;
        }
        if (item instanceof UploadData) {  // 正在上传的文件
            return 1;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NotzzListViewHolder) {
            NotzzListViewHolder notzzHolder = (NotzzListViewHolder) holder;
            // Only the first bind after the adapter is created is recorded and logged.
            if (firstShownPosition == -1) {
                firstShownPosition = position;
                SysApplication.instance.logError("NotzzListAdapter", "onBindItemHolder() ==> show first feed");
            }
            Object item = getItem(position);
            if (item instanceof FeedPostBean) {
                notzzHolder.bindModel((FeedPostBean) item, position);
            }
        } else if (holder instanceof NativeAdHolder) {
            final NativeAdHolder h = (NativeAdHolder)holder;
            final Object item = getItem(position);
            // A NativeAdHolder bound to an item that is not an ad receives null.
            h.bind(item instanceof NativeAd ? (NativeAd)item : null);
        } else if (holder instanceof MessageHolder) {
            MessageHolder rightHolder = (MessageHolder) holder;
            UploadData item = getUploadItem(position);
            if(item != null) {
                rightHolder.bindMessage(item);
                // Retry restarts the upload through the upload service using the item's uploadId.
                rightHolder.setRetryListener(view -> FeedUploadService.retryUpload(activity, item.uploadId));
                rightHolder.setCancelListener(view -> {
                    final EventBuilder event = new EventBuilder();
                    event.withMediaDetail(item.postDetail);
                    event.withUploadStatus(UploadStatus.cancel);
                    // The cancel event records pending if the upload had already failed, otherwise
                    // uploading. The item is then marked CANCEL and handed to the playlist
                    // manager.
                    event.withCancelFrom(item.postCreationStatus == UploadData.PostCreationStatus.FAIL ? TaskState.pending : TaskState.uploading);
                    SysApplication.instance.getAmplitude().logEvent("CreationPostStatus", event);
                    item.setPostCreationStatus(UploadData.PostCreationStatus.CANCEL);
                    SysApplication.instance.getPlaylistManager().cancelUpload(item);
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
        switch (viewType) {
            case 0:
                return new NotzzListViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.feed_item, viewGroup, false));
            case 1: //正在上传的文件，动态Item
                return new MessageHolder(LayoutInflater.from(activity).inflate(R.layout.post_progress_item, viewGroup, false));
            case 3:
                return new NativeAdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_item, viewGroup, false));
            // Any view type other than 0, 1 or 3 throws, so a new item type needs both methods
            // updated.
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final RecyclerView.ViewHolder holder) {
        final int position = holder.getAdapterPosition();
        final long feedId = getItemId(position);
        // Marks the position as attached and still unreported.
        attachedPositions.put(position, true);
        Logger.FOREST.d("onViewAttachedToWindow , Position: " + position + ", feedId: " + feedId);
        if ("Notzz".equalsIgnoreCase(MainActivity.currentPageName) && !NotzzFragment.isOnPause) {
            // Only position 0 schedules a report here, and only while the Notzz page is current
            // and not paused.
            if (handler != null && position == 0) {
                // The 1.5 s delay and the second visibility and pause check keep a row that is
                // scrolled past quickly, or left by pausing, from being counted.
                handler.postDelayed(() -> {
                    if (fragment.isItemVisible(position) && !NotzzFragment.isOnPause) {
                        reportItemView(position);
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final RecyclerView.ViewHolder holder) {
        final int position = holder.getAdapterPosition();
        // Once the entry is removed, reportItemView does nothing for this position until it is
        // attached again.
        attachedPositions.remove(position);
        Logger.FOREST.d("onViewDetachedFromWindow , Position: " + position);
    }

    public final UploadData getUploadItem(final int position) {
        final int size = getFeedCount();
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < size ? items.get(position) : null;
    }

    public Object getItem(final int position) {
        final int feedCount = getFeedCount();
        // Positions below the upload count map to items, and the rest map to mergedItems shifted
        // down by that count. With 2 uploads, position 5 is mergedItems index 3. Negative or
        // too-large positions give null.
        if (position < feedCount) {
            return getUploadItem(position);
        } else {
            final int feedPosition = position - feedCount;
            if (feedPosition >= 0 && feedPosition < mergedItems.size()) {
                return mergedItems.get(feedPosition);
            }
        }
        return null;
    }

    public final void animateTapHereUp(final View view) {
        // Moves the view up 25 px over 300 ms. TapHereDownListener then starts the downward move,
        // whose TapHereUpListener starts this one again, so the two alternate on every animation
        // end.
        view.animate().translationYBy(-25).setDuration(300).setListener(new TapHereDownListener(this, view));
    }

    public final void animateTapHereDown(final View view) {
        view.animate().translationYBy(25).setDuration(300).setListener(new TapHereUpListener(this, view));
    }

    public SuperStarBean getOrCreateState(long postId, int total) {
        // Looks up the cached starboard state for this post and the current user. If none exists
        // it creates one, loads the user's own profile into it and caches it. starCount is
        // overwritten with total on every call.
        SuperStarBean state = SysApplication.instance.getFeedItem(0, postId, SysApplication.userId);
        if (state == null) {
            state = new SuperStarBean();
            state.postId = postId;
            state.userId = SysApplication.userId;
            state.loadSelfProfile();
            SysApplication.instance.putFeedItem(0, postId, SysApplication.userId, state);
        }
        state.starCount = total;
        return state;
    }

    public void updateItems(final List<FeedPostBean> feedDbList) {
        //Appodeal begin
        PostViewModel viewModel = SysApplication.instance.getPostViewModel();
        final int notifyType = viewModel.getState();
        Logger.FOREST.debug("viewModel.getNotifyListType(): %s", notifyType);
        // Code 2 appends a page, 3 reports a removal at the flag position, 4 and 5 replace the
        // matching post, and 1 replaces everything; any other code only refreshes. The code is
        // reset afterwards so each change is handled once.
        switch (notifyType) {
            case 2: {
                //追加
                if (feedDbList != null && feedDbList.size() != 0) {
                    // New rows go after all current rows. Only posts past beforeSize are merged:
                    // with 20 posts shown and a 30-post list, posts 20 to 29 are added.
                    int startPosition = getItemCount();
                    Logger.FOREST.d("addItems - startPosition = " + startPosition);
                    int beforeSize = feedSize;
                    Logger.FOREST.d("addItems - beforeSize: " + beforeSize + ", AddItem.size: " + feedDbList.size());

                    final List<Object> mergedFeeds = mergeAds(feedDbList,beforeSize);
                    mergedItems.addAll(mergedFeeds);
                    notifyItemRangeInserted(startPosition, mergedFeeds.size());
                }
                break;
            }
            case 3: {
                int deletePosition = viewModel.getFlag();
                if (deletePosition >= 0) {
                    // The flag value is used directly as an adapter position. Every row from there
                    // on is marked changed.
                    notifyItemRemoved(deletePosition);
                    notifyItemRangeChanged(deletePosition, getItemCount());
                }
                break;
            }
            case 4:
            case 5: {
                FeedPostBean feedPost = (FeedPostBean) viewModel.getCurrentPostLiveData().getValue();
                if (feedPost != null) {
                    for (int i = 0; i < getItemCount(); i++) {
                        // Id 0 marks uploads and ads, so they never match. Upload rows have id 0,
                        // so a match is a mergedItems row and the index below is not negative.
                        if (getItemId(i) != 0 && feedPost.getPostId().equals(getItemId(i))) {
                            mergedItems.set(i - getFeedCount(),feedPost);
                            // Code 5 rebinds only the starboard of a visible holder in place. Code
                            // 4, or a row with no bound holder, is fully rebound.
                            if (notifyType == 5) {
                                if(i >= 0 && i <= getItemCount()) {
                                    final RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(i);
                                    if (holder instanceof NotzzListViewHolder) {
                                        NotzzListViewHolder h = (NotzzListViewHolder)holder;
                                        h.bindStarboard(feedPost);
                                    } else {
                                        notifyItemChanged(i);
                                    }
                                }
                            } else {
                                notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 1: {
                // Full reload: merging starts at index 0 and the list is replaced as a whole.
                final List<Object> mergedFeeds = mergeAds(feedDbList,0);
                mergedItems.clear();
                mergedItems.addAll(mergedFeeds);
                notifyDataSetChanged();
                Logger.FOREST.debug("playVideo - setItemList, notifyDataSetChanged(), playId: " + VideoPlayerManager.getInstance().feedId);
                break;
            }
            default:
                notifyDataSetChanged();
                break;
        }
        viewModel.resetState();
        //Appodeal end
    }

    @Override
    @Nullable
    public MediaItem getMediaItem(int position) {
        // Rows whose item is not a MediaItem, such as ads and uploads, give null to the video
        // player side of VideoAdapter.
        Object item = getItem(position);
        if (item instanceof MediaItem) {
            return ((MediaItem)item);
        }
        return null;
    }

    /**
     * 动画: Go 按钮背景色渐变
     */
    public void animateLinkColor(final int startPos, final int endPos) {
        // Only posts whose deep link passes isWebOrEscUrl and whose holder is currently bound get
        // a colour fade on their Go button.
        for (int i = startPos; i <= endPos; i++) {
            final Object notzz = getItem(i);
            if (notzz instanceof FeedPostBean) {
                final String deepLink = ((FeedPostBean)notzz).getDeepLink();
                if (!BoostUtils.isWebOrEscUrl(deepLink)) { continue; }
                if (recyclerView != null) {
                    final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof NotzzListViewHolder) {
                        final NotzzListViewHolder h = (NotzzListViewHolder)holder;
                        final TextView go = h.tvGo;
                        int[] location = new int[2];
                        go.getLocationInWindow(location);
                        final int topMargin = location[1];
                        // Go fades to the end colour while its window top is strictly between
                        // topOffset and listHeight, and back to the start colour otherwise. With
                        // topOffset 300 and listHeight 2000, a button at y 800 turns yellow and
                        // one at y 250 returns to the start colour.
                        final boolean isGoYellow = (topMargin > topOffset && topMargin < listHeight);
                        final int end = isGoYellow ? ContextCompat.getColor(activity, R.color.color_go_end) : ContextCompat.getColor(activity, R.color.color_go_start);
                        int start = ContextCompat.getColor(activity, R.color.color_go_start);
                        // The fade starts from the current background colour, so repeated calls
                        // during scrolling continue from where the last fade stopped.
                        if (go.getBackground() instanceof ColorDrawable) {
                            start = ((ColorDrawable)go.getBackground()).getColor();
                        }
                        ObjectAnimator colorFade = ObjectAnimator.ofInt(go, "backgroundColor", start, end);
                        colorFade.setDuration(300);
                        colorFade.setEvaluator(new ArgbEvaluator());
                        colorFade.start();
                    }
                }
            }
        }
    }

    public void onBoostClicked(final NotzzListViewHolder holder, FeedPostBean feed, boolean fromMenu) {
        // Rebinds the starboard. From the menu, it clears the first-like notice and shows the
        // explain popup, whose action opens the boost popup; otherwise the boost popup opens
        // directly. Broadcasts are switched off in every case, even when holder or feed is null.
        if (holder != null && feed != null) {
            holder.bindStarboard(feed);
            if (fromMenu) {
                SysApplication.instance.setFirstLikeNotice(false);
                Activity host = this.activity;
                if (host != null && !host.isFinishing()) {
                    BoostUtils.createBoostExplainPopup(activity, (v -> showBoostPopup(holder, feed)));
                }
            } else {
                showBoostPopup(holder, feed);
            }
        }
        SysApplication.instance.broadcastNotifyEnabled(false);
    }


    public void showBoostPopup(final NotzzListViewHolder holder, FeedPostBean feed) {
        // Does nothing once the host activity is gone or finishing.
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        // A popup that is already showing is reused and rebound rather than stacked.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = BoostUtils.createBoostOptionPopup(activity);
        }
        // loginUserId is filled with getMe().getBoosted(), or 0 when getMe() is null. It is passed
        // as total and to getBoostTop1Stars.
        int loginUserId = 0;
        if (feed.getMe() != null) {
            loginUserId = feed.getMe().getBoosted();
        }

        long postId = feed.getPostId();
        long userId = SysApplication.userId;
        final int total = loginUserId;
        // A result of 0 or less leaves out the first-place listener.
        final int boost = BoostUtils.getBoostTop1Stars(BoostUtils.getFirstSuperstar((SuperStarProvider) feed), userId, loginUserId);

        int maxPercent = BoostUtils.getBoostPercent();
        final SuperStarBean starState = getOrCreateState(postId, total);

        final FeedPostBoostListener starBoardListener = new FeedPostBoostListener(this,holder,feed);
        // The percent listener is passed only when maxPercent is positive. The starboard listener
        // is always passed.
        SuperstarBoost.getInstance().bindPopupButtons(activity,starState, popupWindow, boost, boost <= 0 ? null : new FeedPostBoostFirstListener(this,holder,feed), maxPercent, maxPercent > 0 ? new FeedBoostListener(this,holder,feed) : null, starBoardListener);
        View parent = popupWindow.getContentView();
        // The popup is shown at the bottom of the window, anchored to its own content view.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
