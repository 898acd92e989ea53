/*
 * Drives the host's profile form under Robolectric: a host logs in, opens the form from the
 * publish menu, picks a gallery photo and submits a title and memo. The static helpers
 * pickFromGallery and shows play the device's gallery and wait for the uploaded picture.
 * UID_UPDATE_FORMTest calls both of them as well. The looper is paused, so each step that waits on
 * the app is followed by an AppRun run or poll.
 */
package tv.solvolor.J1._VIEW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.ChatData;
import app.ui.password.LoginFormTest;
import tv.solvolor.J1.APP;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;

/** The host's profile (A_UPDATE_FORM -> a_update) and photo (a_photo). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class A_UPDATE_FORMTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    /**
     * If a test leaves the config role at LA, LobbyRun.config is called with LA and LU so the role
     * change does not carry into the next test.
     */
    @After
    public void memberBuild() throws Exception {
        if ("LA".equals(ChatData.config.role)) LobbyRun.config("LA", "LU");
    }

    /**
     * Plays the device (storage mounted) and its gallery: openPicker taps the app's own buttons,
     * and the picker the app starts hands back a content URI of a size x size JPEG.
     */
    public static void pickFromGallery(LOADING loading, Runnable openPicker, int size) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the folders of the first device it saw in a static cache; each
        // test's device has folders of its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // Registers a gallery activity for the picker intent so the app's GET_CONTENT request has
        // something to resolve to.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(loading.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The JPEG is encoded once. The supplier below hands out a fresh stream over the same
        // bytes each time the app opens the URI, so every read starts at byte 0.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picked = Uri.parse("content://com.example.gallery/images/" + size);
        shadowOf(loading.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        openPicker.run();
        // Takes the activity the app started for a result. Its intent is needed by receiveResult
        // to route the reply back to the app's request.
        ShadowActivity.IntentForResult started = shadowOf(loading).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        shadowOf(loading).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Waits until the view shows a picture of the given width (the uploaded photo, fetched back). */
    public static boolean shows(ImageView view, int width) throws Exception {
        // Polls for up to 8000 ms. The bitmap's width is compared, so a drawable of another width
        // does not count.
        return AppRun.runUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width, 8000);
    }

    @Test
    public void hostUpdatesItsProfileAndPhoto() throws Exception {
        LOADING loading = LoginFormTest.startHost();
        LoginFormTest.login("host2", "host2pass", "1002");
        long t = SystemClock.uptimeMillis();
        loading.publishMenu.pc9Btn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        A_UPDATE_FORM form = ((APP) APP.instance).aUpdateForm;
        // The form reports "1" once opened and "0" after a successful submit, which the end of the
        // test checks.
        assertEquals("1", form.shownState);

        // Clicking the photo opens the upload panel, whose file button starts the picker;
        // pickFromGallery answers it with a 320 x 320 JPEG.
        pickFromGallery(loading, () -> {
            form.photoView.performClick();
            ((APP) APP.instance).photoUpload.fileButton.performClick();
        }, 320);
        assertTrue(LoginFormTest.toast("直播台圖片已設定"));
        // Width 320 ties the shown picture to the JPEG the gallery handed over.
        assertTrue(shows(form.photoView, 320));

        // A one-character title is refused with an error message. The accepted title below has 16
        // characters, inside the 2-20 range the message states.
        form.titleInput.setText("x");
        form.submitButton.performClick();
        assertEquals("標題需介於2-20字之間！", form.errorText.getText().toString());
        form.titleInput.setText("Coffee and songs");
        form.memoInput.setText("Every morning");
        form.submitButton.performClick();
        // The form then goes on to the publish form, whose camera check shows a toast of its own.
        assertTrue(AppRun.runUntil(() -> ShadowToast.showedToast("直播台設定更新完成"), 5000));
        assertEquals("0", form.shownState);
        // The model's user info holds the new title once the update has gone through.
        assertEquals("Coffee and songs", ChatData.userInfo.aTitle);
    }
}
