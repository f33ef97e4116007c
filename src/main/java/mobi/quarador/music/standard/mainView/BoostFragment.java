/*
 * Lists boost history messages in a pull-to-refresh RecyclerView with a load-more footer.
 * onCreateView binds the views, builds the adapter over dataList and starts initData straight
 * away. initData clears the list and requests 20 items from offset 0 with BoostInitCallback.
 * onLoadMore requests the next 20 with BoostLoadMoreCallback. The callbacks reach the list,
 * adapter and footer through the static getters. While isInitRunning is set, further initData
 * calls return without a request.
 */
package mobi.quarador.music.standard.mainView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.dalbevia.ui.BoostInitCallback;
import app.dalbevia.ui.BoostLoadMoreCallback;
import app.comment.adapter.BoostHistoryAdapter;

import io.swagger.client.inbox.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

import app.log.Logger;

public class BoostFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreFooter.OnLoadMoreListener {
    public HeaderAndFooterRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Its text is set to CreditRedemptionNoRecord in onCreateView. It is hidden while an init is
     * loading.
     */
    public TextView tvNoRecord;

    public BoostHistoryAdapter adapter;
    public LoadMoreFooter loadMoreFooter;

    public List<InboxMessage> dataList = new ArrayList<>();

    // load more
    public int pageOffset = 0;
    /**
     * Defaults to false. Once initData sets it, pull-to-refresh does nothing until it is cleared.
     */
    public boolean isInitRunning;

    // 供外部回呼類別存取的方法
    public static List getDataList(BoostFragment fragment) {
        return fragment.dataList;
    }

    public static BoostHistoryAdapter getAdapter(BoostFragment fragment) {
        return fragment.adapter;
    }

    public static LoadMoreFooter getLoadMoreFooter(BoostFragment fragment) {
        return fragment.loadMoreFooter;
    }

    public final void initData() {
        // With no network only the spinner is stopped, so the previous list stays on screen.
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        Logger.FOREST.debug("initData - isInitRunning: " + isInitRunning);
        if (isInitRunning) {
            // 重覆執行
            return;
        }

        isInitRunning = true;
        // Resets the footer and hides the empty text before the list is cleared for the new
        // request.
        loadMoreFooter.setState(0);
        tvNoRecord.setVisibility(View.GONE);

        dataList.clear();
        // The adapter is notified after clearing so the RecyclerView does not show rows that are
        // no longer in dataList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        pageOffset = 0;
        // Pages hold 20 items; onLoadMore advances pageOffset by the same 20.
        ApiManager.getInstance().getBoostMessages(0, 20, new BoostInitCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.FOREST.verbose("onCreateView()");
        View view = inflater.inflate(R.layout.recycler_view, container, false);

        ButterKnife.bind(this, view);

        // 圖標加上主題色彩
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BoostHistoryAdapter(dataList);
        recyclerView.setAdapter(adapter);

        loadMoreFooter = new LoadMoreFooter(inflater.getContext(), recyclerView, this);

        tvNoRecord.setText(R.string.CreditRedemptionNoRecord);

        // Runs on every view creation. A missing connection shows a toast through the network
        // check in initData.
        initData();

        return view;
    }

    @Override
    public void onRefresh() {
        Logger.FOREST.debug("onRefresh - isInitRunning: " + isInitRunning);
        // Goes through initData, so a pull made while an init is running sends nothing.
        initData();
    }

    @Override
    public void onLoadMore() {
        Logger.FOREST.debug("onLoadMore - isInitRunning: " + isInitRunning);
        Logger.FOREST.debug("loadMordData()");
        // Unlike initData, there is no network or init check here. The offset is advanced first,
        // so the first call after an init requests offset 20.
        pageOffset = pageOffset + 20;
        ApiManager.getInstance().getBoostMessages(pageOffset, 20, new BoostLoadMoreCallback(this));
    }
}
