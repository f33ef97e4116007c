/*
 * Turns taps and hold-to-boost gestures on the superstar boost buttons into boost requests, for a
 * popup, a comment bar and a tutorial variant. Each bind method fills the star and credit labels
 * (credits are always stars times ten) and wires click listeners. These listeners log a
 * "CreditConsume" event, notify the caller's LoadMoreCallback and hand off to boostOrPay.
 * boostOrPay checks the balance, then either confirms and calls callBoostApi or routes through a
 * purchase flow. State is shared through a lazily created singleton and a static countdown
 * executor whose non-null value makes every bound click handler ignore taps. The boostRunning flag
 * keeps a second request from starting while one is in flight, and boostCount feeds the
 * hold-to-boost confirmation.
 */
package app.account.login;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.advertising.StringUtils;
import app.session.AppHelper;
import app.session.EventRegistry;

import quarador.android.a541.R;

import app.feed.task.SuperStarAddCallback;
import model.feed.SuperStarBean;
import app.model.BooleanHolder;
import app.model.BoostRequestEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import model.feed.FeedPostBean;

import io.swagger.client.feed.model.FeedPostMe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.session.EventBuilder;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import api.callback.ApiManager;

public class SuperstarBoost {
    /**
     * Alpha used by the tutorial layout to dim the buttons it disables, leaving them at 30%
     * opacity.
     */
    private static final float ALPHA_DARKEN_FACTOR = 0.3F;

    /**
     * Created on first call to getInstance and reused afterwards.
     */
    public static SuperstarBoost instance;
    /**
     * Set to true before a request starts; while true, callBoostApi and callTutorialBoostApi
     * return at once. callBoostApi resets it only on its early failure exits, and
     * callTutorialBoostApi resets it at its end.
     */
    public boolean boostRunning;
    /**
     * Static, so it is shared by every instance and bound button. It is non-null only while a
     * hold-to-boost countdown runs, and the click handlers and confirmBoostDialog test exactly
     * that.
     */
    public static ScheduledExecutorService countdownExecutor;
    /**
     * Reset to 1 when a hold starts; confirmBoostDialog formats it into the confirmation text as
     * the number of stars to boost.
     */
    public int boostCount;
    /**
     * Cancelled and cleared by stopCountdownToast, which startCountdown calls so that an old toast
     * does not outlive a new hold.
     */
    public Toast toast;
    /**
     * bindBoostButtons treats this id, as well as SysApplication.userId, as the current user, so
     * no confirmation text is built for a one-star boost aimed at it.
     */
    public long selfUserId;

    /**
     * Lazy initialisation with no locking; callers are expected to use it from a single thread,
     * which the view callbacks here run on.
     */
    public static SuperstarBoost getInstance() {
        if (instance == null) {
            instance = new SuperstarBoost();
        }
        return instance;
    }

    /**
     * Binds the popup's three buttons and returns early when there is no popup or no content view.
     * A num1Star or maxStar of zero or less hides that button. The one-star button is always bound
     * and gets a tap, a long-press and a touch handler. For example, num1Star 5 and maxStar 3 show
     * the #1 button costing "50" credits with its buy-credit hint visible, because 5 is greater
     * than 3.
     */
    public void bindPopupButtons(final Context context, final SuperStarBean superStar, PopupWindow popupWindow,
                          int num1Star, final LoadMoreCallback num1Listener,
                          int maxStar, final LoadMoreCallback maxListener, final LoadMoreCallback oneListener) {
        if (popupWindow == null) {
            return;
        }
        View parentView = popupWindow.getContentView();
        if (parentView == null) {
            return;
        }

        // Ends any countdown left from an earlier binding; otherwise the static executor would
        // stay non-null and every new button would ignore taps.
        stopCountdown();

        // #1 Star
        final View num1Layout = parentView.findViewById(R.id.vFirstButton);
        if (num1Star <= 0) {
            num1Layout.setVisibility(View.GONE);
        } else {
            String num1StarStr = BoostUtils.formatSignedCount(num1Star, true);
            final TextView num1StarsTextView = num1Layout.findViewById(R.id.tvFirstButtonSuperstar);
            num1StarsTextView.setText(num1StarStr);

            // Credits cost ten per star, so num1Star 5 shows "50".
            String num1CreditStr = String.valueOf(num1Star * 10);
            final TextView num1CreditTextView = num1Layout.findViewById(R.id.tvFirstButtonCredit);
            num1CreditTextView.setText(num1CreditStr);

            // No credit message & hide buy-credit
            final TextView num1BuyTextView = num1Layout.findViewById(R.id.tvFirstButtonBuyCredit);
            // The buy-credit hint shows when reaching #1 needs more stars than the user can buy at
            // most.
            num1BuyTextView.setVisibility(num1Star > maxStar ? View.VISIBLE : View.GONE);

            num1Layout.setVisibility(View.VISIBLE);
            // A null listener removes any click handler, so the button stays visible but does
            // nothing on tap.
            num1Layout.setOnClickListener(num1Listener == null ? null : new View.OnClickListener() {
                public void onClick(View v) {
                    // Taps that arrive while a hold countdown runs are dropped, so a release after
                    // a long press cannot also trigger a normal boost.
                    if (SuperstarBoost.countdownExecutor != null) {
                        return;
                    }

                    // The registry keeps one entry under this key, so each tap replaces the tap
                    // option stored by the previous one.
                    EventRegistry.events.put("CreditConsume", new EventBuilder().withTapOption("boostTo1"));

                    num1Listener.onEvent(UiEvent.onClick, new EventBuilder()
                            .withPostIdValue(superStar.postId)
                            .withEnough(BoostUtils.hasEnoughBalance(num1Star))
                            .withOption("top"));

                    // The credit amount, ten times the stars, is substituted into the string
                    // resource.
                    String confirmText = String.format(context.getString(R.string.boost_self_to_first), String.valueOf(num1Star * 10));
                    boostOrPay(context, superStar, num1Star, confirmText, num1Listener);
                }
            });
        }

        // Buy all
        final View buyAllLayout = parentView.findViewById(R.id.vMaxButton);
        if (maxStar <= 0) {
            buyAllLayout.setVisibility(View.GONE);
        } else {
            String buyAllStarsStr = BoostUtils.formatSignedCount(maxStar, true);
            final TextView tvBuyAllStar = buyAllLayout.findViewById(R.id.tvMaxButtonSuperstar);
            tvBuyAllStar.setText(buyAllStarsStr);

            String buyAllCreditStr = String.valueOf(maxStar * 10);
            final TextView tvBuyAllCredit = buyAllLayout.findViewById(R.id.tvMaxButtonCredit);
            tvBuyAllCredit.setText(buyAllCreditStr);

            buyAllLayout.setVisibility(View.VISIBLE);
            buyAllLayout.setOnClickListener(maxListener == null ? null : new View.OnClickListener() {
                public void onClick(View v) {
                    if (SuperstarBoost.countdownExecutor != null) {
                        return;
                    }

                    EventBuilder eventBuilder = new EventBuilder();
                    eventBuilder.withTapOption("boostAll");
                    EventRegistry.events.put("CreditConsume", eventBuilder);

                    maxListener.onEvent(UiEvent.onClick, new EventBuilder()
                            .withPostIdValue(superStar.postId)
                            .withEnough(BoostUtils.hasEnoughBalance(maxStar))
                            .withOption("all"));

                    String confirmText = context.getString(R.string.boost_self_all_stars);
                    boostOrPay(context, superStar, maxStar, confirmText, maxListener);
                }
            });
        }

        // One Star with OneButton
        final View oneLayout = parentView.findViewById(R.id.vOneButton);

        // No credit message & hide buy-credit
        final TextView tvBuy1 = oneLayout.findViewById(R.id.tvOneButtonBuyCredit);
        // The hint shows when maxStar is zero or negative, i.e. not even one star is affordable.
        tvBuy1.setVisibility(1 > maxStar ? View.VISIBLE : View.GONE);

        oneLayout.setOnClickListener(oneListener == null ? null : new View.OnClickListener() {
            public void onClick(View v) {
                if (SuperstarBoost.countdownExecutor != null) {
                    return;
                }

                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.withTapOption("holdToBoost");
                EventRegistry.events.put("CreditConsume", eventBuilder);

                oneListener.onEvent(UiEvent.onClick, new EventBuilder()
                        .withPostIdValue(superStar.postId)
                        .withEnough(BoostUtils.hasEnoughBalance(1))
                        .withOption("one"));

                // With null confirmation text, boostWithDbConfirm skips the dialog and calls the
                // API directly when the balance suffices.
                boostOrPay(context, superStar, 1, null, oneListener);
            }
        });
        // A long press starts the counting countdown. Returning true consumes the long click, so
        // Android does not also deliver a click on release.
        oneLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                startCountdown(context, view);
                return true;
            }
        });
        // All touch events on the one-star button also go to TouchReleaseListener, which receives
        // this instance, the bean and the one-star callback.
        oneLayout.setOnTouchListener(new TouchReleaseListener(this, context, superStar, oneListener));
    }

    /**
     * Replaces any running countdown with a fresh single-thread executor that runs
     * BoostCountTicker immediately and then again 50 ms after each run finishes. The ticker's
     * speed is half the fan page size, so a fan page size of 10 gives 5.0.
     */
    public final void startCountdown(Context context, View oneButton) {
        stopCountdown();
        boostCount = 1;
        stopCountdownToast();

        // Assigning the executor here is what makes the click handlers start ignoring taps until
        // stopCountdown or confirmBoostDialog clears it.
        countdownExecutor = Executors.newSingleThreadScheduledExecutor();

        double fanPageSize = SysApplication.instance.getFanPageSize();
        long initialDelay = 0;
        long repeatDelay = 50;

        Runnable task = new BoostCountTicker(this, fanPageSize / 2.0, oneButton, context);

        // Fixed delay means the 50 ms gap is measured from the end of one tick to the start of the
        // next, so a slow tick cannot pile up runs.
        countdownExecutor.scheduleWithFixedDelay(
                task,
                initialDelay,
                repeatDelay,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Computes the boost count from the hold duration.
     */
    public final int computeBoostScore(long duration, double speed) {
        // Uses a quadratic in held seconds plus a floor of 2, truncated toward zero. For example,
        // 2000 ms at speed 5 gives 2² × 5 + 2 + 2 = 24; 1500 ms at speed 1 gives 2.25 + 1.5 + 2 =
        // 5.75, which becomes 5; 0 ms always gives 2.
        double seconds = (double) duration / 1000;
        double secondsSquared = seconds * seconds;
        return (int) ((secondsSquared * speed) + seconds + 2);
    }

    /**
     * shutdownNow interrupts a running tick and drops pending ones. Nulling the field re-enables
     * taps and makes repeated calls harmless.
     */
    public final void stopCountdown() {
        if (countdownExecutor != null) {
            countdownExecutor.shutdownNow();
            countdownExecutor = null;
        }
    }

    /**
     * Safe to call with no toast shown; the null check makes it a no-op.
     */
    public final void stopCountdownToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Null or empty confirmation text goes straight to callBoostApi. Otherwise the listener is
     * told a confirmation dialog is about to show, and the dialog's action is an ItemActionTask
     * carrying this instance, the bean, the star count and the listener.
     */
    public final void boostWithDbConfirm(final Context context, final SuperStarBean superStar, final int starCount,
                                    final String stringFormat,
                                    final LoadMoreCallback listener) {
        if (TextUtils.isEmpty(stringFormat)) {
            callBoostApi(superStar, starCount, listener);
        } else {
            if (listener != null) {
                listener.onEvent(UiEvent.onShowConfirmDialog, null);
            }
            BoostUtils.showConfirmDialog(context, null,
                    stringFormat,
                    SysApplication.instance.getString(R.string.BoostDBConfirm),
                    new ItemActionTask(this, superStar, starCount, listener)
            );
        }
    }

    /**
     * Request Boost Api
     */
    public void callBoostApi(final SuperStarBean superStar, final int starCount, final LoadMoreCallback listener) {
        Logger.FOREST.debug("callBoostAPI() ==> isBoostRunning: " + boostRunning);
        // The network check comes before boostRunning is set, so an offline tap cancels without
        // leaving the flag stuck true.
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            if (listener != null) {
                listener.onEvent(UiEvent.onCancel, null);
            }
            return;
        }

        // A duplicate while a request is in flight returns silently: the listener gets no cancel
        // event.
        if (boostRunning) {
            return;
        }
        // From here the flag stays true on the success path; this method itself never clears it
        // after enqueueing the request.
        boostRunning = true;

        if (listener != null) {
            // The listener learns of the start only after both the network and the in-flight
            // checks have passed.
            listener.onEvent(UiEvent.onCallApiStart, null);
        }

        long notzzId = superStar.postId;
        long beBoostUserId = superStar.userId;
        BoostCallback callback = new BoostCallback(this, starCount, superStar, listener);

        Logger.FOREST.debug("notzzId: " + notzzId + ", boostStar: " + starCount + ", beBoostUserId: " + beBoostUserId);

        String userAccount = AccountHelper.instance.getUserAccount();
        if (TextUtils.isEmpty(userAccount)) {
            Logger.FOREST.info("userAccount is empty!");
            // Each early exit after the flag was set resets it and sends onCancel, so later taps
            // can still boost.
            boostRunning = false;
            if (listener != null) {
                listener.onEvent(UiEvent.onCancel, null);
            }
            return;
        }

        if (notzzId <= 0) {
            Logger.FOREST.warn("notzzId is empty!");
            boostRunning = false;
            if (listener != null) {
                listener.onEvent(UiEvent.onCancel, null);
            }
            return;
        }

        // A non-positive count is sent as one star: 0 or -3 become 1, while 5 stays 5.
        int like_count = starCount <= 0 ? 1 : starCount;

        Map<String, String> map = new HashMap<>();

        // Every key and value goes through StringUtils.encode, and the packagename value is the
        // session ticket from ApiManager. If encoding throws, the error is only logged and the
        // request is still sent with whatever entries were added before the failure.
        try {
            String account = "account";
            map.put(StringUtils.encode(account), StringUtils.encode(userAccount));
            String packagename = "packagename";
            map.put(StringUtils.encode(packagename), StringUtils.encode(ApiManager.getInstance().getSessionTicket()));
            String xz_id = "notzz_id";
            map.put(StringUtils.encode(xz_id), StringUtils.encode(String.valueOf(notzzId)));
            String str = "like_count";
            map.put(StringUtils.encode(str), StringUtils.encode(String.valueOf(like_count)));
            // boost_to_id is sent only for a positive target user id.
            if (beBoostUserId > 0) {
                map.put(StringUtils.encode("boost_to_id"), StringUtils.encode(String.valueOf(beBoostUserId)));
            }
        } catch (Exception ex) {
            Logger.FOREST.logError(ex, "doSubs - ex: ");
        }

        // The call is asynchronous. The response reaches BoostCallback through
        // SuperStarAddCallback, which also receives the post id and target user id.
        StringUtils.getService().superStarAdd(SysApplication.instance.getOfficialPackageName(), map).enqueue(new SuperStarAddCallback(callback, notzzId, beBoostUserId));
    }

    /**
     * Asks IapManager to buy ten credits per star, e.g. 30 for three stars, with
     * PurchaseResultCallback holding the context, bean and confirmation text. When getInstance2
     * returns null, nothing happens and the listener is never told.
     */
    public final void showAdThenBoostCall(final Context context, final SuperStarBean superStar, int starCount, String confirmText, final LoadMoreCallback listener) {
        PurchaseResultCallback callback = new PurchaseResultCallback(this, listener, starCount, context, superStar, confirmText);
        IapManager iapManager = IapManager.getInstance2();
        if (iapManager != null) {
            iapManager.purchaseHearts2((starCount * 10), callback);
        }
    }

    /**
     * Comment-bar version of the popup binding. Confirmation text differs between boosting oneself
     * and a friend, a long press also posts an EventBus event, and the bar is shown at the end. It
     * returns before touching any view when the bean, root view or comment layout is null.
     */
    public void bindBoostButtons(final Context context, final SuperStarBean superStar, View rootView, View layoutComment,
                      int num1Star, final LoadMoreCallback onCommentNum1Listener,
                      int maxStar, final LoadMoreCallback onCommentMaxListener,
                      final LoadMoreCallback onCommentOneStarListener) {
        if (superStar == null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        if (layoutComment == null) {
            return;
        }

        stopCountdown();
        // Copied into finals so the anonymous listeners below capture the values present at
        // binding time.
        final long nickUserId = superStar.userId;
        final String friendUserName = superStar.getUserName();
        Logger.FOREST.debug("user - id: " + nickUserId + ", name: " + friendUserName + ", #1 star: " + num1Star + ", maxStar: " + maxStar);

        // Promote to #1
        final View num1Layout = rootView.findViewById(R.id.vFirstButton);
        if (num1Star <= 0) {
            num1Layout.setVisibility(View.GONE);
        } else {
            TextView num1StarsTextView = num1Layout.findViewById(R.id.tvFirstButtonSuperstar);
            String num1StarStr = BoostUtils.formatSignedCount(num1Star, true);
            num1StarsTextView.setText(num1StarStr);

            TextView num1CreditTextView = num1Layout.findViewById(R.id.tvFirstButtonCredit);
            String num1CreditStr = String.valueOf(num1Star * 10);
            num1CreditTextView.setText(num1CreditStr);

            // No credit message & hide buy-credit
            TextView num1BuyTextView = num1Layout.findViewById(R.id.tvFirstButtonBuyCredit);
            if (num1Star > maxStar) {
                num1BuyTextView.setVisibility(View.VISIBLE);
            } else {
                num1BuyTextView.setVisibility(View.GONE);
            }

            num1Layout.setVisibility(View.VISIBLE);
            num1Layout.setOnClickListener(onCommentNum1Listener == null ? null : new View.OnClickListener() {
                public void onClick(View v) {
                    if (SuperstarBoost.countdownExecutor != null) {
                        return;
                    }

                    EventBuilder eventBuilder = new EventBuilder();
                    eventBuilder.withTapOption("boostTo1");
                    EventRegistry.events.put("CreditConsume", eventBuilder);

                    onCommentNum1Listener.onEvent(UiEvent.onClick, new EventBuilder()
                            .withPostIdValue(superStar.postId)
                            .withEnough(BoostUtils.hasEnoughBalance(num1Star))
                            .withOption("top"));

                    // A post is treated as the user's own when the bean's userId equals
                    // SysApplication.userId. The friend text takes both the credit amount and the
                    // friend's name.
                    String confirmText = (superStar.userId == SysApplication.userId) ?
                            String.format(context.getString(R.string.boost_self_to_first), String.valueOf(num1Star * 10)) :
                            String.format(context.getString(R.string.boost_friend_to_first), String.valueOf(num1Star * 10), friendUserName);
                    boostOrPay(context, superStar, num1Star, confirmText, onCommentNum1Listener);
                }
            });
        }

        // Buy all
        final View buyAllLayout = rootView.findViewById(R.id.vMaxButton);
        if (maxStar <= 0) {
            buyAllLayout.setVisibility(View.GONE);
        } else {
            String buyAllStarsStr = BoostUtils.formatSignedCount(maxStar, true);
            TextView tvBuyAllStar = buyAllLayout.findViewById(R.id.tvMaxButtonSuperstar);
            tvBuyAllStar.setText(buyAllStarsStr);

            String buyAllCreditStr = String.valueOf(maxStar * 10);
            TextView tvBuyAllCredit = buyAllLayout.findViewById(R.id.tvMaxButtonCredit);
            tvBuyAllCredit.setText(buyAllCreditStr);

            buyAllLayout.setVisibility(View.VISIBLE);
            buyAllLayout.setOnClickListener(onCommentMaxListener == null ? null : new View.OnClickListener() {
                public void onClick(View v) {
                    if (SuperstarBoost.countdownExecutor != null) {
                        return;
                    }

                    EventBuilder eventBuilder = new EventBuilder();
                    eventBuilder.withTapOption("boostAll");
                    EventRegistry.events.put("CreditConsume", eventBuilder);

                    onCommentMaxListener.onEvent(UiEvent.onClick, new EventBuilder()
                            .withPostIdValue(superStar.postId)
                            .withEnough(BoostUtils.hasEnoughBalance(maxStar))
                            .withOption("all"));

                    String confirmText = (superStar.userId == SysApplication.userId) ?
                            context.getString(R.string.boost_self_all_stars) :
                            String.format(context.getString(R.string.boost_friend_all_stars), friendUserName);
                    boostOrPay(context, superStar, maxStar, confirmText, onCommentMaxListener);
                }
            });
        }

        // One Star with OneButton
        String confirmText = null;
        // The one-star confirmation is built only when the target is neither SysApplication.userId
        // nor selfUserId. Boosting oneself with one star therefore skips the dialog.
        if (nickUserId != SysApplication.userId && nickUserId != selfUserId) {
            confirmText = String.format(SysApplication.instance.getString(R.string.boost_friend), friendUserName);
        }
        final String confirmTextOneStar = confirmText;

        final View oneLayout = rootView.findViewById(R.id.vOneButton);

        // No credit message & hide buy-credit
        final TextView tvBuy1 = oneLayout.findViewById(R.id.tvOneButtonBuyCredit);
        tvBuy1.setVisibility(1 > maxStar ? View.VISIBLE : View.GONE);

        oneLayout.setOnClickListener(onCommentOneStarListener == null ? null : new View.OnClickListener() {
            public void onClick(View v) {
                if (SuperstarBoost.countdownExecutor != null) {
                    return;
                }

                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.withTapOption("holdToBoost");
                EventRegistry.events.put("CreditConsume", eventBuilder);

                onCommentOneStarListener.onEvent(UiEvent.onClick, new EventBuilder()
                        .withPostIdValue(superStar.postId)
                        .withEnough(BoostUtils.hasEnoughBalance(1))
                        .withOption("one"));

                boostOrPay(context, superStar, 1, confirmTextOneStar, onCommentOneStarListener);
            }
        });
        oneLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                // Posts BooleanHolder(false) on the default EventBus before the countdown starts,
                // so subscribers see it first.
                EventBus.getDefault().post(new BooleanHolder(false));
                startCountdown(context, view);
                return true;
            }
        });

        // Uses TouchReleaseEventListener, a different class from the popup's TouchReleaseListener,
        // given the same kinds of arguments.
        oneLayout.setOnTouchListener(new TouchReleaseEventListener(this, context, superStar, onCommentOneStarListener));

        // The bar is styled and shown only after all buttons are bound.
        layoutComment.setBackgroundResource(R.color.color_super_star_bar_background);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * With enough balance, the boost goes through the confirmation step. Otherwise the app config
     * decides: either a no-credit dialog whose ContextActionTask keeps the context, bean, count,
     * confirmation text and listener, or an immediate purchase through showAdThenBoostCall. The
     * listener hears onShowNoCreditDialog only in the dialog case.
     */
    public final void boostOrPay(final Context context, final SuperStarBean superStar, final int starCount,
                              final String stringFormat, final LoadMoreCallback listener) {
        if (BoostUtils.hasEnoughBalance(starCount)) {
            boostWithDbConfirm(context, superStar, starCount, stringFormat, listener);
        } else {
            // Show get-more-credit dialog
            if (AppHelper.appConfig.getMisc().isShowIapConfirmDialog()) {
                if (listener != null) {
                    listener.onEvent(UiEvent.onShowNoCreditDialog, null);
                }

                BoostUtils.showConfirmDialog(context, null,
                        SysApplication.instance.getString(R.string.boost_no_stars),
                        SysApplication.instance.getString(R.string.boost_no_stars_button),
                        new ContextActionTask(this, context, superStar, starCount, stringFormat, listener));
            } else {
                showAdThenBoostCall(context, superStar, starCount, stringFormat, listener);
            }
        }
    }

    /**
     * Tutorial layout: enlarges the option area, shows the tutorial text and titles, and disables
     * and dims the #1 and one-star buttons. The buy-all button always shows a fixed one-star offer
     * whose tap opens a non-cancelable tutorial dialog. When waitShow is true, the buy-all button
     * also starts its scale animation.
     */
    public void bindTutorialButtons(final Context context, final SuperStarBean superStar,
                             View rootView, View layoutComment,
                             int num1Star, final LoadMoreCallback onCommentNum1Listener,
                             int maxStar, final LoadMoreCallback onCommentMaxListener,
                             final LoadMoreCallback onCommentOneStarListener, boolean waitShow) {
        if (superStar == null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        if (layoutComment == null) {
            return;
        }

        stopCountdown();
        Logger.FOREST.debug("user - id: " + superStar.userId + ", name: " + superStar.getUserName() + ", #1 star: " + num1Star + ", maxStar: " + maxStar);

        // The same local is reused for two different views: the buttons row gets a 150 dp minimum
        // height and the option layout 265 dp.
        View boostOptionLayout = rootView.findViewById(R.id.buttonsLayout);
        boostOptionLayout.setMinimumHeight(SysApplication.instance.dpToPx(150));

        boostOptionLayout = rootView.findViewById(R.id.vBoostOptionLayout);
        boostOptionLayout.setMinimumHeight(SysApplication.instance.dpToPx(265));

        TextView tvMessage = rootView.findViewById(R.id.tvBoostOptionMessage);
        tvMessage.setText(R.string.TutorialBoostText);

        // Promote to #1
        final View num1Layout = rootView.findViewById(R.id.vFirstButton);
        rootView.findViewById(R.id.tvBoostTitle).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.tvBoostSubTitle).setVisibility(View.VISIBLE);

        if (num1Star <= 0) {
            num1Layout.setVisibility(View.GONE);
        } else {
            TextView num1StarsTextView = num1Layout.findViewById(R.id.tvFirstButtonSuperstar);
            String num1StarStr = BoostUtils.formatSignedCount(num1Star, true);
            num1StarsTextView.setText(num1StarStr);

            TextView num1CreditTextView = num1Layout.findViewById(R.id.tvFirstButtonCredit);
            String num1CreditStr = String.valueOf(num1Star * 10);
            num1CreditTextView.setText(num1CreditStr);

            // No credit message & hide buy-credit
            TextView num1BuyTextView = num1Layout.findViewById(R.id.tvFirstButtonBuyCredit);
            if (num1Star > maxStar) {
                num1BuyTextView.setVisibility(View.VISIBLE);
            } else {
                num1BuyTextView.setVisibility(View.GONE);
            }

            num1Layout.setVisibility(View.VISIBLE);
            // Disabling the view stops it from responding to clicks, including listeners left by
            // an earlier binding; the alphas below only give the visual cue.
            num1Layout.setEnabled(false);
            num1Layout.findViewById(R.id.ivFirstButtonSuperstar).setAlpha(ALPHA_DARKEN_FACTOR);
            num1Layout.findViewById(R.id.tvFirstButtonSuperstar).setAlpha(ALPHA_DARKEN_FACTOR);
            num1Layout.findViewById(R.id.tvFirstButtonMessage).setAlpha(ALPHA_DARKEN_FACTOR);
            num1Layout.findViewById(R.id.ivFirstButtonCredit).setAlpha(ALPHA_DARKEN_FACTOR);
            num1Layout.findViewById(R.id.tvFirstButtonCredit).setAlpha(ALPHA_DARKEN_FACTOR);
            num1Layout.findViewById(R.id.tvFirstButtonBuyCredit).setAlpha(ALPHA_DARKEN_FACTOR);
        }

        // Buy all
        final View buyAllLayout = rootView.findViewById(R.id.vMaxButton);
        {
            TextView tvBuyAllStar = buyAllLayout.findViewById(R.id.tvMaxButtonSuperstar);
            // These fixed values ignore maxStar and match one star at ten credits.
            tvBuyAllStar.setText("+1");

            TextView tvBuyAllCredit = buyAllLayout.findViewById(R.id.tvMaxButtonCredit);
            tvBuyAllCredit.setText("10");

            buyAllLayout.setVisibility(View.VISIBLE);
            buyAllLayout.setOnClickListener(onCommentMaxListener == null ? null : new View.OnClickListener() {
                public void onClick(View v) {
                    // Detaches the end listener installed by scaleUp or scaleDown and returns the
                    // button to normal scale. This runs first, even when a countdown then makes
                    // the tap return.
                    buyAllLayout.animate().setListener(null).scaleX(1).scaleY(1);

                    if (SuperstarBoost.countdownExecutor != null) {
                        return;
                    }

                    String tutorialBoostConfirmText =  SysApplication.instance.getString(R.string.TutorialBoostConfirmText);
                    String tutorialBoostConfirmActionText =  SysApplication.instance.getString(R.string.TutorialBoostConfirmActionText);
                    String stringFormat = SysApplication.instance.getString(R.string.BoostDBConfirm);
                    // The OK label is the BoostDBConfirm string in upper case.
                    String labelConfirm = stringFormat.toUpperCase();
                    int colorConfirm = SysApplication.instance.getResources().getColor(R.color.tutorial_main_color);
                    // The same ShareConfirmTask, given this instance, the max listener and the
                    // bean, serves both the OK tap and the cancel listener.
                    final SignInListener callback = new ShareConfirmTask(SuperstarBoost.this, onCommentMaxListener, superStar);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    View layout = LayoutInflater.from(context).inflate(R.layout.tutorial_comfirm_dialog, null);
                    dialogBuilder.setView(layout);
                    AlertDialog alertDlg = dialogBuilder.create();
                    // Back presses and outside touches cannot dismiss the dialog, so
                    // PopupCancelListener fires only when cancel is called explicitly.
                    alertDlg.setCancelable(false);
                    TextView tvMessage = (TextView) layout.findViewById(R.id.tvMessage);
                    TextView tvActionMessage = (TextView) layout.findViewById(R.id.tvSecondMessage);
                    TextView tvOk = (TextView) layout.findViewById(R.id.tvOk);
                    // The colour is applied unless the resolved value equals -1.
                    if (colorConfirm != -1)
                    {
                        tvOk.setTextColor(colorConfirm);
                    }
                    // Null or empty strings become empty text instead of being passed to setText.
                    String message = TextUtils.isEmpty(tutorialBoostConfirmText) ? "" : tutorialBoostConfirmText;
                    String actionMessage = TextUtils.isEmpty(tutorialBoostConfirmActionText) ? "" : tutorialBoostConfirmActionText;
                    String labelAccept = TextUtils.isEmpty(labelConfirm) ? "" : labelConfirm;
                    tvMessage.setText(message);
                    tvActionMessage.setText(actionMessage);
                    tvOk.setText(labelAccept);
                    BoostUtils.setViewPadding(tvOk, 50, 20, 20, 20, context);
                    // The OK tap passes the dialog, the callback and the tapped view to
                    // BoostUtils.onDialogPositiveClick.
                    tvOk.setOnClickListener(v2 -> BoostUtils.onDialogPositiveClick(alertDlg, callback, v2));
                    alertDlg.setOnCancelListener(new PopupCancelListener(callback));
                    BoostUtils.showDialogSafely(alertDlg);
                }
            });
        }

        // One Star with OneButton
        final View oneLayout = rootView.findViewById(R.id.vOneButton);

        // No credit message & hide buy-credit
        TextView tvBuy1 = oneLayout.findViewById(R.id.tvOneButtonBuyCredit);
        // Same rule as the other layouts: the hint shows when maxStar is below one.
        tvBuy1.setVisibility(1 > maxStar ? View.VISIBLE : View.GONE);

        oneLayout.findViewById(R.id.ivOneButtonSuperstar).setAlpha(ALPHA_DARKEN_FACTOR);
        oneLayout.findViewById(R.id.ivOneButtonFlexible).setAlpha(ALPHA_DARKEN_FACTOR);
        oneLayout.findViewById(R.id.tvOneButtonMessage).setAlpha(ALPHA_DARKEN_FACTOR);
        oneLayout.findViewById(R.id.ivOneButtonCredit).setAlpha(ALPHA_DARKEN_FACTOR);
        oneLayout.findViewById(R.id.tvOneButtonCredit).setAlpha(ALPHA_DARKEN_FACTOR);
        oneLayout.findViewById(R.id.tvOneButtonBuyCredit).setAlpha(ALPHA_DARKEN_FACTOR);

        oneLayout.setEnabled(false);

        layoutComment.setBackgroundResource(R.color.color_super_star_bar_background);
        rootView.setVisibility(View.VISIBLE);

        // Only the tutorial caller's waitShow flag starts the attention animation on the buy-all
        // button.
        if (waitShow){
            scaleUp(buyAllLayout);
        }
    }

    /**
     * Grows the view to 120% over 300 ms and attaches HideOnAnimationEndListener, built with this
     * instance and the view, to the animation's end.
     */
    public final void scaleUp(final View buyAllLayout) {
        buyAllLayout.animate().scaleX(1.2F).scaleY(1.2F)
                .setDuration(300).setListener(new HideOnAnimationEndListener(this, buyAllLayout));
    }

    /**
     * Returns the view to normal scale over 300 ms and attaches ShowOnAnimationEndListener, built
     * with this instance and the view, to the animation's end.
     */
    public final void scaleDown(final View buyAllLayout) {
        buyAllLayout.animate().scaleX(1).scaleY(1)
                .setDuration(300).setListener(new ShowOnAnimationEndListener(this, buyAllLayout));
    }

    /**
     * Tutorial boost with no superstarAdd request. It updates the cached post locally, posts a
     * BoostRequestEvent and calls onPageChanged with starCount, all synchronously. If the post is
     * not in the view model, the local update is skipped but the event and callback still happen.
     */
    public void callTutorialBoostApi(final SuperStarBean superStar, final int starCount, final LoadMoreCallback listener) {
        Logger.FOREST.debug("callTutorialBoostAPI() ==> isBoostRunning: " + boostRunning);

        if (boostRunning) {
            return;
        }
        boostRunning =  true;

        if (listener != null) {
            listener.onEvent(UiEvent.onCallApiStart, null);
        }

        long notezzId = superStar.postId;
        List<SuperStarBean> superStarList = null;
        {
            ApiManager.getInstance().getFeedClient().getPost(notezzId, null);
            FeedPostBean feedPost = SysApplication.instance.getPostViewModel().findPost(superStar.postId);
            if (feedPost != null) {
                // The post's total superstar count rises by exactly one, whatever starCount is.
                feedPost.setSuperstarCount(feedPost.getSuperstarCount() + 1);
                if (superStar.userId == SysApplication.userId) {
                    if (feedPost.getMe() == null) {
                        FeedPostMe me = new FeedPostMe();
                        me.setBoosted(2);
                        feedPost.setMe(me);
                    } else {
                        // For the user's own post, the boosted counter on the existing "me" record
                        // goes up by one.
                        feedPost.getMe().setBoosted(feedPost.getMe().getBoosted() + 1);
                    }
                }

                superStarList = feedPost.getSuperStarList();
                // Example: with list [A:3, B:1], boosting B makes B:2. Boosting C, who is absent,
                // appends the passed bean with its own starCount unchanged.
                boolean isExists = false;
                // Check if the user already exists in the list
                if (superStarList != null) {
                    for (SuperStarBean vBest : superStarList) {
                        if (vBest.userId == superStar.userId) {
                            isExists = true;
                            vBest.starCount += 1;
                            break;
                        }
                    }
                }
                else
                {
                    superStarList = new ArrayList<>();
                }
                if (!isExists) {
                    superStarList.add(superStar);
                }
                // The list is re-sorted after the change and the post is pushed back to the view
                // model with its current state, so observers see the new ranking.
                BoostUtils.sortSuperStars(superStarList, false, false);
                SysApplication.instance.getPostViewModel().updatePost(feedPost, SysApplication.instance.getPostViewModel().getState());
            }
        }

        // The event carries the post id, the target user id and the value 2.
        EventBus.getDefault().post(new BoostRequestEvent(superStar.postId,
                superStar.userId,
                2));

        // Cleared here because the whole tutorial path finishes inside this call.
        boostRunning = false;

        if (listener != null) {
            listener.onPageChanged(starCount);
        }
    }

    /**
     * Acts only while a hold countdown runs. It stops the countdown inline, which also re-enables
     * taps, and asks to confirm boosting boostCount stars. The friend text adds the target's name.
     * Because the executor is cleared, a second call during the same hold does nothing. The toast
     * is not cancelled here.
     */
    public final void confirmBoostDialog(Context context, SuperStarBean superStar, LoadMoreCallback listener) {
        if (countdownExecutor != null) {
            countdownExecutor.shutdownNow();
            countdownExecutor = null;

            String confirmText = (superStar.userId == SysApplication.userId) ?
                    String.format(context.getString(R.string.BoostConfirmDBText), String.valueOf(boostCount), context.getString(R.string.CurrencySuperstar)) :
                    String.format(context.getString(R.string.BoostFriendConfirmDBText), String.valueOf(boostCount), context.getString(R.string.CurrencySuperstar), superStar.getUserName());
            BoostUtils.showConfirmDialog(context, null,
                    confirmText,
                    context.getString(R.string.boost),
                    new HoldBoostAction(this, listener, superStar, context)
            );
        }
    }

    /**
     * Same purchase of ten credits per star as showAdThenBoostCall, but the result goes to
     * PurchaseBoostListener. If IapManager.getInstance2 returns null, nothing happens and the
     * listener is never told.
     */
    public final void showAdForBoost(final Context context, final SuperStarBean superStar, int starCount, final LoadMoreCallback listener, String confirmText) {
        PurchaseBoostListener callback = new PurchaseBoostListener(this, listener, starCount, superStar, context, confirmText);
        IapManager iapManager = IapManager.getInstance2();
        if (iapManager != null) {
            iapManager.purchaseHearts2((starCount * 10), callback);
        }
    }

}
