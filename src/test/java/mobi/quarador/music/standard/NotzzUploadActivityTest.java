package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileOutputStream;

import quarador.android.a541.R;

import app.feed.task.AttachmentType;
import backend.BackendStore;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.FeedUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The artist's composer: a photo taken with the camera is cropped, then posted to the feed; a
 * sticker picked from the sticker tab is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class NotzzUploadActivityTest extends ScreenTestBase {

    @Test
    public void theArtistCropsAPhotoAndPostsIt() throws Exception {
        fan.artist = true;
        SysApplication.instance.setArtistUser(true);
        // a phone with its shared storage mounted, which lets the app use the camera
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NotzzUploadActivity activity = Robolectric.buildActivity(NotzzUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotzzUploadActivity.class)).setup().get();
        idle();

        // the grid's first tile is the camera; the camera app writes the photo where it is asked to
        activity.photoGridView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (FileOutputStream out = new FileOutputStream(activity.tempPhotoFile)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();

        // the photo shows in the cropper; done crops it, done again posts it
        assertTrue(activity.cropPhoto.getHeight() > 0);
        activity.uploadEditText.setText("from the studio");
        activity.actionButton.performClick();
        assertEquals(AttachmentType.PHOTO, activity.mediaType);
        activity.actionButton.performClick();

        // the cropped photo becomes the artist's post
        BackendStore.Post posted = postedByTheUploadService(activity);
        assertEquals("from the studio", posted.message);
        assertNotNull(posted.photoUrl);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theArtistPostsAStickerFromTheStickerTab() {
        fan.artist = true;
        SysApplication.instance.setArtistUser(true);
        NotzzUploadActivity activity = Robolectric.buildActivity(NotzzUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotzzUploadActivity.class)).setup().get();
        idle();

        // the sticker tab opens the sticker panel in the grid's place
        activity.findViewById(R.id.notzz_choose_torbetro_button).performClick();
        idle();
        assertTrue(activity.stickerKeyboard.isShowing());
        assertFalse(activity.photoGridView.isShown());
        // a sticker tapped shows its preview; a tap on the preview picks it
        activity.stickerKeyboard.getContentView().findViewById(R.id.torbetro_icon).performClick();
        activity.stickerKeyboard.parentPopup.getContentView().findViewById(R.id.torbetro_imageview).performClick();
        assertEquals(AttachmentType.EMOJIS, activity.mediaType);

        activity.uploadEditText.setText("a sticker for you");
        activity.actionButton.performClick();
        assertEquals("a sticker for you", postedByTheUploadService(activity).message);
    }

    /** The host runs the upload service the screen started; answers the post it stored. */
    private static BackendStore.Post postedByTheUploadService(NotzzUploadActivity activity) {
        Intent upload = null;
        for (Intent started : shadowOf(activity).getAllStartedServices()) {
            if (started.getComponent() != null
                    && FeedUploadService.class.getName().equals(started.getComponent().getClassName())) {
                upload = started;
            }
        }
        assertNotNull(upload);
        int posts = server.getStore().posts.size();
        Robolectric.buildService(FeedUploadService.class, upload).create().startCommand(0, 1);
        idleUntil(() -> server.getStore().posts.size() > posts);
        BackendStore.Post posted = null;
        for (BackendStore.Post post : server.getStore().posts.values()) {
            posted = post;
        }
        return posted;
    }
}
