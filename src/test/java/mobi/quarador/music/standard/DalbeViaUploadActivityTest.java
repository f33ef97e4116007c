package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import app.session.AppHelper;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posting a fan photo: the preview's post button asks the trial quota before uploading. */
@RunWith(RobolectricTestRunner.class)
public class DalbeViaUploadActivityTest extends ScreenTestBase {

    @Test
    public void freeFanWithQuotaLeftIsOfferedSubscriptionWithTheRemainingCount() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fan.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHelper.appConfig.getSubscription().enable = true;
        server.getStore().trialQuota = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalbeViaUploadActivity.class)
                .putExtra("BUNDLE_PATH", photo.getPath()).putExtra("BUNDLE_IS_PHOTO", true);
        DalbeViaUploadActivity activity = Robolectric.buildActivity(DalbeViaUploadActivity.class, intent).setup().get();
        idle();

        activity.rightHeader.performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("INTENT_EXTRA_PAGE", 0));
        assertEquals(2, next.getIntExtra("INTENT_EXTRA_REMAIN_QUOTA", 0));
    }
}
