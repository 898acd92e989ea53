/*
 * Tests the member's profile, password and photo forms after a member logs in through
 * LoginFormTest. The photo tests play the other apps the app calls on. The gallery comes from
 * A_UPDATE_FORMTest.pickFromGallery. A registered crop activity or a camera writes a JPEG into the
 * file the app's EXTRA_OUTPUT names, and then the result is sent back. Server answers, such as a
 * duplicate name or a wrong old password, are waited for with AppRun.runUntil.
 */
package tv.solvolor.J1._VIEW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import app.model.ChatData;
import app.ui.password.LoginFormTest;
import tv.solvolor.J1.APP;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;

/**
 * The member's forms LOADING holds for the profile (UID_UPDATE_FORM,
 * u_update; UID_MPASSWORD_FORM, u_mpassword) and the member photo (UID_PHOTO_UPLOAD, gallery and
 * crop, u_photo).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UID_UPDATE_FORMTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @Test
    public void memberUploadsAPhotoAndUpdatesTheProfile() throws Exception {
        LOADING loading = LoginFormTest.start();
        LoginFormTest.login("member1", "member1pass", "2001");
        APP app = (APP) APP.instance;
        UID_UPDATE_FORM form = app.uidUpdateForm;
        form.show();
        // The form is filled from the logged-in member's data; member1's name is David.
        assertEquals("David", form.nameInput.getText().toString());

        ComponentName cropper = new ComponentName("com.example.gallery", "Crop");
        shadowOf(loading.getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        crop.addDataType("image/*");
        shadowOf(loading.getPackageManager()).addIntentFilterForActivity(cropper, crop);
        // pickFromGallery delivers a 300 x 300 pick; the next request for a result the app makes
        // is the crop.
        A_UPDATE_FORMTest.pickFromGallery(loading, () -> {
            form.photoView.performClick();
            app.uidPhotoUpload.FILE_BTN.performClick();
        }, 300);
        // The cropper writes its 250 x 250 result into the file behind the app's EXTRA_OUTPUT.
        ShadowActivity.IntentForResult cropping = shadowOf(loading).getNextStartedActivityForResult();
        Uri out = cropping.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop is written under app.photoDir by the last path segment of the EXTRA_OUTPUT URI,
        // the file the app reads back.
        try (OutputStream o = new FileOutputStream(new File(app.photoDir, out.getLastPathSegment()))) {
            Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // RESULT_OK comes back with an empty intent, so the picture has to come from the file
        // written above.
        shadowOf(loading).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent());
        assertTrue(LoginFormTest.toast("個人圖片已設定"));
        // Width 250, not the picked 300, shows that the cropped file is what was uploaded and
        // shown.
        assertTrue(A_UPDATE_FORMTest.shows(form.photoView, 250));
        AppRun.run(500);
        // The form is shown again before the name is edited.
        form.show();

        // Amy comes back from the server as a duplicate name; Davy is accepted and stored in the
        // model.
        form.nameInput.setText("Amy");
        form.submitButton.performClick();
        assertTrue(AppRun.runUntil(() -> "暱稱重複！".equals(form.errorMessage.getText().toString()), 5000));
        form.nameInput.setText("Davy");
        form.submitButton.performClick();
        assertTrue(LoginFormTest.toast("個人資料更新完成"));
        assertEquals("Davy", ChatData.userInfo.name);
    }

    /** With no crop app the camera's photo is uploaded as it is. */
    @Test
    public void memberPhotoFromTheCameraWithoutACropper() throws Exception {
        LOADING loading = LoginFormTest.start();
        LoginFormTest.login("member1", "member1pass", "2001");
        APP app = (APP) APP.instance;
        // Camera permission is granted first so the camera button goes on to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Same FileProvider cache clearing as in pickFromGallery, for the same reason.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // The camera answers ACTION_IMAGE_CAPTURE; no crop activity is registered in this test.
        shadowOf(loading.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        app.uidUpdateForm.show();
        app.uidUpdateForm.photoView.performClick();
        app.uidPhotoUpload.CAM_BTN.performClick();
        // The camera writes its picture into the file behind the app's EXTRA_OUTPUT.
        ShadowActivity.IntentForResult shot = shadowOf(loading).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = new FileOutputStream(new File(app.photoDir, out.getLastPathSegment()))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(loading).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        // Without a cropper, the captured 300 x 300 file itself is set as the member photo.
        assertTrue(LoginFormTest.toast("個人圖片已設定"));
    }

    @Test
    public void passwordFormReportsAWrongOldPassword() throws Exception {
        LoginFormTest.start();
        LoginFormTest.login("member1", "member1pass", "2001");
        UID_MPASSWORD_FORM form = ((APP) APP.instance).uidPasswordForm;
        // slideIn opens the password form directly, without a menu.
        form.slideIn();
        form.oldPasswordField.setText("notmypass");
        // The new and confirm fields match, so the only error left is the old password, which the
        // server rejects.
        form.newPasswordField.setText("member1new");
        form.confirmField.setText("member1new");
        form.submitButton.performClick();
        assertTrue(AppRun.runUntil(() -> "舊密碼錯誤！".equals(form.errorMessage.getText().toString()), 5000));
    }
}
