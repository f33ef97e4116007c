/*
 * Shows a scrolling feed of posts with inline video, fetched three posts at a time through
 * ApiManager.getPosts. onCreateView binds the views, wires the list and footer, observes LiveData
 * held by SysApplication's managers, and may start loading. initData decides whether to fetch,
 * initFeedData requests the first page at offset 0, and loadFeedHistory requests the next page
 * from startIndex. The isInitLoading, isHistoryLoading and isFinalDownload flags keep requests
 * from overlapping, and the callbacks change them through the static accessors at the end.
 * EventBus events and lifecycle calls restart or reset video playback.
 */
package mobi.quarador.music.standard.mainView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.tracking.Analytics;
import app.session.EventBuilder;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.fan.upload.UploadData;
import model.feed.FeedPostBean;
import app.model.ActionType;
import app.model.ActionRequest;
import app.model.ActionRef;
import app.comment.adapter.NotzzListAdapter;
import app.dalbevia.ui.NotzzTopSnapScroller;
import app.dalbevia.ui.NotzzScrollListener;
import app.dalbevia.ui.InitFeedCallback;
import app.dalbevia.ui.LoadHistoryCallback;
import app.account.login.ImageCategory;
import app.account.upload.UploadHolder;
import app.player.control.VideoPlayerManager;
import app.dalbevia.sys.ActionCallback;

import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotzzFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreFooter.OnLoadMoreListener {

    /**
     * Passed as the "name" argument by newInstance.
     */
    public static final String fragmentName = ImageCategory.Notzz.label;
    /**
     * Static, so it is shared by every instance: when set, the next onResume forces a reload, and
     * initData clears it once it posts a fetch.
     */
    public static boolean needReloadNotzzData = false;
    /**
     * Static and shared by every instance; onCreateView and onResume clear it, and onResume
     * re-tracks the page view only when it was set.
     */
    public static boolean isOnPause = false;
    public static boolean scrollTracking = false;
    /**
     * Set in onViewCreated and cleared in onDestroyView; requestInitData uses it to choose between
     * posting a load now and deferring it through initPending.
     */
    public boolean viewCreated;
    /**
     * Set when a load is requested before the view exists. Cleared once initFeedData starts a
     * request.
     */
    public boolean initPending;
    /**
     * While set, initFeedData returns early, and loadFeedHistory and onLoadMore request nothing;
     * onDestroyView clears it along with isHistoryLoading.
     */
    public boolean isInitLoading;
    public boolean isHistoryLoading;
    /**
     * Once true, no further history page is requested; only setFinalDownload assigns it.
     */
    public boolean isFinalDownload;
    public FragmentActivity hostActivity;
    public VideoRecyclerView notzzListView;
    public ProgressBar notzzProgressBar;
    public SwipeRefreshLayout notzzSwipeRefreshLayout;
    public LoadMoreFooter loadMoreFooter;
    /**
     * Offset of the next history page; initFeedData resets it to 0 and callbacks advance it
     * through setStartIndex.
     */
    public int startIndex = 0;
    /**
     * Wall-clock time of the last first-page request, readable through getLoadStartTime.
     */
    public long loadStartTime = 0;
    public LinearLayoutManager layoutManager;
    public RecyclerView.SmoothScroller smoothScroller;
    public NotzzListAdapter notzzListAdapter;
    /**
     * A Handler built without a Looper uses the looper of the thread that constructs the fragment;
     * posted loads and delayed video restarts run there.
     */
    public Handler handler = new Handler();

    /**
     * The observers are kept in final fields so that onDestroyView can remove the same instances
     * that onCreateView registered.
     */
    public final Observer<List<FeedPostBean>> feedObserver = this::onFeedListChanged;
    /**
     * A change in the hidden id set only redraws the whole list.
     */
    public final Observer<Set<Long>> idSetObserver = set -> {
        if (notzzListAdapter != null) {
            notzzListAdapter.notifyDataSetChanged();
        }
    };
    public final Observer<List<UploadData>> itemObserver = this::updateFeedItems;

    /**
     * Creates the fragment with its tab arguments.
     */
    public static synchronized NotzzFragment newInstance(int page) {
        NotzzFragment fragment = new NotzzFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        args.putString("tabName", SysApplication.instance.getString(R.string.Home));
        // Stores the drawable's resource entry name, not its integer id.
        args.putString("tabSelector", SysApplication.instance.getResources().getResourceEntryName(R.drawable.tab_home));
        args.putString("name", fragmentName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.instance.logError("NotzzFragment", "onCreate - begin");
        Logger.FOREST.debug("onCreate()");
        hostActivity = getActivity();
        // Needs hostActivity from the line above; the page view counts only if this tab is the
        // host's current page.
        trackFeedPageView();

        // The scroller and adapter are built once per fragment, so they survive view re-creation
        // and are attached again to each new list.
        smoothScroller = new NotzzTopSnapScroller(this, hostActivity);
        notzzListAdapter = new NotzzListAdapter(hostActivity, handler, this);

        SysApplication.instance.logError("NotzzFragment", "onCreate - end");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SysApplication.instance.logError("NotzzFragment", "onCreateView - begin");
        Logger.FOREST.debug("onCreateView()");

        View v = inflater.inflate(R.layout.feed_fragment, container, false);

        // Fills notzzListView, notzzProgressBar and notzzSwipeRefreshLayout through
        // NotzzFragment_ViewBinding; the lines below dereference them, so this must run first.
        ButterKnife.bind(this, v);

        // Shown up front; hideLoadingIndicators hides it when a load ends or is skipped.
        notzzProgressBar.setVisibility(View.VISIBLE);
        isOnPause = false;

        layoutManager = new LinearLayoutManager(hostActivity);
        notzzListView.setLayoutManager(layoutManager);
        notzzListView.addOnScrollListener(scrollListener);
        notzzListView.setItemViewCacheSize(10);
        notzzListView.setDrawingCacheEnabled(true);
        notzzListView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        notzzListView.setAdapter(notzzListAdapter);

        notzzSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        notzzSwipeRefreshLayout.setOnRefreshListener(this);

        // The footer calls back onLoadMore when the list reaches its end.
        loadMoreFooter = new LoadMoreFooter(hostActivity, notzzListView, this);

        SysApplication.instance.getPostViewModel().getPostsLiveData().observe(this, feedObserver);
        SysApplication.instance.getPlayerManager().getHiddenFanIdsLiveData().observe(this, idSetObserver);
        SysApplication.instance.getPlaylistManager().getUploads().observe(this, itemObserver);

        // Loads at view creation when signed in, or when requestInitData ran before the view
        // existed; passing false reuses posts that are already loaded.
        if (SysApplication.isLoggedIn || initPending) {
            initData(false);
        }

        // The check keeps the subscription single when the view is created more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Logger.FOREST.debug("[EventBus] register");
        }

        SysApplication.instance.logError("NotzzFragment", "onCreateView - end");

        return v;
    }

    @Override
    public void onDestroyView() {
        Logger.FOREST.debug("onDestroyView()");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.FOREST.debug("[EventBus] unregister");
        }

        SysApplication.instance.getPostViewModel().getPostsLiveData().removeObserver(feedObserver);
        SysApplication.instance.getPlayerManager().getHiddenFanIdsLiveData().removeObserver(idSetObserver);
        SysApplication.instance.getPlaylistManager().getUploads().removeObserver(itemObserver);

        // Clearing the loading flags lets the next view start a first-page load even if a request
        // was still in flight when this view went away.
        viewCreated = false;
        isInitLoading = false;
        isHistoryLoading = false;

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Clears the whole memory cache of the shared ImageLoader, not only this feed's images.
        imageLoader.clearMemoryCache();

        if (notzzListAdapter != null && notzzListAdapter.popupWindow != null) {
            notzzListAdapter.popupWindow.dismiss();
        }

        super.onDestroyView();
    }

    /**
     * Sends "FeedPV" only when the host is MainActivity and its current page index equals this
     * fragment's "position" argument; for example position 0 with page 2 current sends nothing.
     */
    public final void trackFeedPageView() {
        Bundle args = getArguments();
        if (args != null) {
            if (hostActivity instanceof MainActivity
                    && ((MainActivity) hostActivity).getCurrentPageIndex() == args.getInt("position")) {
                Analytics tracker = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withHint(SysApplication.instance.isTapHereEnabled());
                tracker.track("FeedPV", properties);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.FOREST.verbose("setUserVisibleHint - isVisibleToUser: " + isVisibleToUser + ", viewCreated: " + viewCreated);

        MainActivity.pendingFlag = isVisibleToUser;

        // Hidden after the view exists resets feed playback, and becoming visible restarts the
        // video; when hidden before the view exists, nothing is done.
        if (!getUserVisibleHint() && viewCreated) {
            VideoPlayerManager.getInstance().resetFeed();
        } else if (isVisibleToUser) {
            resetVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.FOREST.verbose("onPause()");

        isOnPause = true;
        // Only logs and clears the flag.
        if (scrollTracking) {
            Logger.FOREST.debug("scrollTracking(): notzzScroll add to tracking");
            scrollTracking = false;
        }
        // Playback stops on every pause; onResume starts it again through resetVideo.
        VideoPlayerManager.getInstance().resetFeed();
        VideoPlayerManager.getInstance().unsubscribeChannel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.FOREST.debug("onViewCreated()");
        viewCreated = true;
    }

    /**
     * Posting runs initFeedData after the current message; without a view, the flag makes
     * onCreateView start the load.
     */
    public void requestInitData() {
        if (viewCreated) {
            handler.post(this::initFeedData);
        } else {
            initPending = true;
        }
    }

    /**
     * Holds one action only, so a second runWhenReady replaces the first.
     */
    public ActionCallback pendingAction;

    public void onConfigEvent(ActionCallback ref) {
    }

    /**
     * Built at field initialisation with this fragment; onCreateView adds it to each new list.
     */
    public RecyclerView.OnScrollListener scrollListener = new NotzzScrollListener(this);

    public final void loadFeedHistory() {
        SysApplication.instance.logError("NotzzFragment", "loadingFeedHistory - begin");
        Logger.FOREST.debug("loadingFeedHistory - startIndex: " + startIndex);
        // Only one request is in flight at a time, and none after the final page.
        if (!isInitLoading && !isHistoryLoading && !isFinalDownload) {
            isHistoryLoading = true;
            SysApplication.instance.logError("NotzzFragment", "loadingFeedHistory - postGet");
            // Fetches three posts from startIndex; the callback gets the fragment so it can update
            // its state.
            ApiManager.getInstance().getPosts(startIndex, 3, new LoadHistoryCallback(this));
        }
    }

    @Override
    public void onLoadMore() {
        Logger.FOREST.debug("onLoadMore - isInitLoading: " + isInitLoading + ", isHistoryLoading: " + isHistoryLoading + ", isFinalDownload: " + isFinalDownload);
        // Needs a non-null posts list and asks for history only after at least one post is loaded;
        // without network, the footer is set to state 4 two seconds later.
        if (SysApplication.instance.checkNetworkAndToast(true)) {
            if (!isInitLoading && !isHistoryLoading && !isFinalDownload) {
                if (SysApplication.instance.getPostViewModel().getPostsLiveData().getValue().size() > 0) {
                    loadFeedHistory();
                }
            }
        } else {
            handler.postDelayed(() -> setFooterState(4), 2000);
        }
    }

    @Override
    public void onRefresh() {
        // Without network, the swipe spinner is stopped at once and nothing is requested.
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            hideLoadingIndicators();
            return;
        }
        SysApplication.instance.getAmplitude().track("Feed_Home_Refresh");
        // The view model state is reset first, then initData(true) fetches whether or not posts
        // are cached.
        SysApplication.instance.getPostViewModel().resetState();
        initData(true);
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onResume() {
        super.onResume();
        SysApplication.instance.logError("NotzzFragment", "onResume - begin");
        Logger.FOREST.verbose("onResume()");

        // The first resume after view creation does not re-track, because onCreateView cleared the
        // flag.
        if (isOnPause) {
            isOnPause = false;
            trackFeedPageView();
        }

        if (needReloadNotzzData) {
            Logger.FOREST.debug("NotzzFragment: onResume(): needReloadNotzzData");
            initData(true);
        }

        resetVideo();
        // Only asks the adapter to refresh its tap-here state.
        pauseVideos();

        SysApplication.instance.logError("NotzzFragment", "onResume - end");
    }

    /**
     * The adapter and layout manager are read when the delayed task runs, so it does nothing if
     * they are gone by then.
     */
    public void refreshVisibleItems(long delay) {
        if (notzzListView == null) return;

        notzzListView.postDelayed(() -> {
            NotzzListAdapter adapter = notzzListAdapter;
            if (adapter != null && layoutManager != null) {
                adapter.animateLinkColor(layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition());
            }
        }, delay);
    }

    public void pauseVideos() {
        if (notzzListAdapter != null) {
            notzzListAdapter.refreshTapHere();
        }
    }

    public final void resetVideo() {
        String pageName = MainActivity.currentPageName;
        // Skipped while the current page name is "Camera", ignoring case.
        if ("Camera".equalsIgnoreCase(pageName)) {
            Logger.FOREST.debug("resetVideo() return, pageName = Camera");
            return;
        }

        if (notzzListView != null) {
            // The feed id is cleared first; 200 ms later the list plays video only if MainActivity
            // is the current activity and the list is still bound.
            VideoPlayerManager.getInstance().feedId = -1;
            handler.postDelayed(() -> {
                if (SysApplication.instance.getCurrentActivity() instanceof MainActivity) {
                    if (notzzListView != null) {
                        notzzListView.playVideo();
                    }
                }
            }, 200);
        }
    }

    /**
     * With refresh false and five cached posts, this only hides the indicators and sets the footer
     * to state 3; with refresh true, or a null or empty list, it posts initFeedData.
     */
    public final void initData(boolean refresh) {
        SysApplication.instance.logError("NotzzFragment", "initData - begin");
        List<FeedPostBean> ps = SysApplication.instance.getPostViewModel().getPostsLiveData().getValue();
        if (refresh || ps == null || ps.size() == 0) {
            needReloadNotzzData = false;
            handler.post(this::initFeedData);
        } else {
            hideLoadingIndicators();
            setFooterState(3);
        }
        SysApplication.instance.logError("NotzzFragment", "initData - end");
    }

    /**
     * for first initialize loading
     */
    public final void initFeedData() {
        SysApplication.instance.logError("NotzzFragment", "initFeedData - begin");
        Logger.FOREST.debug("initFeedData(3)");

        // A network toast is shown only when the user is on this page.
        final boolean currentPage = getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isOnNotzzPage();
        if (!SysApplication.instance.checkNetworkAndToast(currentPage)) {
            hideLoadingIndicators();
            return;
        }

        // The network check comes first, so a missing network hides the indicators even while an
        // earlier load is running.
        if (isInitLoading) {
            return;
        }
        // The pending flag is cleared, the load is marked as running and the offset is reset
        // before the request, so history loads wait until the first page arrives.
        initPending = false;
        isInitLoading = true;
        startIndex = 0;

        // The progress bar is shown only when the swipe spinner is not already running, so the two
        // indicators never show together.
        if (notzzProgressBar != null && notzzSwipeRefreshLayout != null
                && !notzzSwipeRefreshLayout.isRefreshing()) {
            notzzProgressBar.setVisibility(View.VISIBLE);
        }

        VideoPlayerManager.getInstance().feedId = -1;
        SysApplication.instance.logError("NotzzFragment", "initFeedData - postGet");
        loadStartTime = System.currentTimeMillis();
        // Requests three posts from offset 0, timed from loadStartTime.
        ApiManager.getInstance().getPosts(0, 3, new InitFeedCallback(this));
    }

    public boolean isItemVisible(int pos) {
        // && binds tighter than ||, so a position counts if it is the first fully visible one or
        // lies within the visible range; with items 4 to 6 visible, 5 is true and 7 is false.
        if (layoutManager != null) {
            return pos == layoutManager.findFirstCompletelyVisibleItemPosition()
                    || pos >= layoutManager.findFirstVisibleItemPosition()
                    && pos <= layoutManager.findLastVisibleItemPosition();
        }
        return false;
    }

    /**
     * The null checks let it run before the view exists or after unbind.
     */
    public final void hideLoadingIndicators() {
        if (notzzSwipeRefreshLayout != null) {
            notzzSwipeRefreshLayout.setRefreshing(false);
        }
        if (notzzProgressBar != null && notzzProgressBar.getVisibility() == View.VISIBLE) {
            notzzProgressBar.setVisibility(View.GONE);
        }
    }

    public final void setFooterState(int state) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(state);
        }
    }

    public final void onFeedListChanged(List<FeedPostBean> posts) {
        if (notzzListAdapter != null) {
            // The flag is read before updateItems; the video restarts unless the view model's flag
            // is 5.
            boolean flag = SysApplication.instance.getPostViewModel().getFlag() == 5;
            notzzListAdapter.updateItems(posts);
            if (!flag) {
                resetVideo();
            }
        }
    }

    public final void updateFeedItems(List<UploadData> datas) {
        if (notzzListAdapter != null) {
            int size = notzzListAdapter.getFeedCount();
            int chs = datas.size();
            // With equal counts, the items are only redrawn in place.
            if (size == chs) {
                notzzListAdapter.notifyItemRangeChanged(0, chs);
            } else {
                // With 4 items and 6 uploads, rows 0 to 3 are removed, 6 are inserted and a scroll
                // to the top is posted; with no uploads, the list is just emptied.
                notzzListAdapter.items.clear();
                notzzListAdapter.notifyItemRangeRemoved(0, size);
                if (chs > 0) {
                    notzzListAdapter.items.addAll(datas);
                    notzzListAdapter.notifyItemRangeInserted(0, chs);
                    EventBus.getDefault().post(new ActionRequest(ActionType.scrollToTop));
                }
                notzzListAdapter.notifyItemRangeChanged(0, notzzListAdapter.getItemCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ActionRef ref) {
        Logger.FOREST.debug("onAfterLoginEvent - isOnPause: " + isOnPause);
        // A sign-in starts a fresh first-page load before any queued action runs.
        if (ref.action == ActionType.loginSuccess) {
            initFeedData();
            // An action queued while signed out (runWhenReady) runs once, after the sign-in.
            ActionCallback action = pendingAction;
            // The slot is cleared before running, so an action that queues another through
            // runWhenReady keeps it for the next sign-in.
            pendingAction = null;
            if (action != null) {
                action.run();
            }
        }
    }

    /** Queues an action that needs a signed-in user; it runs after the next sign-in. */
    public void runWhenReady(ActionCallback action) {
        pendingAction = action;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ActionRequest request) {
        Logger.FOREST.debug("[EventBus] FeedPageEvent: " + request.action);
        switch (request.action) {
            case notifyDataSetChanged:
                if (notzzListAdapter != null) {
                    notzzListAdapter.notifyDataSetChanged();
                }
                break;
            case scrollToTop:
                // scroll the list back to the top
                if (layoutManager != null) {
                    // Reuses the single NotzzTopSnapScroller built in onCreate.
                    smoothScroller.setTargetPosition(0);
                    layoutManager.startSmoothScroll(smoothScroller);
                }
                // After 333 ms, a list whose top item is fully visible restarts the video;
                // otherwise it jumps straight to the top.
                handler.postDelayed(() -> {
                    try {
                        if (notzzListAdapter != null) {
                            if (notzzListView != null) {
                                RecyclerView.LayoutManager layoutManager = notzzListView.getLayoutManager();
                                if (layoutManager instanceof LinearLayoutManager
                                        && ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                                    resetVideo();
                                } else {
                                    notzzListView.post(() -> {
                                        Logger.FOREST.debug("notzzListAdapter scrollToPosition: " + 0);
                                        if (notzzListAdapter != null && notzzListView != null) {
                                            int size = notzzListAdapter.getItemCount();
                                            int max = size - 1;
                                            if (0 < 0 || 0 > max) {
                                                notzzListView.scrollToPosition(max);
                                            } else {
                                                notzzListView.scrollToPosition(0);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The error is logged, so the refresh of visible items below still runs.
                        Logger.FOREST.logError(e, "scrollMyListViewToPosition err: ");
                    }
                    // Runs in every case, one second later.
                    refreshVisibleItems(1000);
                }, 333);
                break;
            case createPostSuccess:
                // A newly created post forces a full reload.
                initData(true);
                break;
            case forcePlayVideo:
                resetVideo();
                break;
            case onNativeLoaded:
                if (notzzListAdapter != null) {
                    notzzListAdapter.insertNativeAds();
                }
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadHolder holder) {
        if (notzzListAdapter != null) {
            notzzListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These static accessors give code that holds the fragment, such as the load callbacks, read
     * and write access to its state.
     */
    public static NotzzListAdapter getAdapter(NotzzFragment target) {
        return target.notzzListAdapter;
    }

    public static FragmentActivity getHostActivity(NotzzFragment target) {
        return target.hostActivity;
    }

    public static long getLoadStartTime(NotzzFragment target) {
        return target.loadStartTime;
    }

    public static int getStartIndex(NotzzFragment target) {
        return target.startIndex;
    }

    public static void hideLoadingIndicatorsFor(NotzzFragment target) {
        target.hideLoadingIndicators();
    }

    public static void loadFeedHistoryFor(NotzzFragment target) {
        target.loadFeedHistory();
    }

    /**
     * Each setter returns the value it assigned, so a call can be used as an expression.
     */
    public static boolean setFinalDownload(NotzzFragment target, boolean value) {
        target.isFinalDownload = value;
        return value;
    }

    public static void setFooterStateFor(NotzzFragment target, int state) {
        target.setFooterState(state);
    }

    public static boolean setHistoryLoading(NotzzFragment target, boolean value) {
        target.isHistoryLoading = value;
        return value;
    }

    public static boolean setInitLoading(NotzzFragment target, boolean value) {
        target.isInitLoading = value;
        return value;
    }

    public static int setStartIndex(NotzzFragment target, int value) {
        target.startIndex = value;
        return value;
    }
}
