/*
 * Runs when the user confirms or cancels the release of a hold-to-boost. Confirming records the
 * tap option and tells the listener. It then calls the boost API if the balance covers the count,
 * or starts the purchase flow if not.
 */
package app.account.login;

import android.content.Context;

import app.session.EventBuilder;
import app.session.EventRegistry;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import model.feed.SuperStarBean;

/**
 * Confirm-dialog action after a hold-to-boost on BoostManager's buttons (HoldBoostAction is the
 * same for SuperstarBoost). It spends or buys exactly the count reached at release.
 */
public class ReleaseBoostAction implements CancelableListener {
    public final BoostManager owner;
    public final LoadMoreCallback listener;
    public final SuperStarBean user;
    public final Context context;

    public ReleaseBoostAction(BoostManager owner, LoadMoreCallback tapAndHoldListener, SuperStarBean user, Context context) {
        this.owner = owner;
        this.listener = tapAndHoldListener;
        this.user = user;
        this.context = context;
    }

    @Override
    public void onSignedIn() {
        EventBuilder tapOption = new EventBuilder();
        tapOption.withTapOption("holdToBoost");
        // The tap option is kept under "CreditConsume", replacing any earlier entry under that
        // key.
        EventRegistry.events.put("CreditConsume", tapOption);
        boolean hasEnoughBalance = BoostUtils.hasEnoughBalance(owner.boostStarCount);
        if (listener != null) {
            EventBuilder event = new EventBuilder();
            event.withPostIdValue(user.postId);
            event.withEnough(hasEnoughBalance);
            // The reported amount is ten times the star count; for example, 4 stars give 40.
            event.withAmount(owner.boostStarCount * 10);
            listener.onEvent(UiEvent.onReleaseLongPress, event);
        }
        // The same balance check feeds the listener's enough flag and this branch, so the flag
        // matches the path taken.
        if (hasEnoughBalance) {
            owner.callBoostApi(user, owner.boostStarCount, listener);
        } else {
            // Short of credits: the purchase flow, with no further confirm text.
            owner.scheduleBoostTask(context, user, owner.boostStarCount, listener, null);
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
