/*
 * Holds the fan feed list and the currently opened feed as LiveData, plus an int state that tells
 * observers which kind of change the last update carried. replaceFeeds and addFeeds replace or
 * extend the list, while setCurrentFeed, updateFeed and removeFeed keep the opened feed and its
 * row in the list in step by matching postId. The list is edited in place and then re-posted, so
 * observers receive the same list object each time. Callers read state after an update, and
 * resetState clears it together with currentPostId.
 */
package app.fan.upload;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.feed.DalbeViaBean;
import kotlin.collections.CollectionsKt;

public final class DalbeViaViewModel extends AndroidViewModel {
    /**
     * Seeded with an empty list by the constructor, so getFeeds is non-null until a caller posts
     * otherwise.
     */
    public final MutableLiveData<List<DalbeViaBean>> fanFeedsLiveData = new MutableLiveData<>();
    public final MutableLiveData<DalbeViaBean> currentFeedLiveData = new MutableLiveData<>();

    // 1 replaced, 2 appended, 4 removed, 0 or 3 current feed set
    public int state;
    public int flag;

    /**
     * postId of the last feed passed to updateFeed; 0 means none, and setCurrentFeed reads it to
     * choose state 3 rather than 0.
     */
    public long currentPostId;
    /**
     * Kept apart from the feed updates: only its setter and resetPostId change it.
     */
    public long postId;

    public final void replaceFeeds(@NonNull List<? extends DalbeViaBean> listDalbeVia) {
        state = 1;
        // postValue delivers later on the main thread, so getFeeds can still return the old list
        // right after this call.
        this.fanFeedsLiveData.postValue((List<DalbeViaBean>) listDalbeVia);
    }

    public final void addFeeds(@NonNull List<? extends DalbeViaBean> listDalbeVia) {
        state = 2;
        // Appends in place to the current list; if no list is set, the new feeds are dropped and
        // nothing is posted.
        List<DalbeViaBean> liveFeeds = this.getFeeds();
        if (liveFeeds != null) {
            ((ArrayList<DalbeViaBean>) liveFeeds).addAll(listDalbeVia);
            this.fanFeedsLiveData.postValue(liveFeeds);
        }

    }

    // list position of the post last resent; DalbeViaAdapter removes that row on state 4 (-1: none)
    public int postPosition = -1;

    public final int getPostPosition() {
        return postPosition;
    }

    public final void setPostPosition(int position) {
        postPosition = position;
    }

    public final void ignoreIndex(int index) {
    }

    public final void resetState() {
        state = 0;
        currentPostId = 0L;
    }

    public final void setCurrentFeed(@Nullable DalbeViaBean value) {
        // Posting null clears the opened feed without touching state or the list.
        currentFeedLiveData.postValue(value);
        if (value != null) {
            // E.g. with currentPostId 0 after resetState, the first selection yields state 3;
            // later selections yield 0, and updateFeed then stores this feed's postId.
            state = currentPostId == 0L ? 3 : 0;
            updateFeed(value, state);
        }
    }

    /**
     * Replaces the first list entry with the same postId and re-posts the list; when none matches,
     * only state and currentPostId change and nothing is posted.
     */
    public final void updateFeed(@NonNull DalbeViaBean dalbeViaBean, int state) {
        this.state = state;
        currentPostId = dalbeViaBean.postId;
        List<DalbeViaBean> liveFeeds = fanFeedsLiveData.getValue();
        if (liveFeeds != null) {
            int index = 0;

            for (Iterator<DalbeViaBean> iterator = liveFeeds.iterator(); iterator.hasNext(); ++index) {
                DalbeViaBean existing = iterator.next();

                if (existing.postId == dalbeViaBean.postId) {
                    ((ArrayList<DalbeViaBean>) liveFeeds).set(index, dalbeViaBean);
                    fanFeedsLiveData.postValue(liveFeeds);
                    return;
                }
            }
        }

    }

    public final void removeFeed(@NonNull DalbeViaBean dalbeViaBean) {
        state = 4;
        // setValue clears the opened feed at once and must be called on the main thread, unlike
        // the postValue calls elsewhere.
        currentFeedLiveData.setValue(null);

        List<DalbeViaBean> liveFeeds = this.fanFeedsLiveData.getValue();
        if (liveFeeds != null) {
            DalbeViaBean feed = null;
            // Matches by postId rather than identity, so a different bean with the same id still
            // removes the row.
            for (DalbeViaBean existing : liveFeeds) {
                if (existing.postId == dalbeViaBean.postId) {
                    feed = existing;
                    break;
                }
            }

            if (feed != null) {
                ((ArrayList<DalbeViaBean>) liveFeeds).remove(feed);
                this.fanFeedsLiveData.postValue(liveFeeds);
            }
        }

    }

    /** A comment was added to the current post: its comment count grows by count. */
    public final void addCommentCount(int count) {
        // The bean is changed in place and no LiveData value is posted here; a list row holding
        // the same object sees the new count as well.
        DalbeViaBean current = currentFeedLiveData.getValue();
        if (current != null) {
            current.setCommentCount(current.commentCount + count);
        }
    }

    public final void clearCurrentFeed() {
        currentFeedLiveData.setValue(null);
    }

    @Nullable
    public final DalbeViaBean findFeed(long postId) {
        // Prefers the opened feed; otherwise it scans the list and, on a hit, posts that row as
        // the opened feed, so a lookup also selects it. Returns null when neither holds postId.
        DalbeViaBean current = currentFeedLiveData.getValue();
        if (current != null && current.postId == postId) {
            return this.getCurrentFeedLiveData().getValue();
        } else {
            List<DalbeViaBean> liveFeeds = fanFeedsLiveData.getValue();
            DalbeViaBean feed = null;
            if (liveFeeds != null) {
                for (DalbeViaBean existing : liveFeeds) {
                    if (existing.postId == postId) {
                        feed = existing;
                        break;
                    }
                }
            }

            if (feed != null) {
                currentFeedLiveData.postValue(feed);
                return feed;
            } else {
                return null;
            }
        }
    }

    public final void resetPostId() {
        postId = 0L;
    }

    @Nullable
    public final List<DalbeViaBean> getFeeds() {
        return fanFeedsLiveData.getValue();
    }

    public final int getState() {
        return state;
    }

    public final int getFlag() {
        return flag;
    }

    public final long getPostId() {
        return postId;
    }

    public final void setPostId(long postId) {
        this.postId = postId;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

    @NonNull
    public final MutableLiveData<List<DalbeViaBean>> getFeedsLiveData() {
        return fanFeedsLiveData;
    }

    @NonNull
    public final MutableLiveData<DalbeViaBean> getCurrentFeedLiveData() {
        return currentFeedLiveData;
    }

    public final DalbeViaBean getCurrentFeed() {
        return currentFeedLiveData.getValue();
    }

    public DalbeViaViewModel(@NonNull Application application) {
        super(application);
        // A new MutableLiveData has no value, so this seeds an empty ArrayList that addFeeds and
        // updateFeed can then edit in place.
        if (fanFeedsLiveData.getValue() == null) {
            fanFeedsLiveData.setValue(new ArrayList<DalbeViaBean>());
        }
    }
}
