/*
 * Shows a paged feed of posts in a video-capable RecyclerView, with pull-to-refresh and a
 * load-more footer, using the feed list cached by the application's dialog manager. First-page
 * loads go through initData and later pages through onLoadMore. Both end in loadFeedPage, and
 * finishLoading clears the initDataLoading and moreDataLoading guards that stop overlapping
 * requests. LiveData observers for feeds, hidden ids and uploads push changes into the adapter.
 * EventBus messages, registered in onViewCreated and unregistered in onDestroyView, drive refresh,
 * scroll-to-top, row redraws and the boost flow. Static accessors expose fields and actions to the
 * listener and callback classes built with this fragment.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.account.login.BoostManager;
import app.account.login.BoostUtils;
import app.account.upload.UploadHolder;
import app.comment.adapter.DalbeViaAdapter;
import app.fan.upload.UploadData;
import app.dalbevia.sys.ActionCallback;
import app.dalbevia.ui.BoostAddNListener;
import app.dalbevia.ui.BoostCompletedListener;
import app.dalbevia.ui.BoostFirstListener;
import app.dalbevia.ui.DalbeViaDataCallback;
import app.dalbevia.ui.DalbeViaBoostListener;
import app.dalbevia.ui.DalbeViaScrollListener;
import app.dalbevia.ui.DalbeViaStarsCallback;
import app.dalbevia.ui.DalbeViaTopFansCallback;
import app.dalbevia.ui.DalbeViaTopSnapScroller;
import app.model.ActionPayload;
import app.model.ActionRef;
import app.model.ActionType;
import app.model.ToggleHolder;
import app.player.control.VideoPlayerManager;
import model.feed.DalbeViaBean;
import model.feed.SuperStarBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

public class DalbeViaListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreFooter.OnLoadMoreListener {
  /**
   * Static, so it is shared by every instance. It is set in onPause and cleared in onCreateView
   * and onResume, and the login handler reads it to decide whether to enable notification
   * broadcasts.
   */
  public static boolean paused;
  /**
   * True from onViewCreated until onDestroyView; setUserVisibleHint only resets the feed player
   * while it is true.
   */
  public boolean viewActive;
  public Activity activity;
  /**
   * initDataLoading guards first-page loads and moreDataLoading guards next-page loads. Only
   * finishLoading clears them, and onLoadMore starts nothing while either is set.
   */
  public boolean initDataLoading;
  public boolean moreDataLoading;
  public Handler handler = new Handler();
  public int offset;
  /**
   * Starts at 1 and is set back to 1 in onCreateView and onRefresh; initData requests this page.
   */
  public int pageIndex = 1;
  /**
   * When the last post's nextStartPosition equals this value, onLoadMore skips 3 positions ahead
   * before requesting.
   */
  public int serverNoDataPosition;
  public LinearLayoutManager layoutManager;
  public RecyclerView.SmoothScroller smoothScroller;
  /**
   * releaseDataCallback runs it at most once and then clears it; a loginFail event drops it
   * without running it.
   */
  public ActionCallback dataCallback;
  public DalbeViaAdapter adapter;
  public LoadMoreFooter loadMoreFooter;
  /**
   * Holder from the latest popupBoostWindow event; when set, onBoostFinished redraws it directly
   * instead of notifying the adapter.
   */
  public DalbeViaHolder feedHolder;
  public PopupWindow popupWindow;

  /**
   * These three views are null until onCreateView binds the inflated layout through
   * DalbeViaListFragment_ViewBinding.
   */
  public VideoRecyclerView recyclerView;
  public TextView tvNoData;
  public SwipeRefreshLayout swipeRefreshLayout;

  public VideoRecyclerView getVideoRecyclerView() {
    return recyclerView;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.FOREST.trace("onCreate()");
    activity = getActivity();
    initDataLoading = false;
    moreDataLoading = false;
    // Created in onCreate rather than onCreateView, so the same adapter and its data survive view
    // recreation and are attached to each new RecyclerView.
    adapter = new DalbeViaAdapter(activity, new Handler(), this);
    smoothScroller = new DalbeViaTopSnapScroller(this, activity);
  }

  /**
   * Forwards every feed list the dialog manager emits to onFeedListLoaded.
   */
  public final Observer<List<DalbeViaBean>> feedObserver = DalbeViaListFragment.this::onFeedListLoaded;

  /**
   * The set's contents are ignored; any change to the hidden ids redraws every row.
   */
  public final Observer<Set<Long>> idsObserver = longs -> {
    if (adapter != null) adapter.notifyDataSetChanged();
  };

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Logger.FOREST.trace("onCreateView()");
    View root = inflater.inflate(R.layout.feed_fragment, container, false);
    // Binding must happen before any of the bound views are touched below.
    ButterKnife.bind(this, root);
    paused = false;
    pageIndex = 1;
    tvNoData.setText(String.format(getString(R.string.DalbeViaDefaultPost), getString(R.string.DalbeVia)));
    swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
    swipeRefreshLayout.setOnRefreshListener(this);
    layoutManager = new LinearLayoutManager(activity);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(scrollListener);
    recyclerView.setAdapter(adapter);
    loadMoreFooter = new LoadMoreFooter(activity, recyclerView, this);

    // Observed with the fragment as lifecycle owner, so onDestroyView removes these three
    // observers explicitly.
    SysApplication.instance.getDialogManager().getFeedsLiveData().observe(this, feedObserver);
    SysApplication.instance.getPlayerManager().getHiddenFanIdsLiveData().observe(this, idsObserver);
    SysApplication.instance.getOfflineManager().getUploadsLiveData().observe(this, feedItemsObserver);

    // Cached feeds are reused without a request. With no cache and no network nothing is fetched,
    // and the list stays empty until a refresh.
    List<DalbeViaBean> dataList = SysApplication.instance.getDialogManager().getFeeds();
    if (dataList == null || dataList.size() == 0) {
      Logger.FOREST.debug("getData() - new Create");
      initDataLoading = false;
      if (SysApplication.instance.isNetworkConnected()) {
        initData();
      }
    } else {
      Logger.FOREST.debug("getData() - notifyDataSetChanged()");
      adapter.notifyDataSetChanged();
      // Sets the footer to the same state that finishLoading leaves it in.
      loadMoreFooter.setState(3);
    }

    return root;
  }

  /**
   * Uploads take the first adapter positions, ahead of the posts. For example, with 2 uploads
   * shown and 3 arriving, positions 0–1 are removed, 3 rows are inserted at 0 and a scrollToTop
   * event is posted. When 0 arrive, the old rows are only removed and there is no scroll.
   */
  public final Observer<List<UploadData>> feedItemsObserver = newItems -> {
    if (adapter != null) {
      int currUploads = adapter.getUploadCount();
      int newSize = newItems.size();

      // same size: refresh in place; otherwise replace the whole upload block
      if (currUploads == newSize) {
        adapter.notifyItemRangeChanged(0, newSize);
      } else {
        // The list is cleared before the removal notice and filled before the insertion notice, so
        // the adapter count already matches each notification.
        adapter.uploadItems.clear();
        adapter.notifyItemRangeRemoved(0, currUploads);
        if (newSize > 0) {
          adapter.uploadItems.addAll(newItems);
          adapter.notifyItemRangeInserted(0, newSize);
          EventBus.getDefault().post(new ActionPayload(ActionType.scrollToTop));
        }
      }
    }
  };

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.FOREST.debug("onDestroyView()");
    // Mirrors the guarded register in onViewCreated, so each view lifetime registers once and
    // unregisters once.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
      Logger.FOREST.debug("[EventBus] unregister - onDestroyView()");
    }
    SysApplication.instance.getDialogManager().getFeedsLiveData().removeObserver(feedObserver);
    SysApplication.instance.getPlayerManager().getHiddenFanIdsLiveData().removeObserver(idsObserver);
    SysApplication.instance.getOfflineManager().getUploadsLiveData().removeObserver(feedItemsObserver);
    viewActive = false;
  }

  /**
   * Delivered on the main thread. For notifyItemChanged and popupBoostWindow, payload.firstTime
   * carries the post id.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(final ActionPayload payload) {
	long postId;
	DalbeViaBean dalbeViaBean;
    switch (payload.action) {
      case refresh:
      case createPostSuccess:
        onRefresh();
        break;

      case notifyDataSetChanged:
        if (adapter != null) adapter.notifyDataSetChanged();
        break;

      case notifyItemChanged:
        if (adapter != null) adapter.notifyPostChanged(payload.firstTime);
        break;

      case scrollToTop:
        // A smooth scroll starts first. After 333 ms, scrollToItem(0) either restarts playback if
        // row 0 is fully visible or jumps straight to row 0.
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
        handler.postDelayed(() -> scrollToItem(0), 333);
        break;

      case popupBoostWindow:
        postId = payload.firstTime;
        dalbeViaBean = SysApplication.instance.getDialogManager().findFeed(postId);
        // An unknown post ends handling here, and feedHolder keeps its previous value.
        if (dalbeViaBean == null) return;
        feedHolder = payload.feedHolder;
		// A non-zero selfSuperstarCount opens the options popup. At zero, a boost of 1 is sent at
		// once with an entry whose starCount is set to 0.
		if (dalbeViaBean.selfSuperstarCount != 0) {
		  showPopupMenu(postId);
		} else {
		  // doFirstBoost()
		  Logger.FOREST.trace("doFirstBoost()");
		  BoostManager.getInstance().callBoostApi(getOrCreateFeedEntry(postId, 0), 1, new DalbeViaBoostListener(this, postId));
		}
        break;

      default:
        break;
    }
  }

  /**
   * Does nothing if the post is unknown or the activity is gone or finishing. A popup that is
   * currently showing is reused, so rebinding updates what is on screen.
   */
  public final void showPopupMenu(long postId) {
    DalbeViaBean dalbeViaBean = SysApplication.instance.getDialogManager().findFeed(postId);
    if (dalbeViaBean == null || activity == null || activity.isFinishing()) return;
    if (popupWindow == null || !popupWindow.isShowing()) {
      popupWindow = BoostUtils.createBoostOptionPopup(activity);
    }

    int currentVote = dalbeViaBean.selfSuperstarCount;
    // The first and completed buttons get listeners only for positive values; 0 or less passes
    // null. The add button always gets a listener.
    int toppingVotes = BoostUtils.getBoostTop1Stars(BoostUtils.getFirstSuperstar(dalbeViaBean), SysApplication.userId, currentVote);
    int voteCount = BoostUtils.getBoostPercent();
    SuperStarBean mBoostBean = getOrCreateFeedEntry(dalbeViaBean.postId, currentVote);
    BoostManager.getInstance().bindPopupButtons(
      activity,
      mBoostBean, popupWindow, toppingVotes, (
        toppingVotes <= 0
          ? null
          : new BoostFirstListener(this, postId)
      ), voteCount, (
        voteCount <= 0
          ? null
          : new BoostCompletedListener(this, postId)
      ), new BoostAddNListener(this, postId)
    );

    // 底部弹出
    popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.BOTTOM, 0, 0);
  }

  /**
   * Looks up the cached entry for this post and the current user, and creates, profiles and caches
   * one if absent. starCount is overwritten on every call, including for cached entries:
   * showPopupMenu passes selfSuperstarCount and the first-boost path passes 0.
   */
  public final SuperStarBean getOrCreateFeedEntry(long postId, int voteCount) {
    SuperStarBean entry = SysApplication.instance.getFeedItem(1, postId, SysApplication.userId);
    if (entry == null) {
      entry = new SuperStarBean();
      entry.postId = postId;
      entry.userId = SysApplication.userId;
      entry.loadSelfProfile();
      SysApplication.instance.putFeedItem(1, postId, SysApplication.userId, entry);
    }
    entry.starCount = voteCount;
    return entry;
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.FOREST.trace("onResume()");
    // FanPV is logged only when resuming after a pause, not on the first resume after
    // onCreateView. Playback restarts on every resume.
    if (paused) {
      paused = false;
      SysApplication.instance.getAmplitude().logEvent("FanPV");
    }
    videoResetPlay();
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.FOREST.trace("onPause()");
    paused = true;
    // Leaving the screen resets the feed player and drops its channel subscription.
    VideoPlayerManager.getInstance().resetFeed();
    VideoPlayerManager.getInstance().unsubscribeChannel();
  }

  @Override
  public void onStart() {
    super.onStart();
    Logger.FOREST.trace("onStart()");
  }

  @Override
  public void onStop() {
    super.onStop();
    Logger.FOREST.trace("onStop()");
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.FOREST.trace("onViewCreated()");
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
      Logger.FOREST.debug("[EventBus] register - onViewCreated()");
    }
    viewActive = true;

    // When a finger lifts or a touch is cancelled, posts a ToggleHolder carrying MainActivity's
    // isPageScrollable, or true under any other activity. Returning false lets the RecyclerView
    // still handle the touch.
    recyclerView.setOnTouchListener((v, event) -> {
      int action = event.getAction();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        boolean canScroll = true;
        if (activity instanceof MainActivity) {
          canScroll = ((MainActivity)activity).isPageScrollable();
        }
        EventBus.getDefault().post(new ToggleHolder(canScroll));
      }
      return false;
    });
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (!getUserVisibleHint() && viewActive) {
      VideoPlayerManager.getInstance().resetFeed();
    }
  }

  /**
   * load the first page 1 without the play position reset
   */
  @Override
  public void onRefresh() {
    Logger.FOREST.debug("onRefresh()");
    // Without network the spinner stops and pageIndex is left unchanged.
    if (!SysApplication.instance.checkNetworkAndToast(true)) {
      swipeRefreshLayout.setRefreshing(false);
      return;
    }
    pageIndex = 1;
    initData();
  }

  /**
   * Built when the fragment is constructed, before onCreateView adds it to the list.
   */
  public RecyclerView.OnScrollListener scrollListener = new DalbeViaScrollListener(this);

  /**
   * Resets the player position and restarts playback after a short delay.
   */
  public void videoResetPlay() {
    Logger.FOREST.trace("videoResetPlay()");
    if (recyclerView != null) {
      VideoPlayerManager.getInstance().feedId = -1;
      // The 200 ms delayed playback runs only if MainActivity is still the current activity at
      // that point.
      handler.postDelayed(() -> {
        if (SysApplication.instance.getCurrentActivity() instanceof MainActivity) {
          recyclerView.playVideo();
        }
      }, 200);
    }
  }

  @SuppressWarnings("SameParameterValue")
public void scrollToItem(int idx) {
    if (adapter == null || recyclerView == null) return;

    // For idx 0, when row 0 is already fully visible, only playback restarts and no scroll
    // happens.
    if (idx == 0) {
      RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
      if (manager instanceof LinearLayoutManager) {
        int firstVisibleItem = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
        // already at the top: only restart playback
        if (firstVisibleItem == 0) {
          videoResetPlay();
          return;
        }
      }
    }

    // Posted so it runs after pending layout. An out-of-range idx goes to the last row; for
    // example, idx 10 with 4 rows scrolls to position 3.
    recyclerView.post(() -> {
      int lastIdx = adapter.getItemCount() - 1;
      if (idx < 0 || idx > lastIdx) {
        recyclerView.scrollToPosition(lastIdx);
      } else {
        recyclerView.scrollToPosition(idx);
      }
    });
  }

  @Override
  public void onLoadMore() {
    // isRefreshing is only logged. The request continues from the last cached post's
    // nextStartPosition, and nothing happens if no posts are cached.
    boolean refreshing = swipeRefreshLayout.isRefreshing();
    Logger.FOREST.trace("onBottom - isDataLoading: " + initDataLoading + ", isRefreshing: " + refreshing);
    if (!initDataLoading && !moreDataLoading) {
      List<DalbeViaBean> list = SysApplication.instance.getDialogManager().getFeeds();
      int size;
      if (list == null) {
        size = 0;
      } else {
        size = list.size();
      }
      if (size > 0) {
        DalbeViaBean last = list.get(size - 1);
        int position = last.nextStartPosition;
        // Example: with serverNoDataPosition 6 and nextStartPosition 6, 9 is requested and stored
        // on the post, so the next call starts from 9.
        if (position == serverNoDataPosition) {
          // the server returned nothing for this position, skip ahead
          Logger.FOREST.debug("onBottom - serverNoDataPosition: " + serverNoDataPosition);
          position += 3;
          last.nextStartPosition = position;
        }
        Logger.FOREST.debug("loadMoreData(" + position + ") - isInitDataLoading: " + initDataLoading + ", isMoreDataLoading: " + moreDataLoading);
        // Without network neither guard is set, and after 2 s the footer is moved to state 4.
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
          handler.postDelayed(() -> loadMoreFooter.setState(4), 2000L);
        } else if (!initDataLoading && !moreDataLoading) {
          moreDataLoading = true;
          loadFeedPage(position);
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ActionRef event) {

    // On login success, each cached post becomes an id string quoted as "postId-userId"; for
    // example, post 42 and user 7 give "42-7" inside quotes. Superstar data for those ids is then
    // requested.
    Logger.FOREST.debug("onAfterLoginEvent - isOnPause: " + paused);
    switch (event.action) {
      case loginSuccess:
        List<DalbeViaBean> list = SysApplication.instance.getDialogManager().getFeeds();
        if (list != null && list.size() != 0) {
          List<String> ids = new ArrayList<>();
          for (DalbeViaBean post : list) {
            ids.add("\"" + post.postId + "-" + SysApplication.userId + "\"");
          }
          if (!paused) {
            SysApplication.instance.broadcastNotifyEnabled(true);
          }
          ApiManager.getInstance().getForumClient().getSuperstarListPerUser(ids, new DalbeViaStarsCallback(this));
        }
        break;
      case loginFail:
        // release the data callback
        dataCallback = null;
        break;
      default:
        break;
    }
  }

  /**
   * Any UploadHolder event redraws every row.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UploadHolder holder) {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public void setDataCallback(ActionCallback onDataCallBackListener) {
    this.dataCallback = onDataCallBackListener;
  }

  /**
   * Ignores the call while a first-page load is running. moreDataLoading is not checked, and the
   * spinner shown here stops in finishLoading.
   */
  public final void initData() {
    Logger.FOREST.debug("initData(" + pageIndex + ") - isInitDataLoading: " + initDataLoading + ", isMoreDataLoading: " + moreDataLoading);
    if (initDataLoading) return;
    initDataLoading = true;
    swipeRefreshLayout.setRefreshing(true);
    loadFeedPage(pageIndex);
  }

  /**
   * Redraws the post through feedHolder or the adapter. A true boost clears the first-like notice
   * and shows the explain popup, whose callback opens the options popup; otherwise the options
   * popup opens at once. Notification broadcasts are disabled in both cases.
   */
  public final void onBoostFinished(long postId, boolean boost) {
    DalbeViaBean dalbeViaBean = SysApplication.instance.getDialogManager().findFeed(postId);
    if (dalbeViaBean != null && adapter != null) {
      if (feedHolder != null) {
        Logger.FOREST.debug("onBoostSelfSuccessViewChange.boostChangeView");
        feedHolder.bindPostStats(dalbeViaBean);
      } else {
        Logger.FOREST.debug("onBoostSelfSuccessViewChange.notifyItemChanged");
        adapter.notifyPostItemChanged(dalbeViaBean);
      }
    }

    if (boost) {
      SysApplication.instance.setFirstLikeNotice(false);
      BoostUtils.createBoostExplainPopup(activity, view -> showPopupMenu(postId));
    } else {
      showPopupMenu(postId);
    }
    SysApplication.instance.broadcastNotifyEnabled(false);
  }

  /**
   * Hands the list and the manager's state to the adapter. If any post lacks isDownloadTopFans,
   * top-fan details are requested for the whole list. resetState runs even when adapter or list is
   * null.
   */
  public final void onFeedListLoaded(List<DalbeViaBean> list) {
    if (adapter != null && list != null) {
      adapter.updatePosts(list, SysApplication.instance.getDialogManager().getState());
      boolean needMoreData = false;
      for(DalbeViaBean data : list) {
        if (!data.isDownloadTopFans) {
          needMoreData = true;
          break;
        }
      }
      if (needMoreData) loadDetails(list);
    }
    SysApplication.instance.getDialogManager().resetState();
  }

  /**
   * Sends every post id in the list, including posts that already have top fans. A failure while
   * sending is only logged.
   */
  public final void loadDetails(List<DalbeViaBean> list) {

    List<Long> postIds = new ArrayList<>();
    for (DalbeViaBean data : list) {
      postIds.add(data.postId);
    }

    try {
      int pageSize = SysApplication.instance.getFeedPageSize();
      ApiManager.getInstance().getForumClient().getSuperstarList(postIds, pageSize, null, new DalbeViaTopFansCallback(this, list));
    } catch (Exception e) {
      Logger.FOREST.logError(e, "getData - Exception: ");
    }
  }

  /**
   * The parameter shadows the pageIndex field: initData passes a page index and onLoadMore passes
   * a start position. If the request throws, finishLoading runs so the loading guards do not stay
   * set.
   */
  public final void loadFeedPage(int pageIndex) {
    try {
      ApiManager.getInstance().getForumClient().fetchPosts(pageIndex, 3, new DalbeViaDataCallback(this, pageIndex));
    } catch (Exception e) {
      Logger.FOREST.logError(e, "getData - Exception: ");
      finishLoading();
    }
  }

  /**
   * The no-data text shows only when no posts are cached. Both loading guards are cleared here.
   */
  public final void finishLoading() {
    List<DalbeViaBean> list = SysApplication.instance.getDialogManager().getFeeds();
    tvNoData.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
    swipeRefreshLayout.setRefreshing(false);
    initDataLoading = false;
    moreDataLoading = false;
    loadMoreFooter.setState(3);
  }

  public final void resetVideoPosition() {
    if (VideoPlayerManager.getInstance() != null) {
      VideoPlayerManager.getInstance().feedId = -1;
    }
  }

  /*
   * Static accessors
   */
  public static boolean isViewActive(DalbeViaListFragment fragment) {
    return fragment.viewActive;
  }

  public static DalbeViaAdapter getAdapter(DalbeViaListFragment fragment) {
    return fragment.adapter;
  }

  public static int getOffset(DalbeViaListFragment fragment) {
    return fragment.offset;
  }

  /**
   * Post-increment, so the old value is returned: offset 4 returns 4 and leaves 5.
   */
  public static int incrementOffset(DalbeViaListFragment fragment) {
    return fragment.offset++;
  }

  public static Activity getHostActivity(DalbeViaListFragment fragment) {
    return fragment.activity;
  }

  public static LinearLayoutManager getLayoutManager(DalbeViaListFragment fragment) {
    return fragment.layoutManager;
  }

  public static Handler getHandler(DalbeViaListFragment fragment) {
    return fragment.handler;
  }

  /**
   * Runs the callback at most once, then clears it.
   */
  public static void releaseDataCallback(DalbeViaListFragment fragment) {
    ActionCallback callback = fragment.dataCallback;
    if (callback != null) {
      callback.run();
      fragment.dataCallback = null;
    }
  }

  public static int getPageIndex(DalbeViaListFragment fragment) {
    return fragment.pageIndex;
  }

  public static void resetVideoPosition(DalbeViaListFragment fragment) {
    fragment.resetVideoPosition();
  }

  public static void finishLoading(DalbeViaListFragment fragment) {
    fragment.finishLoading();
  }

  /**
   * Each setter returns the value it stored.
   */
  public static int setOffset(DalbeViaListFragment fragment, int offset) {
    fragment.offset = offset;
    return offset;
  }

  public static int setPageIndex(DalbeViaListFragment fragment, int pageIndex) {
    fragment.pageIndex = pageIndex;
    return pageIndex;
  }

  public static int setServerNoDataPosition(DalbeViaListFragment fragment, int serverNoDataPosition) {
    fragment.serverNoDataPosition = serverNoDataPosition;
    return serverNoDataPosition;
  }

  public static void showPopupMenu(DalbeViaListFragment fragment, long postId) {
    fragment.showPopupMenu(postId);
  }

  public static void onBoostFinished(DalbeViaListFragment fragment, long postId, boolean boost) {
    fragment.onBoostFinished(postId, boost);
  }

  public static void loadDetails(DalbeViaListFragment fragment, List list) {
    fragment.loadDetails(list);
  }
}
