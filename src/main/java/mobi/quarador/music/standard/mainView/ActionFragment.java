/*
 * Shows the signed-in user's activity inbox messages in a pull-to-refresh RecyclerView with a
 * load-more footer. initData clears the list and requests the first page of 20. loadNewData2
 * requests offset 0 again, and onLoadMore requests the next 20. The InitDataCallback,
 * RefreshMessagesCallback and LoadMoreMessagesCallback objects get back into the fragment through
 * the static accessors. Three flags keep requests from overlapping: isInitRunning,
 * isNewDataLoading and isWaitLoadNewData. A new-data request that arrives during an init is queued
 * and then run by finishInit. EventBus events, received between onCreateView and onDestroyView,
 * trigger a refresh, an adapter update or a scroll to the top.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import app.tracking.Analytics;
import app.session.EventBuilder;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.dalbevia.ui.InitDataCallback;
import app.dalbevia.ui.LoadMoreMessagesCallback;
import app.dalbevia.ui.RefreshMessagesCallback;
import app.dalbevia.ui.TopSnapScroller;
import app.dalbevia.ui.ActionScrollListener;
import app.comment.adapter.InboxAdapter;
import app.account.login.ImageCategory;
import app.model.ActionHolder2;
import app.model.ActionRef;

import io.swagger.client.inbox.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

import app.log.Logger;

import org.greenrobot.eventbus.ThreadMode;

public class ActionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreFooter.OnLoadMoreListener {
    public HeaderAndFooterRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView tvNoData;
    public Activity activity;
    public LoadMoreFooter loadMoreFooter;
    /**
     * Static, so every instance shares one flag. onResume calls notifyDataChanged when it is true,
     * and both initData and notifyDataChanged clear it.
     */
    public static boolean needsRefresh = false;
    public static final String ARG_NAME = ImageCategory.Action.label;
    public LinearLayoutManager layoutManager;
    public InboxAdapter actionAdapter;
    public List<InboxMessage> dataList = new ArrayList<>();

    /**
     * Created without a Looper argument, so posted work runs on the Looper of the thread that
     * constructs the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Created in onCreate and used by the scrollToTop event to animate back to row 0.
     */
    public RecyclerView.SmoothScroller topScroller;

    /**
     * Cleared in onCreateView and set in onPause, so onResume tracks a page view only after a real
     * pause and not on first display.
     */
    public boolean paused;

    // load more
    public RecyclerView.OnScrollListener scrollListener = new ActionScrollListener(this);
    /**
     * Offset of the last page requested. It is 0 after initData and grows by 20 on each
     * onLoadMore, so the third page is requested at 40.
     */
    public int pageOffset = 0;
    // new inbox messages found by refreshes since the list was last shown
    public int newMessageCount;
    /**
     * While true, loadNewData2 drops further calls. loadNewData2 itself resets it to false only on
     * its not-logged-in and init-running paths.
     */
    public boolean isNewDataLoading = false;
    // 是否已有等待執行的loadNewData()
    public boolean isWaitLoadNewData = false;
    // 是否正在運行initData()
    public boolean isInitRunning = false;

    // 供外部回呼類別存取的方法
    public static LinearLayoutManager getLayoutManager(ActionFragment fragment) {
        return fragment.layoutManager;
    }

    public static boolean isWaitLoadNewData(ActionFragment fragment) {
        return fragment.isWaitLoadNewData;
    }

    public static void loadNewData(ActionFragment fragment) {
        fragment.loadNewData2();
    }

    public static LoadMoreFooter getLoadMoreFooter(ActionFragment fragment) {
        return fragment.loadMoreFooter;
    }

    public static InboxAdapter getActionAdapter(ActionFragment fragment) {
        return fragment.actionAdapter;
    }

    public static int getPageOffset(ActionFragment fragment) {
        return fragment.pageOffset;
    }

    public static List getDataList(ActionFragment fragment) {
        return fragment.dataList;
    }

    public static void hideRefreshing(ActionFragment fragment) {
        fragment.hideRefreshing();
    }

    public static void refreshAdapter(ActionFragment fragment) {
        fragment.refreshAdapter();
    }

    public static void setTabDot(ActionFragment fragment, boolean visible) {
        fragment.setTabDot(visible);
    }

    /**
     * Like the other setters here, it returns the value it stores so a callback can assign and use
     * it in one expression.
     */
    public static boolean setNewDataLoading(ActionFragment fragment, boolean loading) {
        fragment.isNewDataLoading = loading;
        return loading;
    }

    public static void setNoDataVisible(ActionFragment fragment, boolean visible) {
        fragment.setNoDataVisible(visible);
    }

    public static boolean setInitRunning(ActionFragment fragment, boolean running) {
        fragment.isInitRunning = running;
        return running;
    }

    public static int setPageOffset(ActionFragment fragment, int offset) {
        fragment.pageOffset = offset;
        return offset;
    }

    public static void updateLatestTimestamp(ActionFragment fragment, long latest, boolean isUpdated) {
        fragment.updateLatestTimestamp(latest, isUpdated);
    }

    /**
     * Ends an init: it clears the running flag, stops the spinner, resets the footer to state 0
     * and then runs any new-data load queued while the init ran. It shows tvNoData whatever
     * dataList holds.
     */
    public static void finishInit(ActionFragment fragment) {
        fragment.isInitRunning = false;
        fragment.hideRefreshing();
        fragment.setNoDataVisible(true);
        fragment.setLoadMoreState(0);
        if (fragment.isWaitLoadNewData) {
            fragment.loadNewData2();
        }
    }

    public static int getNewMessageCount(ActionFragment fragment) {
        return fragment.newMessageCount;
    }

    public static int setNewMessageCount(ActionFragment fragment, int count) {
        fragment.newMessageCount = count;
        return count;
    }

    /**
     * The null check is needed because the footer exists only after onCreateView.
     */
    public static void setLoadMoreState(ActionFragment fragment, int state) {
        LoadMoreFooter footer = fragment.loadMoreFooter;
        if (footer != null) {
            footer.setState(state);
        }
    }

    public final void initData() {
        // When not logged in, the list and flags are reset and no request is sent.
        if (!SysApplication.isLoggedIn) {
            Logger.FOREST.debug("initData: not login");
            resetLoadState();
            return;
        }
        Logger.FOREST.debug("initData - isInitRunning: " + isInitRunning);
        // A second call while an init is in flight returns at once. The flag is cleared through
        // finishInit, resetLoadState or setInitRunning.
        if (isInitRunning) {
            // 重覆執行
            return;
        }

        isInitRunning = true;
        needsRefresh = false;
        setLoadMoreState(0);
        setNoDataVisible(false);

        // Clearing the list and notifying the adapter before the request keeps the RecyclerView
        // from showing rows that are no longer in dataList.
        dataList.clear();
        refreshAdapter();

        pageOffset = 0;
        // 20 is the page size; onLoadMore steps pageOffset by the same amount.
        ApiManager.getInstance().getActivityMessages(0, 20, new InitDataCallback(this));
    }

    public void onNotifyUpdate() {
        Logger.FOREST.debug("pubnubNotifyUpdate()");
        if (handler == null) {
            return;
        }
        // During an init the load is only queued, because finishInit runs it afterwards. Otherwise
        // it is posted so that it runs after the work currently queued on the handler.
        if (isInitRunning) {
            isWaitLoadNewData = true;
        } else {
            handler.post(this::loadNewData2);
        }
    }

    public final void notifyDataChanged() {
        // The flag is cleared before the checks, so a pending refresh is used up even when the
        // update is skipped. The update is skipped during an init, before the adapter exists, or
        // when the list is empty.
        needsRefresh = false;
        if (isInitRunning || actionAdapter == null || dataList.size() <= 0) {
            return;
        }

        actionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        SysApplication.instance.logError("ActionFragment", "onCreate - begin");
        super.onCreate(savedInstanceState);

        Logger.FOREST.verbose("onCreate()");

        activity = getActivity();
        // Needs the activity from getActivity, which is why it is built here rather than at field
        // initialisation.
        topScroller = new TopSnapScroller(this, activity);

        SysApplication.instance.logError("ActionFragment", "onCreate - end");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        SysApplication.instance.logError("ActionFragment", "onCreateView - begin");

        View view = inflater.inflate(R.layout.recycler_view, container, false);

        ButterKnife.bind(this, view);

        paused = false;

        // 圖標加上主題色彩
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        actionAdapter = new InboxAdapter(activity, dataList);
        recyclerView.setAdapter(actionAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        loadMoreFooter = new LoadMoreFooter(activity, recyclerView, this);

        // Without a connection the list stays empty until a pull-to-refresh or a refresh event.
        if (SysApplication.instance.isNetworkConnected()) {
            initData();
        }

        // The guard avoids registering twice when onCreateView runs again for the same fragment,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Logger.FOREST.debug("[EventBus] register");
        }

        SysApplication.instance.logError("ActionFragment", "onCreateView - end");

        return view;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView, so no events are handled while the view is
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.FOREST.debug("[EventBus] unregister");
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Logger.FOREST.verbose("onPause()");
        paused = true;

        SysApplication.instance.broadcastNotifyEnabled(false);

        super.onPause();
    }

    @Override
    public void onResume() {
        SysApplication.instance.logError("ActionFragment", "onResume - begin");

        Logger.FOREST.verbose("onResume()");
        super.onResume();

        SysApplication.instance.broadcastNotifyEnabled(false);

        // 首次顯示時不計
        if (paused) {
            paused = false;
            if (activity instanceof MainActivity) {
                MainActivity mActivity = (MainActivity) activity;
                int currentIdx = mActivity.getCurrentPageIndex();
                // The position argument comes from newInstance. The page view is tracked only when
                // this tab is the current page, and "new" records whether the tab shows a notify
                // icon.
                int pageIdx = getArguments().getInt("position");
                if (currentIdx == pageIdx) {
                    Analytics amplitude = SysApplication.instance.getAmplitude();
                    EventBuilder builder = new EventBuilder();
                    builder.withParam("new", Boolean.valueOf(mActivity.hasTabNotify(pageIdx)));
                    amplitude.track("ActivityPV", builder);
                }
            }
        }

        // Applies a refresh that was flagged in needsRefresh while the fragment was not resumed.
        if (needsRefresh) {
            notifyDataChanged();
        }

        SysApplication.instance.logError("ActionFragment", "onResume - end");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionHolder2 holder) {
        switch (holder.action) {
            case refresh:
                onRefresh();
                break;
            case notifyDataSetChanged:
                notifyDataChanged();
                break;
            case scrollToTop:
                // Starts a smooth scroll to row 0. After 333 ms, scrollTo(0) jumps to row 0 unless
                // that row is already fully visible, which covers a long list the animation has
                // not finished.
                topScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(topScroller);
                handler.postDelayed(() -> scrollTo(0), 333);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionRef actionRef) {
        switch (actionRef.action) {
            case loginSuccess:
                // A successful login reloads the list through onRefresh, so the network check
                // applies.
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // 沒網路
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            // Stops the spinner, because no request will be sent to end it.
            hideRefreshing();
            return;
        }

        initData();
    }

    @Override
    public void onLoadMore() {
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            // pageOffset is not advanced, so a later load-more asks for the same page again.
            handler.postDelayed(() -> loadMoreFooter.setState(4), 2000);
            return;
        }

        Logger.FOREST.debug("loadMordData() - isInitRunning: " + isInitRunning + ", loadMoreFooter: " + loadMoreFooter.state);

        // Advanced before the request. After an init at 0, the first load-more asks for 20 items
        // starting at offset 20.
        pageOffset = pageOffset + 20;

        ApiManager.getInstance().getActivityMessages(pageOffset, 20, new LoadMoreMessagesCallback(this));
    }

    /**
     * Returns the fragment to an empty, idle state. initData and loadNewData2 both use it when the
     * user is not logged in.
     */
    public final void resetLoadState() {
        dataList.clear();
        refreshAdapter();

        isWaitLoadNewData = false;
        isInitRunning = false;

        hideRefreshing();
        setNoDataVisible(true);
        setLoadMoreState(0);
        if (this.isWaitLoadNewData) {
            loadNewData2();
        }
    }

    /**
     * This and the next two helpers check for null because the views and the footer exist only
     * after onCreateView.
     */
    public final void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public final void setNoDataVisible(boolean visible) {
        if (tvNoData != null) {
            tvNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setLoadMoreState(int state) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(state);
        }
    }

    /**
     * The checks run in order: login, then a running init, then a load already in flight. For
     * example, a call during an init sets isWaitLoadNewData and returns, and finishInit calls this
     * method again later.
     */
    public final void loadNewData2() {
        Logger.FOREST.debug("loadNewData(), isInitRunning:" + isInitRunning + ", isNewDataLoading: " + isNewDataLoading +
                ", isWaitLoadNewData: " + isWaitLoadNewData);

        if (!SysApplication.isLoggedIn) {
            Logger.FOREST.debug("loadNewData: not login");
            isNewDataLoading = false;
            resetLoadState();
            return;
        }
        if (isInitRunning) {
            isNewDataLoading = false;
            //重覆執行
            isWaitLoadNewData = true;
            return;
        }

        if (isNewDataLoading) {
            //非init時，排除重覆執行
            return;
        }

        isNewDataLoading = true;
        // Clears the queue flag because this call serves the queued request.
        isWaitLoadNewData = false;
        setNoDataVisible(false);

        ApiManager.getInstance().getActivityMessages(0, 20, new RefreshMessagesCallback(this));
    }

    public void scrollTo(int position) {
        scrollTo(position, true);
    }

    /**
     * With checkTop set and position 0, nothing happens when row 0 is already fully visible.
     */
    public final void scrollTo(int position, boolean checkTop) {
        if (actionAdapter == null) {
            return;
        }
        if (checkTop && position == 0) {
            if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                Logger.FOREST.verbose("Already in top");
                return;
            }
        }
        recyclerView.post(() -> {
            // The clamp is computed inside the posted task, so it uses the list size at run time.
            // With 5 messages, position 9 or -1 becomes index 4.
            int index = actionAdapter.messages.size() - 1;
            int targetIndex = (position < 0 || position > index) ? index : position;
            recyclerView.scrollToPosition(targetIndex);
        });
    }

    public final void setTabDot(boolean visible) {
        Logger.FOREST.debug("setTabDot: " + visible);
        if (!(activity instanceof MainActivity)) {
            return;
        }
        MainActivity mActivity = (MainActivity) activity;
        int currentIdx = mActivity.getCurrentPageIndex();
        // Idle means the Action tab is current and its first visible row is row 0.
        boolean idle = currentIdx == MainActivity.actionPosition && layoutManager != null &&
                layoutManager.findFirstVisibleItemPosition() == 0;
        // When new activity arrives and the user is not already idle at the top, the icon is
        // shown. If another tab is open, the list is also moved to the top. When the user is idle
        // at the top, the list is jumped to the top and the icon is cleared instead.
        if (visible && !idle) {
            if (currentIdx != MainActivity.actionPosition) {
                // 不在Action頁時，回到頂部
                scrollTo(0);
            }
            mActivity.setTabNotifyIcon(MainActivity.actionPosition, true);
        } else {
            if (visible) {
                scrollTo(0, false);
            }
            mActivity.setTabNotifyIcon(MainActivity.actionPosition, false);
        }
    }

    public final void updateLatestTimestamp(long latest, boolean isUpdated) {
        // Only a larger id updates the stored value and, when isUpdated is true, shows the dot.
        // With 100 stored, a latest value of 100 changes nothing.
        if (latest > SysApplication.instance.getLastActionId()) {
            SysApplication.instance.setLastActionId(latest);
            if (isUpdated) {
                setTabDot(true);
            }
        }
    }

    public final void refreshAdapter() {
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
        }
    }

    public static synchronized ActionFragment newInstance(int position) {
        ActionFragment fragment = new ActionFragment();
        Bundle args = new Bundle();
        // position is the argument onResume reads to compare against the current page.
        args.putInt("position", position);
        args.putString("tabName", SysApplication.instance.getString(R.string.activity));
        args.putString("tabSelector", SysApplication.instance.getResources().getResourceEntryName(R.drawable.tab_activity));
        args.putString("name", ARG_NAME);
        fragment.setArguments(args);
        return fragment;
    }
}
