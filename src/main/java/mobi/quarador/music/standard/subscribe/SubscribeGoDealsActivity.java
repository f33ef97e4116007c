/*
 * Shows an alternative subscription screen whose offer is redeemed by opening a voucher link in
 * another app instead of through in-app billing. onCreate reads the page and remaining quota from
 * the intent, fills the price and title from the app config's go-deals settings, uses a bundled
 * background drawable if one exists, and sets the content text and later-button visibility by
 * page. Clicks on subscribe, close and later go to SubscribeClickListener instances numbered 0, 1
 * and 2, which can reach back through the static helpers. openGoDeals opens the voucher link when
 * a specific package is installed and otherwise shows a confirm dialog. Views are fetched through
 * findCachedView, which memoizes findViewById results.
 */
package mobi.quarador.music.standard.subscribe;

import app.session.AppHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.session.EventBuilder;
import app.tracking.Analytics;
import app.official.download.OfficialAppImages;
import app.subscribe.GoDealsReminderListener;
import app.subscribe.GoJekInstallListener;
import app.account.login.BoostUtils;

import quarador.android.a541.R;

import java.util.Arrays;
import java.util.HashMap;

import mobi.quarador.music.kristineelezaj.R.id;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.CropImageView;
import mobi.quarador.music.standard.util.extendobject.TypefaceTextView;

import unnamed.SubscribeClickListener;

public final class SubscribeGoDealsActivity extends Activity {

    /**
     * Map from view id to view, filled lazily by findCachedView; a raw type with boxed int keys.
     */
    public HashMap viewCache;
    /**
     * Page and remaining quota come from the intent, both defaulting to 0; the static getters
     * expose them to code outside the class.
     */
    public int page;
    public int remainQuota;

    public static final void openGoDealsOf(SubscribeGoDealsActivity activity, String event, EventBuilder builder) {
        activity.openGoDeals(event, builder);
    }

    public static final int getRemainQuotaOf(SubscribeGoDealsActivity activity) {
        return activity.remainQuota;
    }

    public static final int getPageOf(SubscribeGoDealsActivity activity) {
        return activity.page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_godeal_activity);

        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getIntExtra("INTENT_EXTRA_PAGE", 0);
            remainQuota = intent.getIntExtra("INTENT_EXTRA_REMAIN_QUOTA", 0);
            intent.removeExtra("INTENT_EXTRA_PAGE");
            intent.removeExtra("INTENT_EXTRA_REMAIN_QUOTA");
        }

        // The price text formats the go-deals pricing and month count from the app config, in that
        // order; the argument array is copied before formatting, which leaves the result
        // unchanged.
        TypefaceTextView tvGoDealPrice = (TypefaceTextView) this.findCachedView(id.tvGoDealPrice);
        String priceFormat = this.getResources().getString(R.string.subscribe_godeals_pricing_months);
        Object[] priceArgs = new Object[]{AppHelper.appConfig.getSubscriptionGoDeals().getPricing(), AppHelper.appConfig.getSubscriptionGoDeals().getMonth()};
        String priceText = String.format(priceFormat, Arrays.copyOf(priceArgs, priceArgs.length));
        tvGoDealPrice.setText(priceText);
        TypefaceTextView tvGoDealTitle = (TypefaceTextView) this.findCachedView(id.tvGoDealTitle);
        CharSequence text = Html.fromHtml(this.getString(R.string.subscribe_godeals_landing_title, (new StringBuilder()).append("<br><b>").append(OfficialAppImages.instance.getArtistName(this)).append("</b>").toString()));
        tvGoDealTitle.setText(text);
        TypefaceTextView tvGoDealSubscribe = (TypefaceTextView) this.findCachedView(id.tvGoDealSubscribe);
        text = this.getString(R.string.SubscribeNoFreeTrailNow_godeals);
        tvGoDealSubscribe.setText(text);
        SysApplication app = SysApplication.instance;
        // getIdentifier returns 0 when no drawable with this name exists in the app package, which
        // sends the background to the image loader instead.
        int identifier = this.getResources().getIdentifier("subscription_3pp_bg_s8", "drawable", app.getAppPackageName());
        if (identifier > 0) {
            CropImageView ivGoDealBackground = (CropImageView) this.findCachedView(id.ivGoDealBackground);
            ivGoDealBackground.setImageResource(identifier);
        } else {
            OfficialAppImages.Loader images = OfficialAppImages.instance;
            CropImageView ivGoDealBackground = (CropImageView) this.findCachedView(id.ivGoDealBackground);
            images.loadSubscriptionBackground(this, ivGoDealBackground);
        }

        // Page 1 shows the later button, while pages 2 and 3 hide it. Pages 1 and 2 share one
        // description; page 3 and every other value set the go-deals description with the same
        // steps as showGoDealDescription.
        switch (this.page) {
            case 1:
                TypefaceTextView tvGoDealContent1 = (TypefaceTextView) this.findCachedView(id.tvGoDealContent);
                tvGoDealContent1.setText(R.string.subscribe_dalbevia_godeals_description);
                TextView tvGoDealLater1 = (TypefaceTextView) this.findCachedView(id.tvGoDealLater);
                tvGoDealLater1.setVisibility(View.VISIBLE);
                break;
            case 2:
                TypefaceTextView tvGoDealContent2 = (TypefaceTextView) this.findCachedView(id.tvGoDealContent);
                tvGoDealContent2.setText(R.string.subscribe_dalbevia_godeals_description);
                TextView tvGoDealLater2 = (TypefaceTextView) this.findCachedView(id.tvGoDealLater);
                tvGoDealLater2.setVisibility(View.INVISIBLE);
                break;
            case 3:
                TypefaceTextView tvGoDealContent3 = (TypefaceTextView) this.findCachedView(id.tvGoDealContent);
                tvGoDealContent3.setText(R.string.subscribe_godeals_description);
                TextView tvGoDealLater3 = (TypefaceTextView) this.findCachedView(id.tvGoDealLater);
                tvGoDealLater3.setVisibility(View.INVISIBLE);
                break;
            default:
                showGoDealDescription();
        }

        ((TypefaceTextView) this.findCachedView(id.tvGoDealSubscribe)).setOnClickListener(new SubscribeClickListener(0, this));

        ((Button) this.findCachedView(id.btnGoDealClose)).setOnClickListener( new SubscribeClickListener(1, this));

        ((TypefaceTextView) this.findCachedView(id.tvGoDealLater)).setOnClickListener( new SubscribeClickListener(2, this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Logs a GoDealsSubsPV page view with the channel on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        SysApplication app = SysApplication.instance;
        Analytics analytics = app.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withParam("Channel", Analytics.channel);
        analytics.trackEvent("GoDealsSubsPV", builder);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Used for every page value other than 1, 2 and 3.
     */
    public final void showGoDealDescription() {
        TypefaceTextView tvGoDealContent = (TypefaceTextView) this.findCachedView(id.tvGoDealContent);
        tvGoDealContent.setText(R.string.subscribe_godeals_description);
        TextView tvGoDealLater = (TypefaceTextView) this.findCachedView(id.tvGoDealLater);
        tvGoDealLater.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the voucher link from the app config with an ACTION_VIEW intent only when the required
     * package is installed. In that case it first tags the builder with an installed marker when
     * the builder is non-null, then tracks the event. Without the package, only a confirm dialog
     * appears, whose listener keeps the event and builder; nothing is tracked here in that case.
     */
    public final void openGoDeals(String event, EventBuilder builder) {
        if (SysApplication.instance.isPackageInstalled("com.gojek.app")) {
            SysApplication app = SysApplication.instance;
            Analytics analytics = app.getAmplitude();
            if (builder != null) {
                builder.withParam("gojek", "havegojek");
            }

            analytics.trackEvent(event, builder);
            Intent viewIntent = (new Intent(Intent.ACTION_VIEW)).setData(Uri.parse(AppHelper.appConfig.getSubscriptionGoDeals().getVoucherLink()));
            this.startActivity(viewIntent);
        } else {
            BoostUtils.showConfirmDialog(this, this.getString(R.string.subscribe_godeals_dialog_title), this.getString(R.string.subscribe_godeals_dialog_description), this.getString(R.string.ok), new GoJekInstallListener(this, event, builder));
        }

    }

    /**
     * Picks the plural text when remainQuota is above 1 (for example, 5 gives the Mul string with
     * 5) and the singular one for 1 or less. The dialog has an empty title, and
     * GoDealsReminderListener handles its two buttons.
     */
    public static final void showFreeTrialAlert(SubscribeGoDealsActivity activity) {
        String alertText;
        if (activity.remainQuota > 1) {
            String alertFormat = activity.getResources().getString(R.string.SuperfanNFreePostAlertMul);
            Object[] formatArgs = new Object[]{String.valueOf(activity.remainQuota)};
            alertText = String.format(alertFormat, Arrays.copyOf(formatArgs, formatArgs.length));
        } else {
            String alertFormat = activity.getResources().getString(R.string.SuperfanNFreePostAlert);
            Object[] formatArgs = new Object[]{String.valueOf(activity.remainQuota)};
            alertText = String.format(alertFormat, Arrays.copyOf(formatArgs, formatArgs.length));
        }

        String laterText = activity.getResources().getString(R.string.SuperfanDalbeViaRemindMeLater);
        String yesText = activity.getResources().getString(R.string.upload_dialog_button_yes);
        BoostUtils.showTwoButtonDialog(activity, "", alertText, laterText, yesText, new GoDealsReminderListener(activity));
    }

    /**
     * Looks up each id once and reuses the view. A missing view is stored as null, and a null from
     * the map triggers a new lookup, so absent ids are retried on every call. Needs setContentView
     * to have run first, as onCreate does.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
