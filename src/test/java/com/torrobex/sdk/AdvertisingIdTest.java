package com.torrobex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job: the advertising id. On start the SDK asks Play services' id service (bound directly, as no
 * client library is there) for the id and the limit-ad-tracking flag; both reach the session
 * report the tracking endpoint gets.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {
    static final String ID = "38400000-8cf0-11bd-b23e-10b96e40000d";
    AdSdkFixture fixture;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // The id service as Play services answers it: transaction 1 the id, 2 the flag.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString(ID);
                } else {
                    reply.writeInt(1);
                }
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void idAndLimitAdTrackingReachTheReports() throws Exception {
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.sdk.adConfig.hasAdvertisingId()));
        fixture.sdk.activityResumed();
        assertTrue(AdSdkFixture.idleUntil(() -> {
            // The session handler posts its report with a delay: let the clock run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (AdServer.Hit hit : fixture.server.hits("/events")) {
                if (hit.body.contains("\"open\"") && hit.body.contains(ID) && hit.body.contains("\"no_retargeting\":true")) {
                    return true;
                }
            }
            return false;
        }));
    }
}
