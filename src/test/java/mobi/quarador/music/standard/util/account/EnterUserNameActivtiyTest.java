package mobi.quarador.music.standard.util.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import api.callback.BackendTest;
import backend.BackendStore;
import quarador.android.a541.R;

/** The name and avatar screen a fresh phone fan is sent to after sign-in: nickname, then the picture crop. */
@RunWith(RobolectricTestRunner.class)
public class EnterUserNameActivtiyTest extends BackendTest {

    @Test
    public void aFreshFanSetsANicknameOnTheBackendThenCropsAPictureForTheAvatar() throws Exception {
        signInBySms();
        BackendStore.User fan = server.getStore().userByLoginKey("phone:" + PHONE);
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        EnterUserNameActivtiy screen = Robolectric.buildActivity(EnterUserNameActivtiy.class,
                new Intent(login, EnterUserNameActivtiy.class)).setup().get();

        screen.nameInput.setText("Ann#Lee");
        assertEquals("AnnLee", screen.nameInput.getText().toString());
        screen.continueButton.performClick();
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
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(crop.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(crop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        crop.findViewById(R.id.btnChoose).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("image-path");
        assertTrue(cropped, BitmapFactory.decodeFile(cropped) != null);
    }
}
