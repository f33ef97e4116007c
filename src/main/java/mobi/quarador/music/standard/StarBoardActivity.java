/*
 * Shows a ranked list of stars for one feed and highlights the signed-in user's row. onCreate
 * reads the id from the intent and either fills the list from a fan feed already held by the
 * dialog manager or calls loadData. loadData clears starList, hides the list and sends one of two
 * API requests depending on feedType. The static showStarList and finishLoading forward to
 * initDataByFeed and hideLoading for callers outside the instance. Searching opens
 * StarBoardSearchActivity under request code 100, and a result carrying needReload runs loadData
 * again.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.feed.HeaderActivity;
import app.feed.StarBoardCallback;
import app.feed.StarUsersCallback;
import app.model.BooleanHolder;
import app.comment.adapter.StarBoardAdapter;
import app.account.login.ThemeColorUtils;
import model.feed.DalbeViaBean;
import model.feed.SuperStarBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.CustomLinearLayoutManager;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ranked star list for one feed. The launching intent picks the source: "dalbeViaId" sets feedType
 * 2 and "feedId" sets feedType 1.
 */
public class StarBoardActivity
extends HeaderActivity {
    public EditText searchEditText;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Caps both the request size for type 2 and the number of rows initDataByFeed keeps. It is
     * read from the application once, when the activity is constructed.
     */
    public int maxCount = SysApplication.instance.getFeedPageSize();
    /**
     * Handed to the adapter in onCreate. loadData and initDataByFeed clear and refill this same
     * instance and then notify the adapter.
     */
    public List<SuperStarBean> starList = new ArrayList<SuperStarBean>();
    public StarBoardAdapter adapter;
    /**
     * Set by loadData, which clears it again only when it sends no request. While it is true,
     * loadData returns at once and a pull to refresh is cancelled.
     */
    public boolean isLoading;
    // 2 = fan feed, 1 = feed
    public int feedType = 2;
    /**
     * Id of the feed or fan feed taken from the launching intent. It stays 0 when neither extra is
     * present.
     */
    public long feedId;
    public CustomLinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created lazily by onBackPressed for the delayed reset of the highlight.
     */
    public Handler handler;

    /**
     * Built along with the instance so that the RecyclerView, ensureItemVisible and the scroll
     * toggle all share one layout manager.
     */
    public StarBoardActivity() {
        this.layoutManager = new CustomLinearLayoutManager(this);
    }

    public static void finishLoading(StarBoardActivity starBoardActivity) {
        starBoardActivity.hideLoading();
    }

    public static long getFeedId(StarBoardActivity starBoardActivity) {
        return starBoardActivity.feedId;
    }

    public static void showStarList(StarBoardActivity starBoardActivity, List list) {
        starBoardActivity.initDataByFeed(list);
    }

    /**
     * Resets the board and requests fresh data; a call made while a request is pending does
     * nothing. The progress bar is shown only when the swipe spinner is not already spinning, so
     * only one indicator is visible at a time.
     */
    public final void loadData() {
        if (this.isLoading) {
            return;
        }
        this.isLoading = true;
        if (this.progressBar != null && (this.swipeRefreshLayout == null || !this.swipeRefreshLayout.isRefreshing())) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        // The list stays hidden until initDataByFeed shows it again.
        this.recyclerView.setVisibility(View.GONE);
        // The rows are emptied and the adapter is notified straight away, so old rows do not stay
        // on screen while the request runs.
        this.starList.clear();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.feedType == 2) {
            // Type 2 asks for the superstar list of a single-id list, sized by maxCount.
            ApiManager.getInstance().getSuperstarList(Collections.singletonList(Long.valueOf(this.feedId)), this.maxCount, new StarBoardCallback(this));
            return;
        }
        if (this.feedType == 1) {
            // Type 1 asks for star users from offset 0, one page of the application's page size.
            ApiManager.getInstance().getStarUsers(this.feedId, 0, SysApplication.instance.getFeedPageSize(), new StarUsersCallback(this));
            return;
        }
        // Any other feedType sends no request, so the indicators are stopped and the guard is
        // released here.
        this.hideLoading();
        this.isLoading = false;
    }

    /**
     * Stops the swipe spinner and hides the progress bar; it has no effect when neither is
     * showing.
     */
    public final void hideLoading() {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
        if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    public int getFeedType() {
        return this.feedType;
    }

    /**
     * Copies at most maxCount entries from list into starList and marks the signed-in user's row.
     * For example, with maxCount 20, a list of 35 keeps rows 0 to 19 and a list of 5 keeps all
     * five. A null or empty list returns after the indicators stop and leaves starList and the
     * list's visibility unchanged, so after loadData the list stays hidden.
     */
    public final void initDataByFeed(List<SuperStarBean> list) {
        Logger.FOREST.debug("initDataByFeed()", new Object[0]);
        this.hideLoading();
        if (list == null) {
            return;
        }
        int count = list.size();
        if (count == 0) {
            return;
        }
        int keepCount = count > this.maxCount ? this.maxCount : count;
        this.starList.clear();
        for (int i = 0; i < keepCount; ++i) {
            SuperStarBean superStarBean = list.get(i);
            this.starList.add(superStarBean);
            // If the user appears more than once, the last matching index wins. Rows of other
            // users leave selectedPosition unchanged.
            if (superStarBean.userId != SysApplication.userId || this.adapter == null) continue;
            this.adapter.selectedPosition = i;
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
            int selected = this.adapter.selectedPosition;
            // Only positions above 0 trigger a scroll; a value of 0 or -1 does not.
            if (selected > 0) {
                this.ensureItemVisible(selected);
            }
        }
    }

    /**
     * Posted to the RecyclerView so the visible range is read after the layout pass that
     * notifyDataSetChanged schedules. It scrolls only when the row is not fully visible: with rows
     * 0 to 7 fully shown, position 12 scrolls and position 5 does not.
     */
    public void ensureItemVisible(final int position) {
        this.recyclerView.post(new Runnable(){

            public final void run() {
                int firstPosition = StarBoardActivity.this.layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = StarBoardActivity.this.layoutManager.findLastCompletelyVisibleItemPosition();
                Logger.FOREST.verbose(new StringBuilder("scrollPositionInView - position: ").append(position).append(", firstPosition: ").append(firstPosition).append(", lastPosition: ").append(lastPosition).toString(), new Object[0]);
                if (position < firstPosition || position > lastPosition) {
                    StarBoardActivity.this.scrollToPosition(position);
                }
            }
        });
    }

    /**
     * Clamps any out-of-range position to the last row: with 5 items, position 9 or -2 scrolls to
     * row 4. Nothing happens while no adapter is set.
     */
    public void scrollToPosition(final int position) {
        if (this.adapter != null) {
            this.recyclerView.post(new Runnable(){

                public final void run() {
                    int lastPosition = StarBoardActivity.this.adapter.getItemCount() - 1;
                    StarBoardActivity.this.recyclerView.scrollToPosition(position >= 0 && position <= lastPosition ? position : lastPosition);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.FOREST.debug("onActivityResult: not handled, so handle it ourselves (here's where you'd perform any handling of activity results not related to in-app billing...", new Object[0]);
        // Request code 100 matches the search launch in onCreate. The search screen's back
        // handling adds needReload to its result, and only then is the board fetched again.
        if (resultCode == RESULT_OK && intent != null && requestCode == 100 && intent.hasExtra("needReload")) {
            this.loadData();
        }
    }

    @Override
    @SuppressLint(value={"CommitPrefEdits"})
    public void onBackPressed() {
        // A back press with a highlighted row brings that row into view and clears the highlight
        // 200 ms later instead of leaving the screen. A later press, when selectedPosition is -1,
        // falls through to the normal back behaviour.
        if (this.adapter != null) {
            int selectedPosition = this.adapter.selectedPosition;
            if (selectedPosition != -1) {
                this.ensureItemVisible(selectedPosition);
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                // Runs 200 ms later, after the scroll posted by ensureItemVisible has had its
                // turn, and redraws only the row that was selected.
                this.handler.postDelayed(new Runnable(){

                    public final void run() {
                        int selected = StarBoardActivity.this.adapter.selectedPosition;
                        StarBoardActivity.this.adapter.selectedPosition = -1;
                        StarBoardActivity.this.adapter.notifyItemChanged(selected);
                    }
                }, 200L);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.super_star_list);
        this.setHeaderTitle(R.string.starboard);
        // Any change to the current post or the current feed redraws every row. Both observers are
        // tied to this activity's lifecycle.
        SysApplication.instance.getPostViewModel().getCurrentPostLiveData().observe(this, state -> {
            if (StarBoardActivity.this.adapter != null) {
                StarBoardActivity.this.adapter.notifyDataSetChanged();
            }
        });
        SysApplication.instance.getDialogManager().getCurrentFeedLiveData().observe(this, state -> {
            if (StarBoardActivity.this.adapter != null) {
                StarBoardActivity.this.adapter.notifyDataSetChanged();
            }
        });
        this.searchEditText = (EditText)this.findViewById(R.id.user_search);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress);
        this.swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipelayout);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recyclerview);
        // The search icon is sized to 64 by 64 pixels and placed on the start side of the field:
        // on the right in right-to-left layouts, on the left otherwise.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.starboard_search);
        if (drawable != null) {
            drawable.setBounds(0, 0, 64, 64);
            if (SysApplication.instance.isRtlLayout()) {
                this.searchEditText.setCompoundDrawables(null, null, drawable, null);
            } else {
                this.searchEditText.setCompoundDrawables(drawable, null, null, null);
            }
        }
        ThemeColorUtils.setDrawableTint(drawable, R.color.secondary_color);
        this.searchEditText.setTypeface(SysApplication.typeface);
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Search, Done or an Enter key-down all submit. Returning true consumes those
                // events even when the query is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String query = StarBoardActivity.this.searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(query)) {
                        InputMethodManager inputMethodManager = (InputMethodManager)StarBoardActivity.this.getSystemService("input_method");
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(StarBoardActivity.this.searchEditText.getWindowToken(), 0);
                        }
                        Intent intent = new Intent(StarBoardActivity.this, StarBoardSearchActivity.class);
                        // The id is sent under the same key that chose the feed type, so the
                        // search screen takes the same branch.
                        String idKey = StarBoardActivity.this.feedType == 2 ? "dalbeViaId" : "feedId";
                        intent.putExtra(idKey, StarBoardActivity.this.feedId);
                        intent.putExtra("searchName", query);
                        // Gives the search screen the ranking context: the list size, the top
                        // row's star count and user id, and the bottom row's star count. The star
                        // extras are left out when the list is empty.
                        int size = StarBoardActivity.this.starList.size();
                        intent.putExtra("totalRank", size);
                        if (size > 0) {
                            SuperStarBean superStarBean = StarBoardActivity.this.starList.get(0);
                            intent.putExtra("firstRankStar", superStarBean.starCount);
                            intent.putExtra("firstRankUserId", superStarBean.userId);
                            intent.putExtra("lastRankStar", StarBoardActivity.this.starList.get(size - 1).starCount);
                        }
                        StarBoardActivity.this.startActivityForResult(intent, 100);
                        StarBoardActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_up);
                        // The field is cleared so that, on return, the board shows an empty search
                        // box.
                        StarBoardActivity.this.searchEditText.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new StarBoardAdapter(this, this.starList);
        this.recyclerView.setAdapter(this.adapter);
        // dalbeViaId wins when both extras are present. A fan feed already held by the dialog
        // manager fills the list without a request; otherwise loadData fetches it. With neither
        // extra, feedType stays 2, feedId stays 0 and nothing loads.
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.hasExtra("dalbeViaId")) {
                this.feedType = 2;
                this.feedId = intent.getLongExtra("dalbeViaId", 0L);
                DalbeViaBean dalbeViaBean = SysApplication.instance.getDialogManager().findFeed(this.feedId);
                if (dalbeViaBean != null) {
                    this.initDataByFeed(dalbeViaBean.getSuperStarList());
                } else {
                    this.loadData();
                }
            } else if (intent.hasExtra("feedId")) {
                this.feedType = 1;
                this.feedId = intent.getLongExtra("feedId", 0L);
                this.loadData();
            }
        }
        // A pull made while a load is pending is dropped by turning the spinner off at once.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            public final void onRefresh() {
                if (StarBoardActivity.this.isLoading) {
                    StarBoardActivity.this.swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                StarBoardActivity.this.loadData();
            }
        });
        // EventBus refuses to register the same subscriber twice, hence the check first. onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Logger.FOREST.debug("[EventBus] register - onViewCreated()", new Object[0]);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.FOREST.debug("[EventBus] unregister - onDestroyView()", new Object[0]);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. The flag turns scrolling of the list on or off through the
     * custom layout manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder booleanHolder) {
        Logger.FOREST.verbose(new StringBuilder("[EventBus] Receive ScrollEnableEvent, enable = ").append(booleanHolder.flag).toString(), new Object[0]);
        this.layoutManager.setScrollEnabled(booleanHolder.flag);
    }

}
