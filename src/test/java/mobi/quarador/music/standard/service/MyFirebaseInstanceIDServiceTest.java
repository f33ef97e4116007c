/*
 * Sets a push token on FirebaseInstanceId, starts the instance-id service with the refresh action,
 * and waits until the backend's device table holds that token under the signed-in user's id;
 * device searches the table by regId and returns null when nothing matches.
 */
package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStore;

/** A refreshed push token reaches the backend as a device of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest extends SignedInTest {

    private BackendStore.Device device(String token) {
        for (BackendStore.Device device : server.getStore().devices.values()) {
            if (token.equals(device.regId)) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void aRefreshedTokenIsSentToTheBackend() throws Exception {
        FirebaseInstanceId.getInstance().setToken("push-token-1");

        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);

        // The token is sent in the background, so the test polls until the device appears instead
        // of asserting at once.
        awaitOnMain(() -> device("push-token-1") != null);
        assertEquals(me.userId, device("push-token-1").userId);
    }
}
