/*
 * Handles the answer to the hold-to-boost confirm dialog. On confirm it reads the controller's
 * current boostCount and records the tap option. It then reports the release with the balance flag
 * and an amount of ten per star, so 7 stars give 70. Finally it calls the boost API when the
 * balance covers the count, or showAdForBoost with no message when it does not. On cancel it
 * forwards onCancel.
 */
package app.account.login;

import android.content.Context;

import app.session.EventBuilder;
import app.session.EventRegistry;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import model.feed.SuperStarBean;

public class HoldBoostAction implements CancelableListener {
    public final SuperstarBoost boostController;
    public final LoadMoreCallback listener;
    public final Context context;
    public final SuperStarBean user;
    public HoldBoostAction(SuperstarBoost boostController, LoadMoreCallback tapAndHoldListener, SuperStarBean user, Context context) {
        this.boostController = boostController;
        listener = tapAndHoldListener;
        this.user = user;
        this.context = context;
    }

    @Override
    public void onSignedIn() {
        EventBuilder tapOption = new EventBuilder();
        tapOption.withTapOption("holdToBoost");
        EventRegistry.events.put("CreditConsume", tapOption);
        // Computed once, so the reported flag and the branch below agree.
        boolean hasEnoughBalance = BoostUtils.hasEnoughBalance(boostController.boostCount);
        if (listener != null) {
            EventBuilder event = new EventBuilder();
            event.withPostIdValue(user.postId);
            event.withEnough(hasEnoughBalance);
            event.withAmount(boostController.boostCount * 10);
            listener.onEvent(UiEvent.onReleaseLongPress, event);
        }
        if (hasEnoughBalance) {
            boostController.callBoostApi(user, boostController.boostCount, listener);
        } else {
            boostController.showAdForBoost(context, user, boostController.boostCount, listener, null);
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
