/*
 * Backs the super-star leaderboard list, where each SuperStarBean becomes a ranked row whose name,
 * score visibility, badge and styling are set in onBindViewHolder. The bound row whose position
 * equals selectedPosition gets boost options through showBoostOptions. That method remembers the
 * one open option panel and closes the previous one. The boost listeners it builds call back into
 * setLoading and the static boostItem, which re-sorts items, moves the selection with the boosted
 * entry and scrolls the host activity to it. feedType is read once from the launching intent and
 * chooses which boost manager and listeners are used.
 */
package app.comment.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.account.login.BoostManager;
import app.account.login.BoostUtils;
import app.account.login.SuperstarBoost;
import i.a.a.f.t.scroll.LoadMoreCallback;

import app.session.AppHelper;

import quarador.android.a541.R;

import java.util.List;

import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.StarBoardSearchActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.StarBoardHolder;

import model.feed.SuperStarBean;

import app.log.Logger;

/**
 * Star Board Adapter
 */
public class StarBoardAdapter extends RecyclerView.Adapter {
    // Variables
    public int selectedPosition = -1;
    /**
     * Rows in display order. boostItem sorts this list in place, so row positions always follow
     * its current order.
     */
    public List<SuperStarBean> items;
    public Activity activity;
    /**
     * Created by setLoading(true) only while null, and set back to null when it is dismissed.
     */
    public ProgressDialog loadingDialog;
    /**
     * 2 by default and for "dalbeViaId" intents, 1 for "feedId". "dalbeViaId" wins when both are
     * present. This picks the boost classes and the lookup used below.
     */
    public int feedType = 2;
    /**
     * The option panel and row view that currently show boost options. showBoostOptions hides
     * these before storing new ones, so only one row keeps its panel open.
     */
    public View boostOptionView;
    public View itemView;

    /**
     * feedType stays 2 when there is no intent or when neither extra is present.
     */
    public StarBoardAdapter(Activity mContext, List<SuperStarBean> list) {
        this.activity = mContext;
        this.items = list;
        final Intent starBoardIntent = activity.getIntent();
        if (null != starBoardIntent) {
            if (starBoardIntent.hasExtra("dalbeViaId")) {
                feedType = 2;
            } else if (starBoardIntent.hasExtra("feedId")) {
                feedType = 1;
            }
        }
    }

    /**
     * Ignored once the activity is finishing or destroyed, so no dialog is shown on a dying
     * window. Repeated true calls keep the existing dialog. False dismisses and drops the dialog
     * only when it is showing.
     */
    public void setLoading(boolean isLoading) {
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isLoading) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setMessage(activity.getString(R.string.list_footer_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                BoostUtils.showDialogSafely(loadingDialog);
            }
        } else {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * The entry passed to BoostUtils.getBoostTop1Stars. On StarBoardActivity it is the first row.
     * Otherwise it is looked up by the first row's postId. Returns null for an empty list or an
     * unknown feedType.
     */
    public final SuperStarBean findBoostTarget() {
        // Checked first, so getItem(0) below only runs on a non-empty list.
        final int count = getItemCount();
        if (count == 0) {
            return null;
        }
        if (activity instanceof StarBoardActivity) {
            return getItem(0);
        }
        // Both feed types look up by the first row's postId and differ only in the boolean flag.
        switch (feedType) {
            case 1:
                return BoostUtils.findSuperstarInfo(false, getItem(0).postId);
            case 2:
                return BoostUtils.findSuperstarInfo(true, getItem(0).postId);
        }
        return null;
    }

    public SuperStarBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates StarBoardHolder rows, so this cast holds.
        final StarBoardHolder starHolder = (StarBoardHolder) holder;
        final SuperStarBean item = items.get(position);
        // Rank and the selection check use the holder's adapter position, not the position
        // argument. For example, the row at adapter position 0 is labelled rank 1.
        final int adapterPosition = starHolder.getAdapterPosition();
        final String avatar = item.getUserIcon();
        final long userId = item.userId;
        // The sub badge appears only when BoostUtils.canAccessPremium accepts the entry's superFan
        // value and user id.
        starHolder.vSubBadge.setVisibility(BoostUtils.canAccessPremium(item.superFan, userId) ? View.VISIBLE : View.GONE);
        starHolder.imageLoader.displayImage(BoostUtils.resolveAvatarUrl(false, userId, avatar), starHolder.ivIcon, starHolder.avatarOptions);
        final String rank = starHolder.context.getResources().getString(R.string.JalneNiaRank,
                String.valueOf(adapterPosition + 1), BoostUtils.resolveDisplayName(false, userId, item.getUserName()));
        // Wraps the rank in a first strong isolate so it keeps its own text direction
        final String name = SysApplication.instance.isRtlLayout() ? "\u2068" + rank + "\u2069" : rank;
        starHolder.tvName.setText(name);
        starHolder.tvScore.setText(String.valueOf(item.starCount));
        // Other users' scores are hidden when the feed config asks for it; the signed-in user's
        // own score stays visible. Both branches set visibility so that a recycled holder never
        // keeps the other state.
        if (userId != SysApplication.userId && AppHelper.appConfig.getFeed().isHideOtherFansSuperstarNumber()) {
            starHolder.tvScore.setVisibility(View.GONE);
            starHolder.ivStar.setVisibility(View.GONE);
        } else {
            starHolder.tvScore.setVisibility(View.VISIBLE);
            starHolder.ivStar.setVisibility(View.VISIBLE);
        }
        // The holder keeps the adapter it was created with in onCreateViewHolder, and selection is
        // read from it.
        final StarBoardAdapter owner = starHolder.adapter;
        // Every unselected row closes its panel, so a recycled view never shows options left over
        // from another row.
        if (adapterPosition == owner.selectedPosition) {
            owner.showBoostOptions(item, starHolder.vBoostOption, starHolder.vItem);
        } else {
            BoostManager.getInstance().hideBoostViews(starHolder.vBoostOption, starHolder.vItem);
        }
        // Positions 0 to 2, the top three ranks, are bold in the main color; all others are normal
        // weight in the secondary color. Each branch sets all four properties so that recycled
        // rows reset.
        if (adapterPosition < 3) {
            starHolder.tvName.setTypeface(SysApplication.typeface, Typeface.BOLD);
            starHolder.tvScore.setTypeface(SysApplication.typeface, Typeface.BOLD);
            starHolder.tvName.setTextColor(ContextCompat.getColor(starHolder.context, R.color.main_color));
            starHolder.tvScore.setTextColor(ContextCompat.getColor(starHolder.context, R.color.main_color));
        } else {
            starHolder.tvName.setTypeface(SysApplication.typeface, Typeface.NORMAL);
            starHolder.tvScore.setTypeface(SysApplication.typeface, Typeface.NORMAL);
            starHolder.tvName.setTextColor(ContextCompat.getColor(starHolder.context, R.color.secondary_color));
            starHolder.tvScore.setTextColor(ContextCompat.getColor(starHolder.context, R.color.secondary_color));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarBoardHolder(this, activity.getLayoutInflater().inflate(R.layout.super_star_row, parent, false));
    }

    /**
     * Finds the boosted entry with indexOf before and after sorting. For example, an entry at
     * index 5 that sorts to index 2 gives a changed range that starts at 2 and has 5 - 2 + 1 = 4
     * rows, covering every row whose rank shifted.
     */
    public static void boostItem(StarBoardAdapter adapter, SuperStarBean item) {
        int preIndex = adapter.items.indexOf(item);
        BoostUtils.sortSuperStars(adapter.items, false, false);
        int nowIndex = adapter.items.indexOf(item);
        Logger.FOREST.debug("oldPosition = " + preIndex + ", newPosition = " + nowIndex, new Object[0]);
        // The selection follows the boosted entry only when a row was selected; -1 stays -1.
        if (adapter.selectedPosition >= 0) {
            adapter.selectedPosition = nowIndex;
        }
        adapter.notifyItemRangeChanged(nowIndex, (preIndex - nowIndex + 1));
        // Scrolls the new position into view; on the search screen it also sets needReload.
        if (adapter.activity instanceof StarBoardActivity) {
            ((StarBoardActivity) adapter.activity).ensureItemVisible(nowIndex);
        } else if (adapter.activity instanceof StarBoardSearchActivity) {
            StarBoardSearchActivity searchActivity = ((StarBoardSearchActivity) adapter.activity);
            searchActivity.ensureItemVisible(nowIndex);
            searchActivity.needReload = true;
        }
        AppHelper.makeToastFromResource(adapter.activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens boost options for item in the given row views. The stored panel is swapped first, so
     * opening a new row hides the old one, while calling again with the same views keeps them.
     * Each boost callback is passed as null when its count from BoostUtils is zero or less.
     */
    public void showBoostOptions(SuperStarBean item, View boostOptionView, View itemView) {

        if (this.boostOptionView != boostOptionView || this.itemView != itemView) {
            // This also runs on the first call, when both stored views are still null.
            BoostManager.getInstance().hideBoostViews(this.boostOptionView, this.itemView);
            this.boostOptionView = boostOptionView;
            this.itemView = itemView;
        }

        LoadMoreCallback boostCallback;
        // feedType 1 uses SuperstarBoost with the StarBoost listeners; any other value uses
        // BoostManager with the fan and portrait listeners. Both branches compute the two counts
        // the same way.
        if (feedType == 1) {
            int maxStarCount = BoostUtils.getBoostTop1Stars(findBoostTarget(), item.userId, item.starCount);
            int maxSuperstarCount = BoostUtils.getBoostPercent();
            boostCallback = (maxStarCount <= 0 ? null : new StarBoostActionListener(StarBoardAdapter.this, item));
            LoadMoreCallback retryCallback = (maxSuperstarCount <= 0 ? null : new StarBoostRetryListener(StarBoardAdapter.this, item));
            SuperstarBoost.getInstance().bindBoostButtons(activity, item, boostOptionView, itemView, maxStarCount, boostCallback, maxSuperstarCount, retryCallback, new StarboardBoostMenuListener(StarBoardAdapter.this, item));
        } else {
            int maxStarCount = BoostUtils.getBoostTop1Stars(findBoostTarget(), item.userId, item.starCount);
            int maxSuperstarCount = BoostUtils.getBoostPercent();
            boostCallback = (maxStarCount <= 0 ? null : new FanBoostMenuTapListener(StarBoardAdapter.this, item));
            LoadMoreCallback retryCallback = (maxSuperstarCount <= 0 ? null : new PortraitBoostMenuListener(StarBoardAdapter.this, item));
            BoostManager.getInstance().bindBoostButtons(activity, item, boostOptionView, itemView, maxStarCount, boostCallback, maxSuperstarCount, retryCallback, new FanBoostMenuFullListener(StarBoardAdapter.this, item));
        }
        // Scrolls to selectedPosition rather than to the item's index. When this is called from
        // onBindViewHolder for the selected row, the two are the same.
        if (activity instanceof StarBoardActivity) {
            ((StarBoardActivity) activity).ensureItemVisible(selectedPosition);
        } else if (activity instanceof StarBoardSearchActivity) {
            ((StarBoardSearchActivity) activity).ensureItemVisible(selectedPosition);
        }
    }

}
