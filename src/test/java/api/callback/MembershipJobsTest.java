/*
 * Exercises ApiManager's membership calls for a user signed in by SMS. Each test fetches or
 * changes the profile, then checks the result both in the app (SysApplication fields and default
 * SharedPreferences) and in the backend's user record. Calls that take no callback are awaited by
 * polling, with awaitOnMain, the preference they write. The avatar test runs FileUploadTask's two
 * halves by hand: the upload on a worker thread, then the completion on the test thread.
 */
package api.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.account.upload.FileUploadTask;
import backend.BackendStore;
import io.swagger.client.member.model.MembershipUser;
import io.swagger.client.member.model.MembershipUserPreference;
import io.swagger.client.member.model.MembershipUserPreferencesResponse;
import mobi.quarador.music.standard.application.SysApplication;

/** The signed-in user's profile: fetch, nickname, avatar upload and server-side preferences. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest extends BackendTest {
    /**
     * Each test gets a fresh temporary folder for the photo file, and the folder is removed
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the backend's record of the signed-in user. It is keyed by SysApplication.userId,
     * which the profile fetch sets, so callers fetch the profile first.
     */
    private static BackendStore.User me() {
        return server.getStore().users.get(SysApplication.userId);
    }

    @Test
    public void profileFetchStoresTheUserInTheApp() throws Exception {
        signInBySms();
        Answer profile = new Answer();
        ApiManager.getInstance().getUserProfile(profile);

        MembershipUser user = (MembershipUser) profile.await().value;
        assertEquals(user.getUserId().longValue(), SysApplication.userId);
        assertEquals(PHONE, me().phoneNumber);
        assertTrue(!SysApplication.getInstance().isArtistUser());
    }

    @Test
    public void nicknameIsSavedOnTheServerAndKeptLocally() throws Exception {
        signInBySms();
        Answer profile = new Answer();
        ApiManager.getInstance().getUserProfile(profile);
        profile.await();

        // updateNickName takes no callback, so its completion is seen through the "myNickName"
        // preference it writes.
        ApiManager.getInstance().updateNickName("Nina");
        awaitOnMain(() -> "Nina".equals(prefs().getString("myNickName", null)));

        assertEquals("Nina", me().displayName);
    }

    @Test
    public void avatarIsUploadedToThePresignedUrlThenSetOnTheProfile() throws Exception {
        signInBySms();
        Answer profile = new Answer();
        ApiManager.getInstance().getUserProfile(profile);
        profile.await();
        File photo = folder.newFile("me.jpg");
        // A short fixed payload, compared byte for byte with what the backend stored.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);

        Answer link = new Answer();
        ApiManager.getInstance().getAvatarUploadUrl(link);
        String url = (String) link.await().value;
        // A one-element array lets the anonymous listener record the completion, since captured
        // locals must be effectively final.
        boolean[] uploaded = new boolean[1];
        // the listener does what the name screen's (UploadListenerImpl) does on completion
        FileUploadTask task = new FileUploadTask(photo, url, new FileUploadTask.UploadListener() {
            @Override
            public void onProgress(Integer progress) {
            }

            @Override
            public void onComplete() {
                uploaded[0] = true;
                ApiManager.getInstance().updateAvatar(url);
            }

            @Override
            public void onFailed(String message) {
            }
        });
        // the task's two halves, on a worker and then on the main thread, as AsyncTask runs them
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // doInBackground performs the PUT on the worker. get() blocks until it ends and returns
        // its result, which must be Boolean.TRUE.
        Object result = worker.submit(() -> task.doInBackground(new Object[0])).get();
        worker.shutdown();
        assertEquals("the PUT of the file", Boolean.TRUE, result);
        // Run on the test thread, onPostExecute calls the listener's onComplete, which sets the
        // avatar on the profile.
        task.onPostExecute(result);
        awaitOnMain(() -> url.equals(prefs().getString("myIcon", null)));

        assertTrue(uploaded[0]);
        assertEquals(url, me().portraitUrl);
        // Uploads are keyed by the URL's last path segment, so a URL ending in "/abc" is stored
        // under "abc".
        assertArrayEquals(bytes, server.getStore().uploads.get(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void preferencesAreWrittenAndReadBack() throws Exception {
        signInBySms();
        MembershipUserPreference seen = new MembershipUserPreference();
        seen.setPreferenceKey("FEED_TUTORIAL_COUNT");
        seen.setPreferenceValue(1);
        Answer saved = new Answer();
        ApiManager.getInstance().getMemberClient().updateUserPreferences(Collections.singletonList(seen), saved);
        assertTrue(String.valueOf(saved.await().value), saved.ok);

        Answer read = new Answer();
        ApiManager.getInstance().getUserPreferences("FEED_TUTORIAL_COUNT", read);

        MembershipUserPreferencesResponse answer = (MembershipUserPreferencesResponse) read.await().value;
        // The value is compared as a double through its string form, so both an integer 1 and a
        // decoded 1.0 pass.
        assertEquals(1.0, Double.parseDouble(String.valueOf(answer.getData().get("FEED_TUTORIAL_COUNT").getPreferenceValue())), 0);
    }
}
