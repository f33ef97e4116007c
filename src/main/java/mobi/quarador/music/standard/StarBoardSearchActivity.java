/*
 * Runs a name search over the star ranking of one feed and shows the matches with the same layout
 * and adapter as the board. onCreate takes the feed id and the first query from the intent and
 * calls search, which picks the forum or the feed client according to feedType. Later searches
 * come from the search field or a pull to refresh. A back press first clears a highlighted row;
 * the next one returns RESULT_OK with the launching intent, adding needReload when that flag is
 * set. StarBoardActivity checks that extra to decide whether to reload.
 */
package mobi.quarador.music.standard;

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
import app.feed.StarBoardSearchListCallback;
import app.feed.StarBoardUsersCallback;
import app.model.BooleanHolder;
import app.comment.adapter.StarBoardAdapter;
import app.account.login.ThemeColorUtils;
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

public class StarBoardSearchActivity
extends HeaderActivity {
    public EditText searchEditText;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Handed to the adapter in onCreate and returned by getStarList for callers outside the
     * instance.
     */
    public List<SuperStarBean> starList = new ArrayList<SuperStarBean>();
    public StarBoardAdapter adapter;
    /**
     * Set by search. While it is true, search returns at once and a pull to refresh is cancelled.
     */
    public boolean isLoading;
    /**
     * The last query submitted or received from the intent. A pull to refresh with an empty field
     * repeats it.
     */
    public String searchName;
    // 2 = fan feed, 1 = feed
    public int feedType = 2;
    public long feedId;
    public CustomLinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Handler handler;
    // When set, the calling board reloads its list after returning
    public boolean needReload;

    public StarBoardSearchActivity() {
        this.layoutManager = new CustomLinearLayoutManager(this);
    }

    /**
     * Static accessors give code outside the instance the list, views and adapter of a given
     * activity.
     */
    public static List getStarList(StarBoardSearchActivity starBoardSearchActivity) {
        return starBoardSearchActivity.starList;
    }

    public static RecyclerView getRecyclerView(StarBoardSearchActivity starBoardSearchActivity) {
        return starBoardSearchActivity.recyclerView;
    }

    public static StarBoardAdapter getAdapter(StarBoardSearchActivity starBoardSearchActivity) {
        return starBoardSearchActivity.adapter;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(StarBoardSearchActivity starBoardSearchActivity) {
        return starBoardSearchActivity.swipeRefreshLayout;
    }

    public static ProgressBar getProgressBar(StarBoardSearchActivity starBoardSearchActivity) {
        return starBoardSearchActivity.progressBar;
    }

    /**
     * Turns off the swipe spinner and hides the progress bar if it is visible. It leaves isLoading
     * and the list's visibility as they are.
     */
    public static void finishLoading(StarBoardSearchActivity starBoardSearchActivity) {
        if (starBoardSearchActivity.swipeRefreshLayout != null) {
            starBoardSearchActivity.swipeRefreshLayout.setRefreshing(false);
        }
        if (starBoardSearchActivity.progressBar != null && starBoardSearchActivity.progressBar.getVisibility() == View.VISIBLE) {
            starBoardSearchActivity.progressBar.setVisibility(View.GONE);
        }
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Sends one search for the given id and name; the isLoading guard is checked in each branch,
     * and any feedType other than 1 or 2 does nothing. Type 2 asks the forum client for the
     * superstars of the single id, filtered by name, and also passes the id to its callback. Type
     * 1 logs a Super_star_search analytics event and asks the feed client for star users by name,
     * from offset 0 for one page.
     */
    public final void search(long id, String name) {
        if (this.feedType == 2) {
            if (this.isLoading) {
                return;
            }
            this.isLoading = true;
            this.showSearchingState();
            ApiManager.getInstance().getForumClient().getSuperstarList(Collections.singletonList(id), SysApplication.instance.getFeedPageSize(), name, new StarBoardSearchListCallback(this, id));
            return;
        }
        if (this.feedType == 1) {
            if (this.isLoading) {
                return;
            }
            this.isLoading = true;
            SysApplication.instance.getAmplitude().logEvent("Super_star_search");
            this.recyclerView.setVisibility(View.GONE);
            if (this.progressBar != null && (this.swipeRefreshLayout == null || !this.swipeRefreshLayout.isRefreshing())) {
                this.progressBar.setVisibility(View.VISIBLE);
            }
            ApiManager.getInstance().getFeedClient().getStarUsersByName(id, name, 0, SysApplication.instance.getFeedPageSize(), new StarBoardUsersCallback(this));
        }
    }

    /**
     * Hides the list and shows the progress bar unless the swipe spinner is already spinning. The
     * type 2 search calls it; the type 1 search does the same steps inline.
     */
    public void showSearchingState() {
        this.recyclerView.setVisibility(View.GONE);
        if (this.progressBar != null && (this.swipeRefreshLayout == null || !this.swipeRefreshLayout.isRefreshing())) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted so the visible range is read after pending layout. It scrolls only when the row is
     * outside the fully visible range.
     */
    public void ensureItemVisible(final int position) {
        this.recyclerView.post(new Runnable(){

            public final void run() {
                int firstPosition = StarBoardSearchActivity.this.layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = StarBoardSearchActivity.this.layoutManager.findLastCompletelyVisibleItemPosition();
                Logger.FOREST.verbose(new StringBuilder("scrollPositionInView - position: ").append(position).append(", firstPosition: ").append(firstPosition).append(", lastPosition: ").append(lastPosition).toString(), new Object[0]);
                if (position < firstPosition || position > lastPosition) {
                    StarBoardSearchActivity.this.scrollToPosition(position);
                }
            }
        });
    }

    /**
     * Clamps any position outside 0 to the last index to the last row. Nothing happens without an
     * adapter.
     */
    public void scrollToPosition(final int position) {
        if (this.adapter != null) {
            this.recyclerView.post(new Runnable(){

                public final void run() {
                    int lastPosition = StarBoardSearchActivity.this.adapter.getItemCount() - 1;
                    StarBoardSearchActivity.this.recyclerView.scrollToPosition(position >= 0 && position <= lastPosition ? position : lastPosition);
                }
            });
        }
    }

    /**
     * A highlighted row is scrolled into view and cleared 200 ms later, and that press does not
     * leave the screen. Otherwise the result goes back on the intent that started this screen, so
     * the caller gets its own extras back, plus needReload when it is set.
     */
    @Override
    public void onBackPressed() {
        if (this.adapter != null) {
            int selectedPosition = this.adapter.selectedPosition;
            if (selectedPosition != -1) {
                this.ensureItemVisible(selectedPosition);
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                this.handler.postDelayed(new Runnable(){

                    public final void run() {
                        int selected = StarBoardSearchActivity.this.adapter.selectedPosition;
                        StarBoardSearchActivity.this.adapter.selectedPosition = -1;
                        StarBoardSearchActivity.this.adapter.notifyItemChanged(selected);
                    }
                }, 200L);
                return;
            }
        }
        Intent intent = this.getIntent();
        if (this.needReload) {
            intent.putExtra("needReload", true);
        }
        // RESULT_OK is sent on every exit through this path. The board reloads only when
        // needReload is also present, because its onActivityResult checks for both.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.super_star_list);
        // Uses the board's layout, so the view ids looked up below are the same ones.
        this.setHeaderTitle(R.string.search);
        this.searchEditText = (EditText)this.findViewById(R.id.user_search);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress);
        this.swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipelayout);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recyclerview);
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
                // Search, Done or Enter submits. The query is stored in searchName before the
                // field is cleared, so a pull to refresh can repeat it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String query = StarBoardSearchActivity.this.searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(query)) {
                        StarBoardSearchActivity.this.searchName = query;
                        StarBoardSearchActivity.this.hideKeyboard();
                        StarBoardSearchActivity.this.search(StarBoardSearchActivity.this.feedId, query);
                        StarBoardSearchActivity.this.searchEditText.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        // A search starts right away only when the intent carries searchName; the id key then sets
        // the feed type, with dalbeViaId checked first. This first search runs before the adapter
        // is attached, and search itself only changes view visibility and sends the request.
        Intent intent = this.getIntent();
        if (intent != null && intent.hasExtra("searchName")) {
            this.searchName = intent.getStringExtra("searchName");
            intent.getIntExtra("totalRank", 0);
            intent.getIntExtra("lastRankStar", 0);
            if (intent.hasExtra("dalbeViaId")) {
                this.feedType = 2;
                this.feedId = intent.getLongExtra("dalbeViaId", 0L);
                this.search(this.feedId, this.searchName);
            } else if (intent.hasExtra("feedId")) {
                this.feedType = 1;
                this.feedId = intent.getLongExtra("feedId", 0L);
                this.search(this.feedId, this.searchName);
            }
        }
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new StarBoardAdapter(this, this.starList);
        this.recyclerView.setAdapter(this.adapter);
        // Checks in order: a pending load cancels the pull; otherwise typed text is searched and
        // saved; otherwise the last searchName is repeated; otherwise the spinner is stopped. For
        // example, an empty field with searchName "ann" searches "ann" again.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            public final void onRefresh() {
                if (StarBoardSearchActivity.this.isLoading) {
                    StarBoardSearchActivity.this.swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                String query = StarBoardSearchActivity.this.searchEditText.getText().toString();
                if (!TextUtils.isEmpty(query)) {
                    StarBoardSearchActivity.this.searchName = query;
                    StarBoardSearchActivity.this.hideKeyboard();
                    StarBoardSearchActivity.this.search(StarBoardSearchActivity.this.feedId, query);
                    StarBoardSearchActivity.this.searchEditText.setText("");
                    return;
                }
                if (!TextUtils.isEmpty(StarBoardSearchActivity.this.searchName)) {
                    StarBoardSearchActivity.this.hideKeyboard();
                    StarBoardSearchActivity.this.search(StarBoardSearchActivity.this.feedId, StarBoardSearchActivity.this.searchName);
                    return;
                }
                StarBoardSearchActivity.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
        // EventBus refuses a second registration of the same subscriber, hence the check first.
        // onDestroy removes the registration.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK. The event is consumed here and not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Delivered on the main thread. The flag turns scrolling of the result list on or off through
     * the custom layout manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder booleanHolder) {
        Logger.FOREST.verbose(new StringBuilder("[EventBus] Receive ScrollEnableEvent, enable = ").append(booleanHolder.flag).toString(), new Object[0]);
        this.layoutManager.setScrollEnabled(booleanHolder.flag);
    }

}
