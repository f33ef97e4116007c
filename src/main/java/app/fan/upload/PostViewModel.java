/*
 * Holds a list of feed posts and the selected post as LiveData, with int fields that tell
 * observers what the last change was. state gives the kind of list or selection change, and
 * loadState says whether the selected post kept the same id and video. selectPost and updatePost
 * keep the selected post and its list row in step by postId, and removePost clears the selection
 * and drops the row. Most writes use postValue, so values arrive later on the main thread and a
 * getValue right after a write still shows the old value.
 */
package app.fan.upload;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import model.feed.FeedPostBean;

public class PostViewModel extends AndroidViewModel {

    public MutableLiveData<List<FeedPostBean>> postsLiveData;
    public MutableLiveData<FeedPostBean> currentPostLiveData;

    public int state;
    public int loadState;
    public long currentPostId;
    /**
     * -1 at start and after resetState; otherwise whatever setFlag last stored.
     */
    public int flag;
    public boolean refreshing;

    public PostViewModel(@NonNull Application application) {
        super(application);

        postsLiveData = new MutableLiveData<>();
        currentPostLiveData = new MutableLiveData<>();
        state = 0;
        loadState = 0;
        currentPostId = 0;
        flag = -1;
        refreshing = false;

        // Because postValue is asynchronous, getValue is null just after construction, and the
        // null checks in later methods cover that window.
        postsLiveData.postValue(new ArrayList<>());
        currentPostLiveData.postValue(null);
    }

    public MutableLiveData<FeedPostBean> getCurrentPostLiveData() {
        return currentPostLiveData;
    }

    public MutableLiveData<List<FeedPostBean>> getPostsLiveData() {
        return postsLiveData;
    }

    public int getLoadState() {
        return loadState;
    }

    public int getState() {
        return state;
    }

    public int getFlag() {
        return flag;
    }

    public void resetLoadState() {
        loadState = 0;
    }

    public void resetState() {
        state = 0;
        flag = -1;
        currentPostId = 0;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void clearCurrentPost() {
        currentPostLiveData.postValue(null);
    }

    public void clearPosts() {
        postsLiveData.postValue(new ArrayList<>());
    }

    // resets the list synchronously
    public void replacePosts() {
        List<FeedPostBean> newPosts = new ArrayList<>();
        // setValue must run on the main thread; state is left unchanged here.
        postsLiveData.setValue(newPosts);
    }

    // the current posts are put in front of the given ones
    public void addPosts(List<FeedPostBean> posts) {
        state = 2;
        if (postsLiveData.getValue() != null) {
            // Edits the caller's list: e.g. current [A, B] and given [C] posts [A, B, C].
            posts.addAll(0, postsLiveData.getValue());
        }
        postsLiveData.postValue(posts);
    }

    public void setPosts(List<FeedPostBean> posts) {
        state = 1;
        postsLiveData.postValue(posts);
    }

    public void selectPost(@NonNull FeedPostBean feedPostBean) {
        // With no post selected yet, state becomes 4; a different post gives 0; reselecting the
        // same post keeps the current state.
        if (currentPostId == 0) {
            state = 4;
        } else if (currentPostId != feedPostBean.getPostId()) {
            state = 0;
        }
        updatePost(feedPostBean, state);
    }

    // state: 1 posts set, 2 posts appended, 3 post removed, 4 first post selected
    public void updatePost(@NonNull FeedPostBean feedPostBean, int state) {
        this.state = state;
        currentPostId = feedPostBean.getPostId();

        // loadState is 1 only when the previously selected post has the same postId and video URL;
        // any other case, including no prior selection, gives 0.
        FeedPostBean old = currentPostLiveData.getValue();
        if (old != null &&
            old.getPostId().equals(feedPostBean.getPostId()) &&
            old.getVideoUrl().equals(feedPostBean.getVideoUrl()))
        {
            loadState = 1;
        } else {
            loadState = 0;
        }
        currentPostLiveData.postValue(feedPostBean);

        // replace the matching post in the list
        List<FeedPostBean> list = postsLiveData.getValue();
        // Only the first matching row is replaced; with no match, the list is not re-posted.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPostId().equals(feedPostBean.getPostId())) {
                    list.set(i, feedPostBean);
                    postsLiveData.postValue(list);
                    break;
                }
            }
        }
    }

    public FeedPostBean findPost(long postId) {
        FeedPostBean feedPostBean = currentPostLiveData.getValue();
        // The selected post wins; otherwise the first list row with this id is returned and posted
        // as the selection. Returns null when neither matches or the list is unset.
        if (feedPostBean != null && feedPostBean.getPostId().equals(postId)) {
            return feedPostBean;
        }
        else if (postsLiveData.getValue() == null) {
            return null;
        } else {
            List<FeedPostBean> list = postsLiveData.getValue();
            for (FeedPostBean item : list) {
                if (item.getPostId().equals(postId)) {
                    currentPostLiveData.postValue(item);
                    return item;
                }
            }
            return null;
        }
    }

    public void removePost(FeedPostBean feedPostBean) {
        // clear current
        state = 3;
        loadState = 0;
        currentPostLiveData.postValue(null);

        if (postsLiveData.getValue() == null) {
            return;
        } else {
            List<FeedPostBean> list = postsLiveData.getValue();
            // Removing inside the for-each is followed at once by break, so iteration stops before
            // the iterator is used again on the changed list.
            for (FeedPostBean item : list) {
                if (item.getPostId().equals(feedPostBean.getPostId())) {
                    list.remove(item);
                    postsLiveData.postValue(list);
                    break;
                }
            }
        }
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
