/*
 * Drives the boost flow for a post's superstar. It binds three buttons (boost to first, boost with
 * all, and a one-star tap or hold) inside a popup window or a given container, and sends each tap
 * through boostWithCredit. That path either continues to confirmBoost and callBoostApi or, when
 * the balance is short, to a no-stars dialog or an in-app purchase. A long press starts the static
 * BOOST_TIMER, which runs a BoostIncreaseTask every 50 ms until stopBoostTimer or
 * confirmBoostDialog shuts it down. While the timer is non-null, every tap handler ignores clicks,
 * and isBoostRunning blocks a second API call.
 */
package app.account.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.model.BooleanHolder;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.EventRegistry;

import quarador.android.a541.R;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.application.SysApplication;

import model.feed.SuperStarBean;

import api.callback.ApiManager;

import app.log.Logger;

public class BoostManager {
    /**
     * Non-null only while a hold is running. Every click handler returns early in that state, and
     * each bind method clears it first.
     */
    public static ScheduledExecutorService BOOST_TIMER;
    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    public static BoostManager sharedInstance;
    /**
     * Compared with the boosted user's id in bindBoostButtons; a match drops the friend message,
     * so the one-star tap skips the confirm dialog.
     */
    public long ownUserId;
    /**
     * Set before the boost API request; while it is true, callBoostApi returns without sending
     * anything or notifying anyone.
     */
    public boolean isBoostRunning;
    /**
     * Reset to 1 when a hold starts, and shown as the star count in the hold confirm dialog.
     */
    public int boostStarCount;
    /**
     * Cancelled and cleared by cancelToast.
     */
    public Toast toast;

    public static BoostManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new BoostManager();
        }
        return sharedInstance;
    }

    // 初始化 boost按钮
    public void bindPopupButtons(final Context context, final SuperStarBean superStar, PopupWindow popupWindow,
                                 final int topStarCount, final LoadMoreCallback topStarClickListener,
                                 final int maxStarCount, final LoadMoreCallback maxStarClickListener,
                                 final LoadMoreCallback tapAndHoldListener) {
        if (popupWindow == null) {
            return;
        }
        final View rootView = popupWindow.getContentView();
        if (rootView == null) {
            return;
        }
        // Stops any hold left from an earlier binding, so a stale timer cannot block the click
        // guards below.
        stopBoostTimer();
        final View vFirstButton = rootView.findViewById(R.id.vFirstButton);
        // A count of 0 or less hides the button and attaches no listener.
        if (topStarCount <= 0) {
            vFirstButton.setVisibility(View.GONE);
        } else {
            final TextView tvFirstButtonSuperstar = (TextView) vFirstButton.findViewById(R.id.tvFirstButtonSuperstar);
            final TextView tvFirstButtonCredit = (TextView) vFirstButton.findViewById(R.id.tvFirstButtonCredit);
            final View tvFirstButtonBuyCredit = vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit);
            tvFirstButtonSuperstar.setText(BoostUtils.formatSignedCount(topStarCount, true));
            tvFirstButtonCredit.setText(String.valueOf(topStarCount * 10)); // 1帽币 = 10用户币
            // The buy-credit hint shows when first place needs more stars than maxStarCount; a top
            // count of 5 with a max of 3 shows it.
            tvFirstButtonBuyCredit.setVisibility(topStarCount > maxStarCount ? View.VISIBLE : View.GONE);
            vFirstButton.setVisibility(View.VISIBLE);
            // With no listener, the button gets a null click listener and a tap starts no boost.
            final View.OnClickListener clickListener =
                    topStarClickListener == null ?
                            null :
                            view -> {
                                // A hold is in progress, so the tap is ignored and cannot start a
                                // second boost.
                                if (BOOST_TIMER != null)
                                    return;
                                // The tap option is recorded under "CreditConsume" before the
                                // listener is told. The event carries whether the balance covered
                                // the count at the moment of the tap.
                                EventBuilder tapOption = new EventBuilder();
                                tapOption.withTapOption("boostTo1");
                                EventRegistry.events.put("CreditConsume", tapOption);
                                EventBuilder event = new EventBuilder();
                                event.withPostIdValue(superStar.postId);
                                event.withEnough(BoostUtils.hasEnoughBalance(topStarCount));
                                event.withOption("top");
                                topStarClickListener.onEvent(UiEvent.onClick, event);
                                // The popup always uses the self wording, with the price at ten
                                // per star, so 3 stars read 30.
                                final String message =
                                        String.format(
                                                context.getString(R.string.boost_self_to_first),
                                                String.valueOf(topStarCount * 10));
                                boostWithCredit(context, superStar, topStarCount, message, topStarClickListener);
                            };
            vFirstButton.setOnClickListener(clickListener);
        }

        final View vMaxButton = rootView.findViewById(R.id.vMaxButton);
        if (maxStarCount <= 0) {
            vMaxButton.setVisibility(View.GONE);
        } else {
            final TextView tvMaxButtonSuperstar = (TextView) vMaxButton.findViewById(R.id.tvMaxButtonSuperstar);
            final TextView tvMaxButtonCredit = (TextView) vMaxButton.findViewById(R.id.tvMaxButtonCredit);
            tvMaxButtonSuperstar.setText(BoostUtils.formatSignedCount(maxStarCount, true));
            tvMaxButtonCredit.setText(String.valueOf(maxStarCount * 10)); // 1帽币 = 10用户币
            vMaxButton.setVisibility(View.VISIBLE);
            final View.OnClickListener clickListener =
                    maxStarClickListener == null ?
                            null :
                            view -> {
                                if (BOOST_TIMER != null)
                                    return;
                                EventBuilder tapOption = new EventBuilder();
                                tapOption.withTapOption("boostAll");
                                EventRegistry.events.put("CreditConsume", tapOption);
                                EventBuilder event = new EventBuilder();
                                event.withPostIdValue(superStar.postId);
                                event.withEnough(BoostUtils.hasEnoughBalance(maxStarCount));
                                event.withOption("all");
                                maxStarClickListener.onEvent(UiEvent.onClick, event);
                                // As with the top button, the popup uses the self wording whoever
                                // owns the post.
                                final String message = context.getString(R.string.boost_self_all_stars);
                                boostWithCredit(context, superStar, maxStarCount, message, maxStarClickListener);
                            };
            vMaxButton.setOnClickListener(clickListener);
        }

        final View vOneButton = rootView.findViewById(R.id.vOneButton);
        final View tvOneButtonBuyCredit = vOneButton.findViewById(R.id.tvOneButtonBuyCredit);
        // The hint shows only when maxStarCount is 0 or less, meaning not even one star is
        // covered.
        tvOneButtonBuyCredit.setVisibility(1 > maxStarCount ? View.VISIBLE : View.GONE);
        final View.OnClickListener clickListener =
                tapAndHoldListener == null ?
                        null :
                        view -> {
                            if (BOOST_TIMER != null)
                                return;
                            EventBuilder tapOption = new EventBuilder();
                            tapOption.withTapOption("holdToBoost");
                            EventRegistry.events.put("CreditConsume", tapOption);
                            EventBuilder event = new EventBuilder();
                            event.withPostIdValue(superStar.postId);
                            event.withEnough(BoostUtils.hasEnoughBalance(1));
                            event.withOption("one");
                            tapAndHoldListener.onEvent(UiEvent.onClick, event);
                            // With a null message, confirmBoost calls the API at once, with no
                            // dialog, when the balance is enough.
                            boostWithCredit(context, superStar, 1, null, tapAndHoldListener);
                        };
        vOneButton.setOnClickListener(clickListener);

        // 长按事件实现。长按后触发onLongClick事件
        vOneButton.setOnLongClickListener(view -> {
            startHoldBoost(context, view);
            return true;
        });
        // 设置松手时的操作
        vOneButton.setOnTouchListener(new TouchUpListener(this, context, superStar, tapAndHoldListener));
    }

    /** 隐藏boost浮层 */
    public void hideBoostViews(View vButtonsContainerView, View vButtonsOverLayer) {
        if (vButtonsContainerView != null) {
            vButtonsContainerView.setVisibility(View.GONE);
        }
        if (vButtonsOverLayer != null) {
            // Resource 0 removes the background color that bindBoostButtons sets.
            vButtonsOverLayer.setBackgroundResource(0);
        }
    }

    // 初始化 boost按钮
    public void bindBoostButtons(final Context context, final SuperStarBean superStar, View vButtonsContainerView, View vButtonsOverLayer,
                                 final int topStarCount, final LoadMoreCallback topStarClickListener,
                                 final int maxStarCount, final LoadMoreCallback maxStarClickListener,
                                 final LoadMoreCallback tapAndHoldListener) {
        // All three are required; if any is null, the views are left untouched.
        if (superStar == null || vButtonsContainerView == null || vButtonsOverLayer == null) {
            return;
        }
        final long userId = superStar.userId;
        final String userName = superStar.getUserName();
        Logger.FOREST.debug("user - id: " + userId + ", name: " + userName + ", #1 star: " + topStarCount
                + ", maxStar: " + maxStarCount, new Object[0]);
        // As in bindPopupButtons, any leftover hold timer is stopped before the listeners are
        // rebound.
        stopBoostTimer();
        final View vFirstButton = vButtonsContainerView.findViewById(R.id.vFirstButton);
        if (topStarCount <= 0) {
            vFirstButton.setVisibility(View.GONE);
        } else {
            final TextView tvFirstButtonSuperstar = (TextView) vFirstButton.findViewById(R.id.tvFirstButtonSuperstar);
            final TextView tvFirstButtonCredit = (TextView) vFirstButton.findViewById(R.id.tvFirstButtonCredit);
            final View tvFirstButtonBuyCredit = vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit);
            tvFirstButtonSuperstar.setText(BoostUtils.formatSignedCount(topStarCount, true));
            tvFirstButtonCredit.setText(String.valueOf(topStarCount * 10)); // 1帽币 = 10用户币
            tvFirstButtonBuyCredit.setVisibility(topStarCount > maxStarCount ? View.VISIBLE : View.GONE);
            vFirstButton.setVisibility(View.VISIBLE);
            final View.OnClickListener clickListener =
                    topStarClickListener == null ?
                            null :
                            view -> {
                                if (BOOST_TIMER != null)
                                    return;
                                EventBuilder tapOption = new EventBuilder();
                                tapOption.withTapOption("boostTo1");
                                EventRegistry.events.put("CreditConsume", tapOption);
                                EventBuilder event = new EventBuilder();
                                event.withPostIdValue(superStar.postId);
                                event.withEnough(BoostUtils.hasEnoughBalance(topStarCount));
                                event.withOption("top");
                                topStarClickListener.onEvent(UiEvent.onClick, event);
                                // The wording depends on whether the boosted user is the signed-in
                                // one. Self text shows the price; friend text shows the price and
                                // the user's name.
                                final String message =
                                        superStar.userId == SysApplication.userId ?
                                                String.format(
                                                        SysApplication.instance.getString(R.string.boost_self_to_first),
                                                        String.valueOf(topStarCount * 10)) :
                                                String.format(
                                                        SysApplication.instance.getString(R.string.boost_friend_to_first),
                                                        String.valueOf(topStarCount * 10),
                                                        userName);
                                boostWithCredit(context, superStar, topStarCount, message, topStarClickListener);
                            };
            vFirstButton.setOnClickListener(clickListener);
        }
        final View vMaxButton = vButtonsContainerView.findViewById(R.id.vMaxButton);
        if (maxStarCount <= 0) {
            vMaxButton.setVisibility(View.GONE);
        } else {
            final TextView tvMaxButtonSuperstar = (TextView) vMaxButton.findViewById(R.id.tvMaxButtonSuperstar);
            final TextView tvMaxButtonCredit = (TextView) vMaxButton.findViewById(R.id.tvMaxButtonCredit);
            tvMaxButtonSuperstar.setText(BoostUtils.formatSignedCount(maxStarCount, true));
            tvMaxButtonCredit.setText(String.valueOf(maxStarCount * 10)); // 1帽币 = 10用户币
            vMaxButton.setVisibility(View.VISIBLE);
            final View.OnClickListener clickListener =
                    maxStarClickListener == null ?
                            null :
                            view -> {
                                if (BOOST_TIMER != null)
                                    return;
                                EventBuilder tapOption = new EventBuilder();
                                tapOption.withTapOption("boostAll");
                                EventRegistry.events.put("CreditConsume", tapOption);
                                EventBuilder event = new EventBuilder();
                                event.withPostIdValue(superStar.postId);
                                event.withEnough(BoostUtils.hasEnoughBalance(maxStarCount));
                                event.withOption("all");
                                maxStarClickListener.onEvent(UiEvent.onClick, event);
                                // The self text has no arguments; the friend text inserts the
                                // user's name.
                                final String message =
                                        superStar.userId ==  SysApplication.userId ?
                                                context.getString(R.string.boost_self_all_stars) :
                                                String.format(
                                                        context.getString(R.string.boost_friend_all_stars),
                                                        userName);
                                boostWithCredit(context, superStar, maxStarCount, message, maxStarClickListener);
                            };
            vMaxButton.setOnClickListener(clickListener);
        }

        // Null for the signed-in user or for ownUserId, so their one-star taps reach the API
        // without a dialog. Any other user gets a confirm dialog that names them.
        final String boostMessage = userId == SysApplication.userId || userId == ownUserId ?
                null :
                String.format(SysApplication.instance.getString(R.string.boost_friend), userName);

        final View vOneButton = vButtonsContainerView.findViewById(R.id.vOneButton);
        final View tvOneButtonBuyCredit = vOneButton.findViewById(R.id.tvOneButtonBuyCredit);
        tvOneButtonBuyCredit.setVisibility(1 > maxStarCount ? View.VISIBLE : View.GONE);
        final View.OnClickListener clickListener =
                tapAndHoldListener == null ?
                        null :
                        view -> {
                            if (BOOST_TIMER != null)
                                return;
                            EventBuilder tapOption = new EventBuilder();
                            tapOption.withTapOption("holdToBoost");
                            EventRegistry.events.put("CreditConsume", tapOption);
                            EventBuilder event = new EventBuilder();
                            event.withPostIdValue(superStar.postId);
                            event.withEnough(BoostUtils.hasEnoughBalance(1));
                            event.withOption("one");
                            tapAndHoldListener.onEvent(UiEvent.onClick, event);
                            boostWithCredit(context, superStar, 1, boostMessage, tapAndHoldListener);
                        };
        vOneButton.setOnClickListener(clickListener);

        // 长按事件实现。长按后触发onLongClick事件
        vOneButton.setOnLongClickListener(view -> {
            // Posts BooleanHolder(false) on the default EventBus before the hold starts, for any
            // subscribers of that type.
            EventBus.getDefault().post(new BooleanHolder(false));
            startHoldBoost(context, view);
            return true;
        });

        // 设置松手时的操作
        vOneButton.setOnTouchListener(new TouchUpListener(this, context, superStar, tapAndHoldListener));

        // Shows the overlay color and the container, which reverses hideBoostViews.
        vButtonsOverLayer.setBackgroundResource(R.color.color_super_star_bar_background);
        vButtonsContainerView.setVisibility(View.VISIBLE);
    }

    public final void boostWithCredit(final Context context, final SuperStarBean user, final int boostCount, final String message,
                                      final LoadMoreCallback listener) {
        // With enough balance the boost goes on to confirmBoost. Otherwise the app config decides:
        // either report onShowNoCreditDialog and show the no-stars dialog, whose
        // DelayedPaymentCallback carries every argument forward, or start the purchase at once
        // through scheduleBoost.
        if (BoostUtils.hasEnoughBalance(boostCount)) {
            // 用户余额充足，boost
            confirmBoost(context, user, boostCount, message, listener);
        } else {
            // 用户余额不足
            if (AppHelper.appConfig.getMisc().isShowIapConfirmDialog()) {
                if (listener != null) {
                    listener.onEvent(UiEvent.onShowNoCreditDialog, null);
                }
                // 显示余额不足对话框：No Superstars stock
                BoostUtils.showConfirmDialog(
                        context,
                        null,
                        SysApplication.instance.getString(R.string.boost_no_stars),
                        SysApplication.instance.getString(R.string.boost_no_stars_button),
                        new DelayedPaymentCallback(this, context, user, boostCount, message, listener));
            } else {
                scheduleBoost(context, user, boostCount, message, listener);
            }
        }
    }

    // 付费boost帽币
    public void callBoostApi(final SuperStarBean user, final int boostCount, final LoadMoreCallback listener) {
        Logger.FOREST.debug("callBoostAPI() ==> isBoostRunning: " + isBoostRunning, new Object[0]);
        // The network check runs before the running check, so an offline tap is reported as
        // onCancel even while another call is in flight.
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            if (listener != null) {
                listener.onEvent(UiEvent.onCancel, null);
            }
            return;
        }
        // A duplicate request is dropped without any event to the listener.
        if (isBoostRunning) {
            return;
        }
        // Set before onCallApiStart, so a call made from inside the listener is already blocked.
        isBoostRunning = true;
        if (listener != null) {
            listener.onEvent(UiEvent.onCallApiStart, null);
        }
        // BoostApiCallback receives this manager, the user and the listener to handle the server's
        // answer.
        ApiManager.getInstance().getForumClient().boostSuperstar(
                user.postId,
                user.userId,
                boostCount,
                new BoostApiCallback(this, user, listener));
    }

    public final void cancelToast() {
        // Does nothing when no toast is held.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    // 付费无限刷用户赞
    public final void confirmBoost(final Context context, final SuperStarBean user, final int boostCount,
                                   final String message, final LoadMoreCallback listener) {
        // TextUtils.isEmpty treats null as empty, so a null message also skips the dialog.
        if (TextUtils.isEmpty(message)) {
            callBoostApi(user, boostCount, listener);
        } else {
            if (listener != null) {
                listener.onEvent(UiEvent.onShowConfirmDialog, null);
            }
            // PurchaseCallback2 handles the dialog's answer for this user and count.
            BoostUtils.showConfirmDialog(
                    context,
                    null,
                    message,
                    SysApplication.instance.getString(R.string.BoostDBConfirm),
                    new PurchaseCallback2(this, user, boostCount, listener));
        }
    }

    // 付费无限刷用户赞
    public final void scheduleBoost(final Context context, final SuperStarBean user, final int boostCount, final String message,
                                    final LoadMoreCallback listener) {
        // The purchase is ten per star, so 5 stars buy 50. If getInstance2 returns null, nothing
        // is bought and the listener hears nothing.
        final IapStatusCallback callback = new IapStatusCallback(this, boostCount, context, user, message, listener);
        final IapManager iapManager = IapManager.getInstance2();
        if (iapManager != null) {
            iapManager.purchaseHearts2(boostCount * 10, callback);
        }
    }

    // 手指移动到 boost按钮上方，采用按压方式 开始点赞
    public final void startHoldBoost(Context context, final View view) {
        // Shuts down the previous timer before the field is replaced, so only one timer runs.
        stopBoostTimer();
        boostStarCount = 1;
        cancelToast();
        BOOST_TIMER = Executors.newSingleThreadScheduledExecutor();
        // The growth factor is half the fan page size; a size of 20 gives 10.0.
        double score = SysApplication.instance.getFanPageSize() / 2.0;
        // The task runs at once and then 50 ms after each run ends, on the executor's own thread
        // rather than the UI thread.
        BOOST_TIMER.scheduleWithFixedDelay(new BoostIncreaseTask(this, score, view, context), 0, 50, TimeUnit.MILLISECONDS);
    }

    // 按压时长（毫秒）换算成点赞数，时间越长增长越快
    public final int computeBoostScore(long elapsedMillis, double growthFactor) {
        double seconds = elapsedMillis / 1000.0;
        // Grows with the square of the seconds held, plus the seconds and a base of 2, truncated
        // toward zero. At 0 ms the result is 2; at 1500 ms with factor 2.0 it is 1.5·1.5·2 + 1.5 +
        // 2 = 8. Java's double-to-int cast clamps very long holds at Integer.MAX_VALUE.
        return (int) (seconds * seconds * growthFactor + seconds + 2.0);
    }

    // 停止点赞 任务
    public final void stopBoostTimer() {
        if (BOOST_TIMER != null) {
            // shutdownNow cancels pending runs and interrupts a running one; clearing the field
            // re-enables the click handlers.
            BOOST_TIMER.shutdownNow();
            BOOST_TIMER = null;
        }
    }

    // 弹出 boost 确认对话框
    public final void confirmBoostDialog(final Context context, final SuperStarBean user, final LoadMoreCallback tapAndHoldListener) {
        // Acts only while a hold timer exists, so a release without an active hold shows nothing.
        if (BOOST_TIMER != null) {
            BOOST_TIMER.shutdownNow();
            BOOST_TIMER = null;
            // Self text shows the star count and the currency name, and friend text adds the
            // user's name. ReleaseBoostAction handles the answer.
            BoostUtils.showConfirmDialog(
                    context,
                    null,
                    user.userId == SysApplication.userId ?
                            String.format(context.getString(R.string.BoostConfirmDBText), String.valueOf(boostStarCount), context.getString(R.string.CurrencySuperstar)) :
                            String.format(
                                    context.getString(R.string.BoostFriendConfirmDBText),
                                    String.valueOf(boostStarCount),
                                    context.getString(R.string.CurrencySuperstar),
                                    user.getUserName()), context.getString(R.string.boost),
                    new ReleaseBoostAction(this, tapAndHoldListener, user, context));
        }
    }

    /**
     * Buys the same ten per star as scheduleBoost, but sends the result to PurchaseResultHandler.
     * A null IapManager again does nothing.
     */
    public final void scheduleBoostTask(final Context context, final SuperStarBean user, final int boostCount, LoadMoreCallback tapAndHoldListener, String message) {
        final PurchaseResultHandler resultCallback = new PurchaseResultHandler(this, tapAndHoldListener, boostCount, user, context, message);
        final IapManager iapManager = IapManager.getInstance2();
        if (iapManager != null) {
            iapManager.purchaseHearts2(boostCount * 10, resultCallback);
        }
    }

}
