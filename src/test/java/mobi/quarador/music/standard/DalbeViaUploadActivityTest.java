/*
 * Robolectric tests cover the fan photo upload screen. `preview` writes a small PNG to the cache
 * directory and opens the screen with its path, and each test first enables subscription in the
 * app config and then taps the post button. A free fan with trial quota left is sent to the
 * subscription screen carrying the remaining count. A super fan instead starts the upload service,
 * which the test then runs itself before checking that the store gains a post.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import app.session.AppHelper;
import mobi.quarador.music.standard.service.DalbeViaUploadService;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posting a fan photo: the preview shows it, and its post button asks the trial quota before uploading. */
@RunWith(RobolectricTestRunner.class)
public class DalbeViaUploadActivityTest extends ScreenTestBase {

    @Test
    public void freeFanWithQuotaLeftIsOfferedSubscriptionWithTheRemainingCount() throws Exception {
        AppHelper.appConfig.getSubscription().enable = true;
        // With subscription enabled and two trial posts left, the post button opens the
        // subscription offer instead of uploading.
        server.getStore().trialQuota = 2;
        DalbeViaUploadActivity activity = preview();

        activity.rightHeader.performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        // Both extras default to 0 when missing; the page must be 1 and the remaining count must
        // equal the store's quota of 2.
        assertEquals(1, next.getIntExtra("INTENT_EXTRA_PAGE", 0));
        assertEquals(2, next.getIntExtra("INTENT_EXTRA_REMAIN_QUOTA", 0));
    }

    @Test
    public void aFanWithoutLimitPostsTheCroppedPhoto() throws Exception {
        AppHelper.appConfig.getSubscription().enable = true;
        // Marks the fan as a super fan, the case in which the post button goes straight to the
        // upload.
        fan.superFan = true;
        DalbeViaUploadActivity activity = preview();
        // the photo shows in the preview, which crops what it shows
        assertTrue(activity.previewFragment.cropPhoto.getHeight() > 0);

        activity.rightHeader.performClick();
        // uploadStarted returns null until the service intent has been recorded, so the wait polls
        // it.
        idleUntil(() -> uploadStarted(activity) != null);
        Intent upload = uploadStarted(activity);
        assertNotNull(upload);

        // the host runs the service the screen started: the photo becomes the fan's post
        int posts = server.getStore().fanPosts.size();
        // Robolectric only records started services, so the test builds the service from the
        // recorded intent and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(DalbeViaUploadService.class, upload).create().startCommand(0, 1);
        idleUntil(() -> server.getStore().fanPosts.size() > posts);
        assertEquals(posts + 1, server.getStore().fanPosts.size());
    }

    /**
     * Scans every started service intent, skipping any without a component, and returns null when
     * none names the upload service.
     */
    private static Intent uploadStarted(DalbeViaUploadActivity activity) {
        for (Intent started : shadowOf(activity).getAllStartedServices()) {
            if (started.getComponent() != null
                    && DalbeViaUploadService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** The preview of a photo the fan picked (the picker is the host's part), as the camera tab opens it. */
    private static DalbeViaUploadActivity preview() throws Exception {
        // The file name is fixed, so each call overwrites the previous photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fan.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap is enough for the preview to have something to crop; PNG is
            // lossless, so the quality argument of 100 does not change the output.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalbeViaUploadActivity.class)
                .putExtra("BUNDLE_PATH", photo.getPath()).putExtra("BUNDLE_IS_PHOTO", true);
        DalbeViaUploadActivity activity = Robolectric.buildActivity(DalbeViaUploadActivity.class, intent).setup().get();
        // Lets the preview finish loading the photo before tests read it.
        idle();
        return activity;
    }
}
