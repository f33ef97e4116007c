/*
 * Drives the nickname-then-avatar screen against the backend from BackendTest. The flow checked
 * is: the typed name reaches the user record, the crop screen is started for a result and picks
 * and crops a picture, the crop is inserted into a media store, and Continue uploads it. The crop
 * screen and the name screen are built separately, and results are passed between them by hand
 * with receiveResult. Because Robolectric ships no media store, MediaStoreProvider is registered
 * under MediaStore.AUTHORITY whenever the name screen must insert a crop.
 */
package mobi.quarador.music.standard.util.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import api.callback.BackendTest;
import backend.BackendStore;
import quarador.android.a541.R;

/** The name and avatar screen a fresh phone fan is sent to after sign-in: nickname, then the cropped picture uploaded as the avatar. */
@RunWith(RobolectricTestRunner.class)
public class EnterUserNameActivtiyTest extends BackendTest {

    @Test
    public void aFreshFanSetsANicknameOnTheBackendThenUploadsACroppedPictureAsTheAvatar() throws Exception {
        signInBySms();
        // The server-side record of the phone sign-in; the test reads displayName and portraitUrl
        // from it to see what the screen sent.
        BackendStore.User fan = server.getStore().userByLoginKey("phone:" + PHONE);
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        EnterUserNameActivtiy screen = Robolectric.buildActivity(EnterUserNameActivtiy.class,
                new Intent(login, EnterUserNameActivtiy.class)).setup().get();

        screen.nameInput.setText("Ann#Lee");
        // The input itself drops the '#' as the text is set, so the value read back is already
        // filtered before any Continue.
        assertEquals("AnnLee", screen.nameInput.getText().toString());
        screen.continueButton.performClick();
        // The nickname is sent in the background; the input disappearing marks that step as done,
        // and only then is displayName on the record checked.
        awaitOnMain(() -> screen.nameInput.getVisibility() == View.GONE);
        assertEquals("AnnLee", fan.displayName);

        // The avatar step: the crop screen opens the picker, the fan's picture is cropped and returned.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.continueButton.performClick();
        ShadowActivity.IntentForResult cropRequest = shadowOf(screen).getNextStartedActivityForResult();
        AvatarCropActivity crop = Robolectric.buildActivity(AvatarCropActivity.class, cropRequest.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker's answer is only a content URI; registering a real 120x90 PNG for it on the
        // shadow resolver lets the crop screen decode something.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(crop.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(crop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        crop.findViewById(R.id.btnChoose).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop screen hands its result back only as a file path in the "image-path" extra;
        // decoding that file shows a readable image was actually written.
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("image-path");
        assertTrue(cropped, BitmapFactory.decodeFile(cropped) != null);

        // Back on the name screen the crop is put in the media store and shown; Continue uploads it as the avatar.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(screen).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        screen.continueButton.performClick();
        // The upload is asynchronous, so the wait ends once the backend has stored a portrait URL
        // on the record.
        awaitOnMain(() -> !fan.portraitUrl.isEmpty());
        assertTrue(screen.isFinishing());
        byte[] sent = Files.readAllBytes(new File(cropped).toPath());
        // The stored upload is keyed by the URL's last path segment, e.g. a URL ending in "/a1"
        // gives key "a1", whose bytes must equal the cropped file.
        String uploaded = fan.portraitUrl.substring(fan.portraitUrl.lastIndexOf('/') + 1);
        assertArrayEquals(sent, server.getStore().uploads.get(uploaded));
    }

    @Test
    public void withExternalStorageMountedTheCropIsKeptInTheAppsOwnFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AvatarCropActivity crop = Robolectric.buildActivity(AvatarCropActivity.class).setup().get();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(crop.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));

        // Calls onActivityResult directly with request code 1 and the picture's URI instead of
        // going through a picker.
        crop.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picture));
        crop.findViewById(R.id.btnChoose).performClick();

        // With storage mounted, the crop is written under the app's own files directory as
        // temp_photo.jpg rather than elsewhere.
        assertEquals(new File(crop.getFilesDir(), "temp_photo.jpg").getPath(),
                shadowOf(crop).getResultIntent().getStringExtra("image-path"));
    }

    @Test
    public void aCropTheMediaStoreRefusesStillLeavesTheAvatarUploadStep() throws Exception {
        EnterUserNameActivtiy screen = Robolectric.buildActivity(EnterUserNameActivtiy.class).setup().get();
        File cropped = new File(screen.getCacheDir(), "crop.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(cropped.toPath(), png.toByteArray());
        // The media store cannot write the picture: its file's place is taken.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The provider's first insert always maps to media-0.jpg in the cache directory; a
        // directory at that path makes opening it for the picture fail.
        assertTrue(new File(screen.getCacheDir(), "media-0.jpg").mkdir());

        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("image-path", cropped.getPath()));

        // The button still reads Continue, so a failed media store write leaves the screen on its
        // avatar upload step.
        assertEquals(screen.getString(R.string.Continue), screen.continueButton.getText().toString());
    }

    /** The device's media store as Android has one (Robolectric has none): inserted images and their files. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Inserted row URIs mapped to the cache files that hold their data; entries live only as
         * long as this provider instance.
         */
        private final Map<Uri, File> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id and the file index are both read before put adds the entry, so the first
            // insert gives row .../1 with media-0.jpg and the second gives .../2 with media-1.jpg.
            Uri row = ContentUris.withAppendedId(uri, files.size() + 1);
            files.put(row, new File(getContext().getCacheDir(), "media-" + files.size() + ".jpg"));
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only URIs returned by insert and not yet deleted can be opened; any other URI throws
            // FileNotFoundException.
            File file = files.get(uri);
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one updated row for a known URI and zero otherwise; the values themselves
            // are not kept.
            return files.containsKey(uri) ? 1 : 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // After a delete, the URI is no longer known, so a later openFile on it throws.
            return files.remove(uri) != null ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
