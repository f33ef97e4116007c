/*
 * Checks that, with the deals subscription enabled in the shared app config, opening the
 * subscription from a menu starts SubscribeGoDealsActivity instead of the usual purchase flow. It
 * also checks that the activity's subscribe button fires an ACTION_VIEW for the configured voucher
 * link. When the com.gojek.app package is absent, that view comes only after a dialog's confirm;
 * once the package is installed, it comes on the first tap.
 */
package mobi.quarador.music.standard.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.callback.ApiManager;
import app.account.login.BoostUtils;
import app.config.SubscriptionGoDealsConfig;
import app.session.AppHelper;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a541.R;

/** The GoDeals subscription, which the drawer opens instead of Play billing when the config enables it. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeGoDealsActivityTest {

    static final String VOUCHER = "https://godeals.example/voucher/superfan";

    /**
     * AppHelper.appConfig is static and outlives each test, so switching the deals screen off here
     * keeps later subscription openings in the same run on their normal route.
     */
    @After
    public void disableGoDeals() {
        AppHelper.appConfig.getSubscriptionGoDeals().enable = false;
    }

    @Test
    public void theSubscribeButtonOpensTheVoucherLinkAskingFirstWhenGoJekIsMissing() {
        SubscriptionGoDealsConfig goDeals = AppHelper.appConfig.getSubscriptionGoDeals();
        goDeals.enable = true;
        goDeals.pricing = "IDR 49.000";
        goDeals.month = "3";
        goDeals.voucherLink = VOUCHER;
        SysApplication.isLoggedIn = true;
        Activity drawer = Robolectric.buildActivity(Activity.class).setup().get();
        // BoostUtils.openSubscribe reads the config filled in just above, so those fields must be
        // set before this call for the drawer to pick the deals activity.
        BoostUtils.openSubscribe(drawer, ApiManager.PageType.TYPE_MENU_SUBSCRIPTION);
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(SubscribeGoDealsActivity.class.getName(), intent.getComponent().getClassName());
        SubscribeGoDealsActivity activity = Robolectric.buildActivity(SubscribeGoDealsActivity.class, intent).setup().get();

        // No GoJek app: a dialog says so, and its confirm opens the link.
        activity.findViewById(R.id.tvGoDealSubscribe).performClick();
        // A null here shows the first tap only raised the dialog and did not start anything yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(VOUCHER, view.getDataString());

        // GoJek installed: the link opens at once.
        PackageInfo goJek = new PackageInfo();
        goJek.packageName = "com.gojek.app";
        // Installing the package on the same activity's package manager changes only the package
        // check, so the second tap must skip the dialog.
        shadowOf(activity.getPackageManager()).installPackage(goJek);
        activity.findViewById(R.id.tvGoDealSubscribe).performClick();
        assertEquals(VOUCHER, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
