/*
 * Builds a messaging-event intent the way a push delivery carries it (from, id and one payload key
 * holding JSON), runs MyFirebaseMessagingService on it, and reads the notification posted under
 * MyFirebaseMessagingService.notificationId. The content intent saved in that notification shows
 * which activity a tap opens and with which extras. Payloads under noti_msg open MainActivity or
 * the menu depending on their function field, and payloads under meta open SplashActivity. A wrong
 * sender, or the global switch turned off, produces no notification.
 */
package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.reminder.SplashActivity;
import quarador.android.a541.R;

/** A push message becomes a notification whose tap opens the screen the message names. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Every message carries the id m-7, which the meta test expects back as the MESSAGE_ID extra.
     */
    private static Intent push(String from, String key, String json) {
        return new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", from)
                .putExtra("id", "m-7")
                .putExtra(key, json);
    }

    private static Notification receive(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when the service posted nothing under that id, which the sender and switch
        // test relies on.
        return shadowOf(manager).getNotification(MyFirebaseMessagingService.notificationId);
    }

    private static Intent opened(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * The accepted sender is the project number from the app's string resources; the last test
     * sends from a different number to check that such pushes are dropped.
     */
    private static String projectNumber() {
        return RuntimeEnvironment.getApplication().getString(R.string.Google_Project_Number);
    }

    @Test
    public void aPlaylistPushOpensTheMainScreenOnThePlaylist() {
        Notification notification = receive(push(projectNumber(), "noti_msg",
                "{\"function\":\"playlist\",\"title\":\"New songs\",\"subtitle\":\"Listen now\"}"));

        assertEquals("New songs", shadowOf(notification).getContentTitle().toString());
        assertEquals("Listen now", shadowOf(notification).getContentText().toString());
        Intent opened = opened(notification);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("playlist", opened.getStringExtra("gcmFunction"));
        // A playlist function is routed through gcmFunction, so the menu extra must be absent.
        assertFalse(opened.hasExtra("mainToMenu"));
    }

    @Test
    public void anUnknownFunctionOpensTheMenu() {
        // A function the service does not route, here other, falls back to opening the menu and
        // carries no gcmFunction extra.
        Intent opened = opened(receive(push(projectNumber(), "noti_msg", "{\"function\":\"other\",\"title\":\"t\"}")));

        assertTrue(opened.getBooleanExtra("mainToMenu", false));
        assertNull(opened.getStringExtra("gcmFunction"));
    }

    @Test
    public void aMetaPushOpensTheSplashScreenWithItsDeepLink() {
        Notification notification = receive(push(projectNumber(), "meta",
                "{\"title\":\"Live\",\"context\":\"Tonight\",\"deeplink\":\"app://feed/12\"}"));

        Intent opened = opened(notification);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // The splash screen gets the NOTIFICATION action, with the deep link and context copied
        // from the payload and the message id copied from the intent's id extra.
        assertEquals("NOTIFICATION", opened.getAction());
        assertEquals("app://feed/12", opened.getStringExtra("DEEP_LINK_SCHEME"));
        assertEquals("m-7", opened.getStringExtra("MESSAGE_ID"));
        assertEquals("Tonight", opened.getStringExtra("CONTEXT"));
    }

    @Test
    public void noNotificationFromAnotherSenderOrWhenNotificationsAreOff() {
        assertNull(receive(push("111111111111", "noti_msg", "{\"function\":\"playlist\"}")));

        // switchAllNotification is static, so the finally block sets it back to true even if the
        // assertion fails, and later tests do not run with notifications off.
        SysApplication.switchAllNotification = false;
        try {
            assertNull(receive(push(projectNumber(), "noti_msg", "{\"function\":\"playlist\"}")));
        } finally {
            SysApplication.switchAllNotification = true;
        }
    }
}
