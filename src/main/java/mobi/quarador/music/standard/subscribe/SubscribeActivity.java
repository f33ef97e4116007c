/*
 * Shows a subscription landing screen whose title, body text and secondary buttons depend on a
 * page number from the launching intent. It displays the price and free-trial text of the current
 * purchase item, and starts a subscription purchase or restore through a BillingManager. onCreate
 * binds the views and fills the text, then destroys any billing client held by the shared
 * IapManager instance and creates this screen's own BillingManager, which begins loading products.
 * Listener and callback objects holding this activity reach back into it through the static ...Of
 * helpers, which call refreshPrice, startPurchase, doPurchaseSuccess, the dialog methods and the
 * tracking methods. They also read and change the waitingForPrice flag, which is state shared with
 * those objects.
 */
package mobi.quarador.music.standard.subscribe;

import app.session.AppHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.session.EventBuilder;
import app.session.UserProfile;
import app.tracking.Analytics;
import app.tracking.AmplitudeTracker;

import quarador.android.a541.R;

import api.callback.ApiManager;

import app.account.login.BillingManager;
import app.account.login.IapManager;
import app.account.login.BoostUtils;
import app.account.login.ThemeColorUtils;

import app.log.Logger;

import app.official.download.OfficialAppImages;

import app.subscribe.RestorePurchaseCallback;
import app.subscribe.SubscribeBillingListener;
import app.subscribe.SubscribeFinishCallback;
import app.subscribe.SubscribeReminderListener;

import model.feed.PurchaseBean;
import app.model.ActionEvent;
import app.model.ActionType;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.Period;

import mobi.quarador.music.standard.application.SysApplication;

public class SubscribeActivity extends Activity {

    /**
     * Filled by SubscribeActivity_ViewBinding during ButterKnife.bind in onCreate; they are null
     * before that call.
     */
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvSubscribe;
    public TextView tvLater;
    public TextView tvAlreadySubscribe;

    /**
     * Created in onCreate, and destroyed and set to null in onDestroy; startPurchase and
     * clickAlreadySubscribe call it without a null check, so they rely on running between those
     * two.
     */
    public BillingManager billingHelper;
    /**
     * Non-null only while the connecting dialog is up: startPurchase creates it only when it is
     * null, so repeated taps reuse one dialog, and dismissConnectingDialog clears it.
     */
    public ProgressDialog connectingDialog;
    /**
     * Set to true by startPurchase when no purchase item is cached and products are reloaded;
     * other code reads and changes it through isWaitingForPriceOf and setWaitingForPriceOf.
     */
    public boolean waitingForPrice;
    /**
     * Created only in clickAlreadySubscribe; showWaitDialog and onDestroy use whatever instance it
     * holds.
     */
    public ProgressDialog waitDialog;

    /**
     * Screen variant from the INTENT_EXTRA_PAGE extra: 1, 2 and 3 select special layouts, and any
     * other value, including the default 0, selects the generic one. Pages 1 and 2 also add
     * remainQuota to the tap event, and page 1 routes the close button to the reminder alert.
     */
    public int page = 0;
    /**
     * Remaining count from the INTENT_EXTRA_REMAIN_QUOTA extra, default 0, used in the reminder
     * alert and the tap event.
     */
    public int remainQuota;

    /**
     * Built at field initialisation with this activity, so it already exists when onCreate hands
     * it to the BillingManager constructor.
     */
    public BillingManager.PurchaseListener billingListener = new SubscribeBillingListener(this);

    // Static entry points for callbacks outside this class.
    public static void refreshPriceOf(SubscribeActivity activity) {
        activity.refreshPrice();
    }

    public static boolean isWaitingForPriceOf(SubscribeActivity activity) {
        return activity.waitingForPrice;
    }

    public static void dismissConnectingDialogOf(SubscribeActivity activity) {
        activity.dismissConnectingDialog();
    }

    public static void doPurchaseSuccessOf(SubscribeActivity activity) {
        activity.doPurchaseSuccess();
    }

    public static void startPurchaseOf(SubscribeActivity activity) {
        activity.startPurchase();
    }

    /**
     * Returns the value it was given, so a caller can assign and test it in one expression.
     */
    public static boolean setWaitingForPriceOf(SubscribeActivity activity, boolean waitingForPrice) {
        activity.waitingForPrice = waitingForPrice;
        return waitingForPrice;
    }

    public static void trackSubscribeErrorOf(SubscribeActivity activity, String errorMsg) {
        activity.trackSubscribeError(errorMsg);
    }

    public static void trackSubscribeTapOf(SubscribeActivity activity, String event, String errorMsg) {
        activity.trackSubscribeTap(event, errorMsg);
    }

    public static void showWaitDialogOf(SubscribeActivity activity, Boolean show) {
        activity.showWaitDialog(show);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.FOREST.debug("onCreate()");

        setContentView(R.layout.subscribe_activity);
        // Must follow setContentView, since the binding looks views up in the inflated layout. It
        // must also precede refreshPrice and the tvSubscribe calls below, which would otherwise
        // hit null fields.
        ButterKnife.bind(this);

        OfficialAppImages.instance.loadSubscriptionBackground(this, findViewById(R.id.ivBackground));
        // Uses whatever item the application already holds; when none is cached, the price stays
        // empty and the button shows the no-free-trial text.
        refreshPrice();
        tvSubscribe.setTextColor(ThemeColorUtils.textColor);

        // Logs SubsNowTap with the channel, plus remainQuota as postleft on pages 1 and 2, before
        // starting the purchase; for example, page 1 with quota 2 sends postleft 2.
        tvSubscribe.setOnClickListener((v) -> {
            EventBuilder builder = new EventBuilder();
            if ((page == 1) || (page == 2)) {
                builder.withParam("postleft", remainQuota);
            }
            Analytics analytics = SysApplication.instance.getAmplitude();
            builder.withParam("Channel", Analytics.channel);
            analytics.trackEvent("SubsNowTap", builder);
            startPurchase();
        });

        // Both extras are removed after reading, so later reads of this same intent fall back to
        // the defaults of 0.
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getIntExtra("INTENT_EXTRA_PAGE", 0);
            remainQuota = intent.getIntExtra("INTENT_EXTRA_REMAIN_QUOTA", 0);
            intent.removeExtra("INTENT_EXTRA_PAGE");
            intent.removeExtra("INTENT_EXTRA_REMAIN_QUOTA");
        }
        switch (page) {
            // Pages 1 and 2 share a title and content, with the artist name formatted into the
            // title; only page 1 shows the later button.
            case 1: {
                tvTitle.setText(Html.fromHtml(String.format(getResources().getString(R.string.SuperfanDalbeViaPromoteTitle), OfficialAppImages.instance.getArtistName(this))));
                // The promote text receives two string resources as its format arguments, in this
                // order.
                tvContent.setText(String.format(getString(R.string.SuperfanDalbeViaPromoteText), getString(R.string.DalbeVia), getString(R.string.CurrencyBasic)));
                tvLater.setVisibility(View.VISIBLE);
                tvAlreadySubscribe.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                tvTitle.setText(Html.fromHtml(String.format(getResources().getString(R.string.SuperfanDalbeViaPromoteTitle), OfficialAppImages.instance.getArtistName(this))));
                tvContent.setText(String.format(getString(R.string.SuperfanDalbeViaPromoteText), getString(R.string.DalbeVia), getString(R.string.CurrencyBasic)));
                tvLater.setVisibility(View.INVISIBLE);
                tvAlreadySubscribe.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                // The artist name is wrapped in line breaks and bold tags, so Html.fromHtml shows
                // it bold on its own line inside the landing title.
                tvTitle.setText(Html.fromHtml(getString(R.string.subscribe_landing_title, "<br/><b>" + OfficialAppImages.instance.getArtistName(this) + "</b><br/>")));
                tvContent.setText(R.string.SubscribeDescriptionUnlockMusic);
                tvLater.setVisibility(View.INVISIBLE);
                tvAlreadySubscribe.setVisibility(View.INVISIBLE);
                break;
            }
            // Generic variant: shows the underlined, bold already-subscribed link instead of the
            // later button.
            default: {
                tvTitle.setText(Html.fromHtml(getString(R.string.subscribe_landing_title, "<br/><b>" + OfficialAppImages.instance.getArtistName(this) + "</b><br/>")));
                tvAlreadySubscribe.setText(Html.fromHtml("<u><b>" + getString(R.string.already_subscribe_text) + "</b></u>"));
                // The content text is replaced only when the app config enables subscription;
                // otherwise the layout's own text stays.
                if (AppHelper.appConfig.getSubscription().isEnabled()) {
                    tvContent.setText(R.string.SubscribeDescriptionUnlockMusicGen);
                }

                tvLater.setVisibility(View.INVISIBLE);
                tvAlreadySubscribe.setVisibility(View.VISIBLE);
            }
        }

        // Any billing client left on the shared IapManager instance is destroyed and cleared
        // before this screen's BillingManager is created, so the shared instance holds no client
        // while this screen's manager works.
        IapManager helper = IapManager.getInstance2();
        if (helper.billingClient != null) {
            helper.billingClient.destroy();
            helper.billingClient = null;
        }
        // The manager gets the listener built at field initialisation, and loadProducts starts
        // fetching at creation, before any tap.
        billingHelper = new BillingManager(this, billingListener);
        billingHelper.loadProducts(false);
    }


    @Override
    public void onDestroy() {
        // Releases the billing manager and closes both dialogs before super.onDestroy, so no
        // dialog window outlives the activity.
        if (billingHelper != null) {
            billingHelper.destroy();
            billingHelper = null;
        }
        dismissConnectingDialog();
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Logs a SubsPV page view with the channel on every resume, not only the first.
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withParam("Channel", Analytics.channel);
        analytics.trackEvent("SubsPV", builder);
        super.onResume();
    }


    /**
     * Start the subscription flow.
     */
    public final void startPurchase() {
        // With no network, the method returns before any dialog or billing call.
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            return;
        }

        // Shown only if no dialog is up and the activity is not finishing. The user cannot cancel
        // it, so it stays until dismissConnectingDialog runs from a callback or from onDestroy.
        if (connectingDialog == null && !isFinishing()) {
            connectingDialog = new ProgressDialog(this);
            connectingDialog.setMessage(getString(R.string.iap_connecting));
            connectingDialog.setCancelable(false);
            BoostUtils.showDialogSafely(connectingDialog);
        }

        // Without a cached item, waitingForPrice is set and products are reloaded instead of
        // purchasing; with one, the subscription purchase starts at once.
        PurchaseBean purchaseBean = SysApplication.instance.getCurrentDalbeViaItem();
        if (purchaseBean == null) {
            waitingForPrice = true;
            billingHelper.loadProducts(false);
        } else {
            billingHelper.purchaseSubscription(purchaseBean);
        }
    }


    /**
     * Builds the price label and the subscribe button text from the current item's fields, using
     * Joda-Time ISO-8601 periods. For example, initialDuration P3M gives 3 months and the
     * multi-month format with the price and 3, while P1M gives the plain pricing format. P1Y gives
     * 0 months, because getMonths reads only the month field, so it also takes the plain format.
     */
    public final void refreshPrice() {

        TextView tvPrice = findViewById(R.id.tvPrice);
        // Leaves both texts untouched when the layout has no price view.
        if (tvPrice == null) {
            return;
        }
        // Defaults used when no item is cached: an empty price and the no-free-trial text.
        String localPrice = "";
        String freeTrialText = getString(R.string.SubscribeNoFreeTrailNow);
        PurchaseBean purchaseBean = SysApplication.instance.getCurrentDalbeViaItem();

        Logger.FOREST.debug("refreshPrice: " + purchaseBean);

        if (purchaseBean != null) {
            Period period = null;
            // A malformed duration is only logged; period stays null and the raw localPrice is
            // shown without any format.
            try {
                if (!TextUtils.isEmpty(purchaseBean.initialDuration)) {
                    period = Period.parse(purchaseBean.initialDuration);
                }
            } catch (Exception ex) {
                Logger.FOREST.logError(ex, "refreshPrice - ex: ");
            }

            localPrice = purchaseBean.localPrice;

            if (period != null) {
                // Only the month count decides the format. Above 1 (e.g. 3)
                // uses the multi-month string with "3". 1 or less uses the plain pricing string.
                int month = period.getMonths();
                Logger.FOREST.debug("refreshPrice - month: " + month + ", localPrice: " + localPrice);
                if (month > 1) {
                    // In right-to-left layouts, the price is wrapped in Unicode left-to-right
                    // isolate marks so its digits and currency keep their order inside the
                    // surrounding text.
                    if (SysApplication.instance.isRtlLayout()) {
                        localPrice =  "\u2066" + localPrice + "\u2069";
                    }
                    localPrice = String.format(getString(R.string.subscribe_pricing_months), localPrice, String.valueOf(month));
                } else {
                    localPrice = String.format(getString(R.string.subscribe_pricing), localPrice);
                }
            }

            // Trial days count only weeks and days: P1W3D gives 7 + 3 = 10 days and the trial
            // format with 10, while P1M gives 0 and keeps the no-free-trial text.
            String trialPeriod = purchaseBean.freeTrialPeriod;
            if (!TextUtils.isEmpty(trialPeriod)) {
                try {
                    Period freeTrial = Period.parse(trialPeriod);
                    int days = freeTrial.getWeeks() * 7
                            + freeTrial.getDays();
                    if (days > 0) {
                        freeTrialText = String.format(getString(R.string.subscribe_free_trial), String.valueOf(days));
                    }
                } catch (Exception ex) {
                    Logger.FOREST.logError(ex, "refreshPrice");
                }
            }
        }
        tvPrice.setText(localPrice);
        // Overwrites the subscribe button text on every refresh that gets past the price-view
        // check.
        tvSubscribe.setText(freeTrialText);
    }

    /**
     * Sends SubsButtonTap with the caller's status, error text and channel, then a separate
     * SubsButtonTapCancel event.
     */
    public final void trackSubscribeTap(String event, String errorMsg) {
        AmplitudeTracker tracker = SysApplication.instance.getAmplitude().getAmplitudeTracker();
        EventBuilder builder = new EventBuilder();
        builder.withStatus(event);
        builder.withParam("errormsg", errorMsg);
        builder.withParam("Channel", Analytics.channel);
        tracker.logEventWithProperties("SubsButtonTap", builder);

        SysApplication.instance.getAmplitude().logEvent("SubsButtonTapCancel");
    }

    /**
     * Works like trackSubscribeTap, but logs under SubsPVError and sends no status.
     */
    public final void trackSubscribeError(String errorMsg) {
        AmplitudeTracker tracker = SysApplication.instance.getAmplitude().getAmplitudeTracker();
        EventBuilder builder = new EventBuilder();
        builder.withParam("errormsg", errorMsg);
        builder.withParam("Channel", Analytics.channel);
        tracker.logEventWithProperties("SubsPVError", builder);

        SysApplication.instance.getAmplitude().logEvent("SubsButtonTapCancel");
    }

    /**
     * Clearing the field lets the next startPurchase create a new dialog; a second call does
     * nothing.
     */
    public final void dismissConnectingDialog() {
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    /**
     * Skipped when the activity is finishing; otherwise shows the message in the common confirm
     * layout, which closes on OK or on a touch outside.
     */
    public static void showErrorDialog(SubscribeActivity activity, String errorMsg) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.common_comfirm_dialog, null);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvMessage = view.findViewById(R.id.tvMessage);

            tvTitle.setText(R.string.subscribe_dialog_title);
            tvMessage.setText(errorMsg);

            TextView btnOk;
            btnOk = view.findViewById(R.id.tvOk);
            BoostUtils.setViewPadding(btnOk, 50, 20, 20, 20, activity);
            btnOk.setOnClickListener((v) -> dialog.dismiss());

            BoostUtils.showDialogSafely(dialog);
        }
    }

    /**
     * Records the new subscription in the application status, a SubsButtonTap event with status
     * subscribe, the user profile and the analytics user properties. It then asks ApiManager to
     * create a service ticket, passing a SubscribeFinishCallback that holds this activity.
     */
    public final void doPurchaseSuccess() {

        Logger.FOREST.debug("doPurchaseSuccess");
        SysApplication.instance.setSubscriptionStatus(1);

        AmplitudeTracker tracker = SysApplication.instance.getAmplitude().getAmplitudeTracker();
        EventBuilder builder = new EventBuilder();
        builder.withStatus("subscribe");
        builder.withParam("Channel", Analytics.channel);
        tracker.logEventWithProperties("SubsButtonTap", builder);

        SysApplication.instance.getAmplitude().logEvent("SubsButtonTapSubscribe");

        UserProfile.getInstance().setSubscribed(true);
        SysApplication.instance.getAmplitude().setUserProperties();

        final ApiManager apiManager = ApiManager.getInstance();
        apiManager.createServiceTicket(new SubscribeFinishCallback(this));

        // Only when the app config enables subscription is the music library resynced and a
        // notifyDataSetChanged event posted on the default EventBus for its subscribers.
        if (AppHelper.appConfig.getSubscription().isEnabled()) {
            SysApplication.instance.syncMusicLibrary();
            EventBus.getDefault().post(new ActionEvent(ActionType.notifyDataSetChanged));
        }
    }

    /**
     * Closes the connecting dialog and logs SubsButtonTap with status cancel, plus a
     * SubsButtonTapCancel event.
     */
    public static void onPurchaseCancelledOf(SubscribeActivity activity) {
        activity.dismissConnectingDialog();
        AmplitudeTracker tracker = SysApplication.instance.getAmplitude().getAmplitudeTracker();
        EventBuilder builder = new EventBuilder();
        builder.withStatus("cancel");
        builder.withParam("Channel", Analytics.channel);
        tracker.logEventWithProperties("SubsButtonTap", builder);

        SysApplication.instance.getAmplitude().logEvent("SubsButtonTapCancel");
    }

    /**
     * Shows the remaining-posts reminder rather than closing the screen.
     */
    public void clickLater(View view) {
        showFreeTrialPostAlert();
    }

    /**
     * A new non-cancelable wait dialog is built on each tap. It must exist before showWaitDialog
     * runs, since that method uses the field. restoreBills then runs with a
     * RestorePurchaseCallback holding this activity.
     */
    public void clickAlreadySubscribe(View view) {
        Logger.FOREST.debug("initWaitDialog()");
        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage(getResources().getString(R.string.loading_content));
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        showWaitDialog(true);
        billingHelper.restoreBills(new RestorePurchaseCallback(this));
    }

    /**
     * On page 1, closing goes through the reminder alert; on other pages it acts as back.
     */
    public void clickClose(View view) {
        if (page == 1) {
            showFreeTrialPostAlert();
        } else {
            onBackPressed();
        }
    }

    /**
     * Picks the plural text when remainQuota is above 1 (for example, 3 gives the Mul string with
     * 3) and the singular one for 1 or less, including 0. The dialog has an empty title, and
     * SubscribeReminderListener handles its buttons.
     */
    public final void showFreeTrialPostAlert() {
        BoostUtils.showTwoButtonDialog(this, "", remainQuota > 1 ?
                String.format(getResources().getString(R.string.SuperfanNFreePostAlertMul), String.valueOf(remainQuota)) :
                String.format(getResources().getString(R.string.SuperfanNFreePostAlert), String.valueOf(remainQuota)),
                getResources().getString(R.string.SuperfanDalbeViaRemindMeLater),
                getResources().getString(R.string.upload_dialog_button_yes), new SubscribeReminderListener(this));
    }

    /**
     * Does nothing while the activity is finishing. True shows the dialog that
     * clickAlreadySubscribe created and false dismisses it, so this method relies on that one
     * having run.
     */
    public final void showWaitDialog(Boolean show) {
        Logger.FOREST.debug("showWaitDialog(show = $show)");

        if (isFinishing()) {
            return;
        }

        if (show) {
            BoostUtils.showDialogSafely(waitDialog);
        } else {
            waitDialog.dismiss();
        }
    }

}
