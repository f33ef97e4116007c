/*
 * Supplies a RecyclerView with one combined list: pending uploads from uploadItems take the first
 * positions, and posts from postItems follow them. Each combined position is turned into a list
 * index by subtracting the upload count, and the view type for that position decides which holder
 * is created and bound. Changes arrive through updatePosts as a numeric type code. Codes 3 to 5
 * read the position or current feed held by the dialog manager, so removeItem and resendPost store
 * those values before the matching update runs. attachedPositions records which rows are on
 * screen, so a post view is logged at most once for each attach.
 */
package app.comment.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.EventBuilder;
import app.session.TaskState;
import app.session.UploadStatus;
import app.tracking.Analytics;
import app.log.Logger;

import quarador.android.a541.R;

import app.fan.upload.UploadData;
import model.feed.DalbeViaBean;
import model.feed.SuperStarBean;
import app.dalbevia.listener.MessageHolder;
import app.player.control.MediaItem;
import app.player.control.VideoAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;
import mobi.quarador.music.standard.service.DalbeViaUploadService;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class DalbeViaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VideoAdapter {
    public Context context;
    /**
     * Stays null until updatePosts first assigns it; getPostCount counts null as zero posts.
     */
    public List<DalbeViaBean> postItems;
    public List<UploadData> uploadItems = new ArrayList<>();
    /**
     * Set in onAttachedToRecyclerView and used to find on-screen holders, so a single row can be
     * rebound without a full notifyItemChanged.
     */
    public RecyclerView recyclerView;
    public DalbeViaListFragment fragment;
    public Handler handler;
    /**
     * Keyed by combined adapter position. True means the row is attached and its view has not been
     * logged yet; reportPostView sets it to false after logging.
     */
    public LongSparseArray<Boolean> attachedPositions = new LongSparseArray<>();

    public DalbeViaAdapter(Context context, Handler handler, DalbeViaListFragment fragment) {
        this.fragment = fragment;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Drops a deleted, hidden or blocked post: its row position is noted in the dialog manager,
     * which then removes the post from the shared list (state 4 removes that row here).
     */
    public void removeItem(DalbeViaBean item) {
        // A null item, or a post id not found among the posts, gives -1 and nothing happens.
        int position = item == null ? -1 : findPositionById(item.postId);
        if (position < 0) return;

        // The position must be stored before removeFeed, because the later updatePosts call with
        // type 4 reads it back to call notifyItemRemoved.
        SysApplication.instance.getDialogManager().setPostPosition(position);
        SysApplication.instance.getDialogManager().removeFeed(item);
    }

    public void resendPost(DalbeViaBean item) {
        // Records the post's position and makes it the dialog manager's current feed; an unknown
        // post is ignored.
        int position = item == null ? -1 : findPositionById(item.postId);
        if (position < 0) return;

        SysApplication.instance.getDialogManager().setPostPosition(position);
        SysApplication.instance.getDialogManager().setCurrentFeed(item);
        // With no handler, no playback reset is scheduled; otherwise the fragment resets its video
        // 1.5 seconds later.
        if (handler != null) {
            handler.postDelayed(() -> fragment.videoResetPlay(), 1500);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, picks the binding path. A DalbeViaHolder may
        // receive null if the position is past the end of the posts.
        if (holder instanceof DalbeViaHolder) {
            ((DalbeViaHolder) holder).bindPost(getPostAt(position));
        } else if (holder instanceof MessageHolder) {
            MessageHolder messageHolder = ((MessageHolder) holder);
            UploadData uploadData = getUploadAt(position);
            if (uploadData == null) return;
            messageHolder.bindMessage(uploadData);
            // Retry passes only the upload id to the upload service.
            messageHolder.setRetryListener(v -> DalbeViaUploadService.retryUpload(context, uploadData.uploadId));
            messageHolder.setCancelListener(v -> {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder builder = new EventBuilder();
                builder.withMediaInfo(uploadData.postDetail);
                builder.withUploadStatus(UploadStatus.cancel);
                // The status is read here, before the assignment below sets it to CANCEL. A failed
                // creation is reported as cancelled from pending, and any other status as
                // cancelled from uploading.
                builder.withCancelFrom(uploadData.postCreationStatus ==
                        UploadData.PostCreationStatus.FAIL ?
                        TaskState.pending : TaskState.uploading);
                analytics.logEvent("FanPreviewPostStatus", builder);

                uploadData.setPostCreationStatus(UploadData.PostCreationStatus.CANCEL);
                // The changed status is saved through the offline manager; this adapter does not
                // remove the row itself.
                SysApplication.instance.getOfflineManager().updateUpload(uploadData);
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // RecyclerView passes the value from getItemViewType here. Type 1 inflates the upload
        // progress row, and any other value inflates a post row.
        if (position == 1) {
            return new MessageHolder(LayoutInflater.from(context)
                    .inflate(R.layout.post_progress_item, viewGroup, false));
        } else {
            return new DalbeViaHolder(this, LayoutInflater.from(context)
                    .inflate(R.layout.dalbevia_item, viewGroup, false));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Marks the row as attached and not yet reported.
        attachedPositions.put(position, true);
        Logger.FOREST.d("onViewAttachedToWindow , Position: " + position);

        // The view check runs only on the "SocialMedia" page while the list is not paused, and
        // only for position 0.
        if ("SocialMedia".equalsIgnoreCase(MainActivity.currentPageName) && !DalbeViaListFragment.paused) {
            if (handler != null && position == 0) {
                // After 1.5 seconds, position 0 counts as viewed if it is the first completely
                // visible item or the first visible item in a LinearLayoutManager. For example, a
                // row that is half scrolled off the top still has first visible position 0.
                handler.postDelayed(() -> {
                    boolean viewed = false;
                    final VideoRecyclerView videoRecyclerView = fragment.getVideoRecyclerView();
                    if (videoRecyclerView != null) {
                        RecyclerView.LayoutManager layoutManager = fragment.getVideoRecyclerView().getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int firstComplete = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            if (position == firstComplete) viewed = true;

                            int first = linearLayoutManager.findFirstVisibleItemPosition();
                            if (position == first && position == linearLayoutManager.findFirstVisibleItemPosition()) {
                                viewed = true;
                            }
                        }
                    }
                    // The paused flag is checked again, since it may have changed during the
                    // delay.
                    if (viewed && !DalbeViaListFragment.paused) reportPostView(position);
                }, 1500);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // Dropping the entry makes reportPostView skip this position until the row is attached
        // again.
        attachedPositions.remove(position);
    }

    public final int getPostCount() {
        return postItems == null ? 0 : postItems.size();
    }

    public final int getUploadCount() {
        return uploadItems.size();
    }

    public final DalbeViaBean getPostAt(int position) {
        // Converts a combined position to a post index. With 2 uploads, position 5 maps to
        // postItems index 3, and positions 0 and 1 become negative and return null.
        position = position - getUploadCount();
        return position >= 0 && position < getPostCount() ? postItems.get(position) : null;
    }

    public final UploadData getUploadAt(int position) {
        return position >= 0 && position < getUploadCount() ? uploadItems.get(position) : null;
    }

    public final int findPositionById(long postId) {
        if (postId < 0) return -1;
        // The search starts after the uploads and returns a combined position, upload offset
        // included. A negative id returns -1 at once.
        for (int i = getUploadCount(); i < getItemCount(); i++) {
            Object item = getItem(i);
            if (item instanceof DalbeViaBean) {
                if (postId == ((DalbeViaBean) item).postId) return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return getUploadCount() + getPostCount();
    }

    @Override
    public long getItemId(int position) {
        // Posts map to their postId. Uploads and out-of-range positions map to 0.
        Object item = getItem(position);
        return item instanceof DalbeViaBean ? ((DalbeViaBean) item).postId : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (position < getUploadCount() ? 1 : 0); // 0 - post 1 - upload
    }

    public Object getItem(int position) {
        // getItemViewType only returns 0 or 1, so the default branch is never reached.
        switch (getItemViewType(position)) {
            case 0:
                return getPostAt(position);
            case 1:
                return getUploadAt(position);
            default:
                return null;
        }
    }

    public void reportPostView(int position) {
        // Logs only while the row is attached and unreported. The flag is then set to false, so a
        // second call for the same attach does nothing.
        if (attachedPositions.get(position, false)) {
            attachedPositions.put((long) position, false);

            DalbeViaBean feedItem = getPostAt(position);
            if (feedItem != null) {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder builder = new EventBuilder();
                builder.withFeedItem(feedItem);
                analytics.logEvent("FanPostView", builder);
            }
        }
    }

    /**
     * Type codes: 0 and 1 replace the posts and rebind everything; 2 appends; 3 rebinds the dialog
     * manager's current feed; 4 removes its recorded position; 5 refreshes the current feed's
     * stats. Any other value does nothing.
     */
    public void updatePosts(List<DalbeViaBean> all, int type) {
        switch (type) {
            case 0:
            case 1:
                postItems = all;
                notifyDataSetChanged();
                break;
            case 2:
                // The insert start and the old count are read before postItems is replaced. The
                // new list is expected to begin with the old posts. Example: 1 upload, 10 old
                // posts and 15 new ones give an insert at position 11 with a count of 5.
                int insertStart = getItemCount();
                int oldPostCount = getPostCount();
                postItems = all;
                notifyItemRangeInserted(insertStart, postItems.size() - oldPostCount);
                break;
            case 3:
                DalbeViaBean item = SysApplication.instance.getDialogManager().getCurrentFeed();
                notifyPostItemChanged(item);
                break;
            case 4:
                // A stored position of -1 means no row was recorded, so nothing is removed.
                if (SysApplication.instance.getDialogManager().getPostPosition() != -1) {
                    notifyItemRemoved(SysApplication.instance.getDialogManager().getPostPosition());
                }
                break;
            case 5:
                DalbeViaBean target = SysApplication.instance.getDialogManager().getCurrentFeed();
                if (target == null) return;
                int position = findPositionById(target.postId);
                if (position < 0) return;
                // If the row is on screen, only its stats are rebound in place; otherwise the
                // whole item is marked changed so it binds when shown.
                RecyclerView.ViewHolder holder = recyclerView == null ? null :
                        recyclerView.findViewHolderForAdapterPosition(position);
                if (holder instanceof DalbeViaHolder) {
                    ((DalbeViaHolder) holder).bindPostStats(target);
                } else {
                    notifyItemChanged(position);
                }
                return;
        }
    }

    public void notifyPostItemChanged(DalbeViaBean item) {
        int position = item == null ? -1 : findPositionById(item.postId);
        Logger.FOREST.i("notifyItemChanged - position: " + position + "");
        if (position >= 0) notifyItemChanged(position);
    }

    @Override
    public MediaItem getMediaItem(int position) {
        // The position is combined, so upload rows and out-of-range positions return null.
        return getPostAt(position);
    }

    public void notifyPostChanged(long postId) {
        if (postId < 0) return;
        // Stops at the first post whose id matches. An on-screen row rebinds only its top
        // comments; any other row gets a full notifyItemChanged.
        for (int i = getUploadCount(); i < getItemCount(); i++) {
            Object item = getItem(i);
            if (item instanceof DalbeViaBean) {
                DalbeViaBean feedItem = ((DalbeViaBean) item);
                if (feedItem.postId == postId) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof DalbeViaHolder) {
                        ((DalbeViaHolder) holder).bindComments(feedItem.getTopComments());
                    } else {
                        Logger.FOREST.e("notifyPostChanged - holder not attached: " + postId);
                        notifyItemChanged(i);
                    }
                    return;
                }
            }
        }
    }

    public void updateComments(LongSparseArray<List<SuperStarBean>> commentMap) {
        if (commentMap == null) return;
        // Unlike notifyPostChanged, this checks every post. Posts with no entry in the map are
        // left as they are.
        for (int i = getUploadCount(); i < getItemCount(); i++) {
            Object item = getItem(i);
            if (item instanceof DalbeViaBean) {
                DalbeViaBean feedItem = ((DalbeViaBean) item);
                List<SuperStarBean> superStarBeans = commentMap.get(feedItem.postId);
                if (superStarBeans != null) {
                    feedItem.superStarList = superStarBeans; // update data
                    feedItem.isDownloadTopFans = true;
                    // update ui
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof DalbeViaHolder) {
                        ((DalbeViaHolder) holder).bindStarBoard(feedItem.getSuperStarList());
                    } else {
                        // A row that is not on screen is rebound in full once it binds again,
                        // using the data just stored on the post.
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
