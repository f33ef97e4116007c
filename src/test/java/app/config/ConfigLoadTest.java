/*
 * Runs the app's start-up config loading against the backend that BackendTest provides, and checks
 * what ForumConfigManager and AppHelper.appConfig hold. By default they hold the asset config.
 * Once the forum config is downloaded, it is saved to official_config.txt and then merged over the
 * asset config. ForumConfigManager.INSTANCE is shared by all tests, so the @After reload returns
 * it to the asset defaults. mergeRules exercises StringUtils.extendJsonObject directly under each
 * MergePreference.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.callback.ApiManager;
import api.callback.BackendTest;
import app.account.login.LoginManager2;
import app.advertising.StringUtils;
import app.session.AppHelper;
import io.swagger.client.forum.model.ForumConfig;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

/**
 * Configuration: the asset configs the start-up loads, the forum config fetched and merged over
 * them, the legacy cloud config's version gate, and the merge rules underneath.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoadTest extends BackendTest {

    @After
    public void backToAssetDefaults() {
        // Without this reload, a config merged by one test would carry over into the next.
        ForumConfigManager.INSTANCE.reload();
    }

    @Test
    public void startUpLoadsTheAssetConfigsAndPointsTheAppAtTheBackend() {
        // The app config is the very object the manager holds, not a separate copy.
        assertSame(ForumConfigManager.INSTANCE.getConfig(), AppHelper.appConfig);
        assertEquals(1, AppHelper.appConfig.getMisc().getSubscriptionRequired());
        assertNull(ForumConfigManager.INSTANCE.getForumConfig());
        assertEquals("a541", SysApplication.shortPackName);
        assertEquals(server.getBaseUrl(), AppHelper.getEnvName());
    }

    @Test
    public void theForumConfigIsSavedThenMergedOverTheAssetConfig() throws Exception {
        OfficialDownloadConfigService.Companion.requestConfigUpdate(SysApplication.shortPackName, "");
        // The request answers asynchronously, so the test waits on the main thread until a saved
        // config can be read back.
        awaitOnMain(() -> ForumConfigManager.INSTANCE.loadOfficialConfig() != null);
        ForumConfig saved = ForumConfigManager.INSTANCE.loadOfficialConfig();
        assertEquals("a541", saved.getForumId());

        // what the next start does with the saved file
        ForumConfigManager.INSTANCE.updateForumConfig(saved, "official_config.txt", false);

        assertEquals("sub-c-local", AppHelper.appConfig.getNotification().getSubscribeKey());
        assertEquals("1.9422.0001", AppHelper.appConfig.getCheckVersion().getAndroid().getNewest());
        // the sign-in options and the subscription offer are the backend's, not the asset's
        assertEquals(server.getStore().loginOptions, AppHelper.appConfig.getLogin().getLoginOptions());
        assertTrue(AppHelper.appConfig.getSubscription().isEnabled());
        // asset values the server config does not name are kept
        assertEquals(1, AppHelper.appConfig.getMisc().getSubscriptionRequired());
    }

    @Test
    public void aSecondForumConfigSavedInOneRunIsStored() {
        // nothing saved or loaded yet, as on a fresh install
        Map<String, Object> cloud = new HashMap<>();
        // The second save carries no forum id. The config read back keeps the first save's id
        // together with the second save's timestamp, so a second save is merged with the first
        // rather than replacing it.
        ForumConfigManager.INSTANCE.saveForumConfig(new ForumConfig().forumId("a541").legacyCloudConfig(cloud).updatedAt("2026-01-01T00:00:00Z"));
        ForumConfigManager.INSTANCE.saveForumConfig(new ForumConfig().legacyCloudConfig(cloud).updatedAt("2026-02-01T00:00:00Z"));

        ForumConfig saved = ForumConfigManager.INSTANCE.loadOfficialConfig();
        assertEquals("2026-02-01T00:00:00Z", saved.getUpdatedAt());
        assertEquals("a541", saved.getForumId());
    }

    @Test
    public void theLegacyCloudConfigSetsTheVersionGate() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        ApiManager.getInstance().init();
        // init() fetches the legacy cloud config in the background, so the test waits for the
        // preference it writes.
        awaitOnMain(() -> prefs.contains("optionVersion"));

        assertEquals(194220001L, prefs.getLong("optionVersion", -1));
        assertEquals(0L, prefs.getLong("mandatoryVersion", -1));
    }

    @Test
    public void afterTheTicketExpiresTheForumConfigIsFetchedAsGuest() throws Exception {
        String ticket = signInBySms();
        server.getStore().expireTickets();
        // the stored expiry (seconds) has passed
        LoginManager2.INSTANCE.saveTokenToPref(ticket, System.currentTimeMillis() / 1000 - 1);

        Answer config = new Answer();
        // requestsDuring counts calls to the token endpoint while the config request runs. Zero
        // means the expired ticket was not renewed, yet the config still arrived.
        int renewals = requestsDuring("auth/tokens", () -> ApiManager.getInstance().getConfigClient()
                .getForumConfig(SysApplication.shortPackName, "", config), config);

        // config.value is shown as the failure message if the request did not succeed.
        assertTrue(String.valueOf(config.value), config.ok);
        assertEquals(0, renewals);
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    @Test
    public void mergeRules() {
        JsonObject old = json("{\"a\":1,\"b\":2,\"n\":{\"x\":1,\"y\":2}}");
        // Under PREFER_SECOND_NON_NULL, the null a in the second object leaves a=1, b becomes 3
        // and the new key c is added. The nested n merges key by key, so x=1 stays and y becomes
        // 5.
        StringUtils.extendJsonObject(old, json("{\"a\":null,\"b\":3,\"c\":4,\"n\":{\"y\":5}}"), MergePreference.PREFER_SECOND_NON_NULL);
        assertEquals(json("{\"a\":1,\"b\":3,\"n\":{\"x\":1,\"y\":5},\"c\":4}"), old);

        JsonObject first = json("{\"a\":1,\"b\":null}");
        // PREFER_FIRST_OBJ keeps every value from the first object, even the null b.
        StringUtils.extendJsonObject(first, json("{\"a\":2,\"b\":3}"), MergePreference.PREFER_FIRST_OBJ);
        assertEquals(json("{\"a\":1,\"b\":null}"), first);

        JsonObject nonNull = json("{\"a\":1,\"b\":null}");
        // PREFER_NON_NULL keeps the first object's non-null a=1 but fills its null b with 3.
        StringUtils.extendJsonObject(nonNull, json("{\"a\":2,\"b\":3}"), MergePreference.PREFER_NON_NULL);
        assertEquals(json("{\"a\":1,\"b\":3}"), nonNull);

        try {
            // Under THROW_EXCEPTION, the conflicting key a must throw, and the message must name
            // the key.
            StringUtils.extendJsonObject(json("{\"a\":1}"), json("{\"a\":2}"), MergePreference.THROW_EXCEPTION);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("a"));
        }
    }
}
