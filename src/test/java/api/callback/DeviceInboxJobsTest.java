/*
 * Drives ApiManager's device and inbox calls against the test backend, then checks the records in
 * its BackendStore directly. Device registration runs asynchronously, so the test polls for the
 * saved device id on the main thread before reading the server's record.
 */
package api.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendStore;
import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;
import mobi.quarador.music.standard.application.SysApplication;

/** The device's push registration and its removal at logout; the inbox's activity messages. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInboxJobsTest extends BackendTest {

    /**
     * Reads the id the app saved after registering. A result of 0 means nothing is saved yet,
     * which is why the wait checks for a value above 0.
     */
    private static long savedDeviceId() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("deviceId", 0);
    }

    @Test
    public void deviceIsRegisteredAfterSignInAndRemovedAtLogout() throws Exception {
        signInBySms();

        SysApplication.getInstance().updateDeviceInfo(true);
        awaitOnMain(() -> savedDeviceId() > 0);
        // The server's devices map is keyed by the same id, and the stored uuid must be the app's
        // own id.
        BackendStore.Device device = server.getStore().devices.get(savedDeviceId());
        assertEquals(SysApplication.getInstance().getAppId(), device.deviceUuid);

        // as the settings screen's logout does (LogoutConfirmListener)
        Answer removed = new Answer();
        ApiManager.getInstance().deviceRepository.deleteDevice(savedDeviceId(), removed);
        assertTrue(String.valueOf(removed.await().value), removed.ok);
        assertTrue(server.getStore().devices.isEmpty());
    }

    @Test
    public void inboxListsTheActivityMessagesNewestFirstAndMarksOneRead() throws Exception {
        signInBySms();
        Answer profile = new Answer();
        // Fetching the profile first sets SysApplication.userId to the signed-in user, who
        // receives the notifications below.
        ApiManager.getInstance().getUserProfile(profile);
        profile.await();
        BackendStore store = server.getStore();
        BackendStore.User artist = store.users.get(store.artistId);
        // The store holds two ACTIVITY messages and one BOOST, and the inbox lists only the two
        // ACTIVITY ones. The third notify, store.messages.get(2), is the newest, so it comes
        // first.
        store.notify(SysApplication.userId, artist, "ACTIVITY", "liked your comment", null);
        store.notify(SysApplication.userId, artist, "BOOST", "boosted you", null);
        store.notify(SysApplication.userId, artist, "ACTIVITY", "replied to you", null);

        Answer inbox = new Answer();
        ApiManager.getInstance().getActivityMessages(0, 20, inbox);

        List<InboxMessage> messages = ((InboxGetMessagesResponse) inbox.await().value).getData();
        assertEquals(2, messages.size());
        assertEquals(store.messages.get(2).messageId, messages.get(0).getMessageId().longValue());
        assertEquals(artist.userId, messages.get(0).getSender().getUserId().longValue());

        // opening a message marks it read (ActionHolder)
        Answer read = new Answer();
        ApiManager.getInstance().getMessageClient().updateMessageRead(messages.get(0).getMessageId(), read);
        assertTrue(String.valueOf(read.await().value), read.ok);
        // The read mark is checked on the server's stored message, not on the returned list.
        assertTrue(store.messages.get(2).labels.contains("READ"));
    }
}
