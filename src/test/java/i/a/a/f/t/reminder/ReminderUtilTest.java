/*
 * Drives ReminderUtil.checkVersion with chosen mandatory and optional versions. It reads the
 * decision from the default shared preferences (upgradeVersion, upgradeType) and from the latest
 * dialog. The rule's two fields are saved before each test and put back after it, so later tests
 * see the configured versions.
 */
package i.a.a.f.t.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AppCompatActivity;

import app.config.VersionRule;
import app.session.AppHelper;

/** Version comparison of the upgrade gate: the configured versions against this build's 1.9422.0001. */
@RunWith(RobolectricTestRunner.class)
public class ReminderUtilTest {

    private VersionRule rule;
    private String must;
    private String newest;
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The rule comes from the app config held in AppHelper; check writes into its fields, and
        // tearDown restores them.
        rule = AppHelper.appConfig.getCheckVersion().getAndroid();
        must = rule.must;
        newest = rule.newest;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @After
    public void tearDown() {
        rule.must = must;
        rule.newest = newest;
    }

    /**
     * Sets both versions and then runs the check on the test activity, whose preferences hold the
     * result.
     */
    private void check(String mandatory, String optional) {
        rule.must = mandatory;
        rule.newest = optional;
        ReminderUtil.instance.checkVersion(activity);
    }

    @Test
    public void mandatoryWinsOverOptionalWhenBothAreNewer() {
        check("1.9422.0002", "1.9423.0000");

        // The dotted parts are joined as digits, so 1.9422.0002 is stored as 194220002. This is
        // the mandatory version, even though the optional 1.9423.0000 is higher.
        assertEquals(194220002L, prefs.getLong("upgradeVersion", 0));
        assertEquals(ReminderUtil.UpgradeType.MANDATORY.value, prefs.getInt("upgradeType", -1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyANewerOptionalVersionOffersTheOptionalUpgrade() {
        // The mandatory 1.0000.0000 is older than the build, so only the optional 1.9422.0002
        // counts.
        check("1.0000.0000", "1.9422.0002");

        assertEquals(194220002L, prefs.getLong("upgradeVersion", 0));
        assertEquals(ReminderUtil.UpgradeType.OPTIONAL.value, prefs.getInt("upgradeType", -1));
    }

    @Test
    public void equalOrOlderVersionsAreUpToDate() {
        check("1.9422.0001", "1.9422.0001");

        // A version equal to the build is not newer: nothing is stored and no dialog is built.
        assertFalse(prefs.contains("upgradeVersion"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test(expected = NumberFormatException.class)
    public void aVersionWithLettersIsRejected() {
        // The letters in the mandatory version make its number parsing throw, and checkVersion
        // lets the exception out.
        check("1.9422.0001-beta", "1.0");
    }
}
