package app.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.ChatData;
import server.ReplacementServer;
import tv.solvolor.J1.APP;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Log in as a member or a host through LoginForm, captcha and errors. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginFormTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @After
    public void memberBuild() throws Exception {
        if ("LA".equals(ChatData.config.role)) LobbyRun.config("LA", "LU");
    }

    /** Starts the app signed out against a fresh server and waits for the lobby. */
    public static LOADING start() throws Exception {
        return LobbyRun.start();
    }

    /** The same for the host build (LA); the tests' @After puts the member build back. */
    public static LOADING startHost() throws Exception {
        // A device names the folder of the app's native libraries; the host app's start reads it.
        APP.instance.getApplicationInfo().nativeLibraryDir = "/data/app/com.live.momo520/lib/x86_64";
        LobbyRun.config("LU", "LA");
        return LobbyRun.start();
    }

    /** Opens the form (or uses the open one) and waits for the captcha the server drew. */
    public static LoginForm captcha() throws Exception {
        final LoginForm form = ((APP) APP.instance).loginForm;
        form.show();
        assertTrue("captcha", AppRun.runUntil(() -> ReplacementServer.captchaCode(form.sessionId) != null
                && form.countdownText.getText().length() > 0, 5000));
        return form;
    }

    /** Fills the form as a user does and taps the login button; code null = the captcha's code. */
    public static void submit(LoginForm form, String nickname, String password, String code) {
        form.nicknameInput.setText(nickname);
        form.passwordInput.setText(password);
        form.codeInput.setText(code != null ? code : ReplacementServer.captchaCode(form.sessionId));
        form.loginButton.performClick();
    }

    /** Logs in through the form and waits until the app holds the account. */
    public static void login(String nickname, String password, String uid) throws Exception {
        LoginForm form = captcha();
        submit(form, nickname, password, null);
        assertTrue("logged in", AppRun.runUntil(() -> uid.equals(ChatData.userInfo.uid) && form.shown == 0, 8000));
    }

    /** Waits for a toast showing text. */
    public static boolean toast(String text) throws Exception {
        return AppRun.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Waits for an alert dialog whose title or message is text. */
    public static boolean dialog(String text) throws Exception {
        return AppRun.runUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && (text.equals(String.valueOf(shadowOf(d).getTitle()))
                    || text.equals(String.valueOf(shadowOf(d).getMessage())));
        }, 5000);
    }

    /** Taps the positive button of the latest alert dialog and lets the form slide away. */
    public static void confirm() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.run(500);
    }

    @Test
    public void memberLogsInAndTheSavedAccountLogsInAtTheNextStart() throws Exception {
        start();
        LoginForm form = captcha();
        assertEquals("5:00", form.countdownText.getText().toString());
        assertTrue("captcha image", AppRun.runUntil(() -> form.captchaImage.getDrawable() != null, 5000));
        submit(form, "member1", "member1pass", null);
        assertTrue(AppRun.runUntil(() -> "2001".equals(ChatData.userInfo.uid), 8000));
        assertTrue(AppRun.runUntil(() -> form.getVisibility() == View.INVISIBLE, 2000));
        assertEquals("U", ChatData.userInfo.userType);

        ChatData.userInfo.reset();
        AppRun.launch();
        assertTrue("saved logon", AppRun.runUntil(() -> "2001".equals(ChatData.userInfo.uid), 8000));
    }

    @Test
    public void hostLogsInAndThePendingPublishFormOpens() throws Exception {
        LOADING loading = startHost();
        long t = SystemClock.uptimeMillis();
        loading.publishMenu.pc9Btn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        APP app = (APP) APP.instance;
        assertEquals(1, app.loginForm.shown);
        login("host1", "host1pass", "1001");
        assertEquals("A", ChatData.userInfo.userType);
        assertEquals("1", app.updateForm.shownState);
        assertEquals("U_PUBLISH_FORM", app.updateForm.action);
    }

    @Test
    public void hostLogsInOnTheMemberBuildAndTheLobbyShowsItsFirstTab() throws Exception {
        LOADING loading = start();
        loading.lobby.uidProfileBtn.performClick();
        LoginForm form = captcha();
        form.hostTab.performClick();
        submit(form, "host1", "host1pass", null);
        assertTrue(AppRun.runUntil(() -> "1001".equals(ChatData.userInfo.uid) && form.shown == 0, 8000));
        assertEquals("A", ChatData.userInfo.userType);
        assertTrue(AppRun.runUntil(() -> "A_SHOW_ONLINE_BTN".equals(loading.lobby.selected), 2000));
    }

    @Test
    public void inputChecksAndServerErrorsAreShown() throws Exception {
        start();
        LoginForm form = captcha();
        submit(form, "ab", "member1pass", "1");
        assertEquals(View.VISIBLE, form.nicknameAlert.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("帳號僅接受"));
        submit(form, "member1", "pass", "1");
        assertEquals(View.VISIBLE, form.passwordAlert.getVisibility());
        assertEquals(View.INVISIBLE, form.nicknameAlert.getVisibility());
        submit(form, "member1", "member1pass", "");
        assertEquals(View.VISIBLE, form.codeAlert.getVisibility());

        String kid = form.sessionId;
        submit(form, "member1", "member1pass", "0000".equals(ReplacementServer.captchaCode(kid)) ? "1111" : "0000");
        assertTrue(toast("登入失敗，驗證碼錯誤！"));
        assertEquals("", form.codeInput.getText().toString());
        assertTrue("new captcha", AppRun.runUntil(() -> !kid.equals(form.sessionId)
                && ReplacementServer.captchaCode(form.sessionId) != null, 5000));

        submit(form, "nosuchuser", "member1pass", null);
        assertTrue(toast("帳號錯誤！"));
        AppRun.runUntil(() -> ReplacementServer.captchaCode(form.sessionId) != null, 5000);
        submit(form, "member1", "wrongpass", null);
        assertTrue(toast("登入失敗，帳號或密碼錯誤！"));
        assertEquals("", ChatData.userInfo.uid);
        assertEquals(1, form.shown);
    }
}
