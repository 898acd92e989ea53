/*
 * Logs in as member2, opens the account panel through the member page's app link, and then drives
 * each editor in turn from the same panel: name, gender, phone with the country picker, e-mail and
 * password. The first test checks that each accepted change brings a confirmation dialog and that
 * the panel's value row shows the new value. The second test checks local rejections and server
 * rejections (a taken name, a duplicate phone or e-mail, a wrong old password). After a rejection,
 * the editor is closed with its back button and half a second of looper time is run before the
 * next row is clicked.
 */
package app.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import tv.solvolor.J1.APP;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1._VIEW.LOADING;
import tv.solvolor.J1.LobbyRun;

/**
 * The account panel (ProfilePanel) and its editors for name, gender, phone with
 * the country picker, e-mail and password, as member2.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfilePanelTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    /**
     * The lobby's profile tab shows the member page; the page, served by the server, asks for the
     * account panel with APPLINK OPEN UID_UPDATE (the WebView's page start is played here).
     */
    public static ProfilePanel open(LOADING loading) throws Exception {
        APP app = (APP) APP.instance;
        // The listener gets null as its view; it is called here only to load the member page into
        // appWebPanel.
        loading.uidProfileClickListener.onClick(null);
        WebView web = app.appWebPanel.webView;
        // Robolectric's WebView renders nothing and fires no client callbacks, so onPageStarted is
        // called by hand with the URL the listener loaded, before the page's app link is replayed.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // This JSON is what the member page passes to the app bridge; its P value names the
        // account panel.
        app.appWebPanel.APPLINK("{\"ACTION\":\"OPEN\",\"P\":\"UID_UPDATE\"}");
        // shown becomes 1 once the panel is open, and the wait is capped at 2000 ms of looper
        // time.
        assertTrue(AppRun.runUntil(() -> app.profilePanel.shown == 1, 2000));
        return app.profilePanel;
    }

    @Test
    public void editorsChangeTheAccountAndThePanelShowsIt() throws Exception {
        LOADING loading = LoginFormTest.start();
        LoginFormTest.login("member2", "member2pass", "2002");
        ProfilePanel panel = open(loading);
        assertEquals("Eric", panel.nameValue.getText().toString());
        // The phone is shown as the country code in parentheses, followed by the number.
        assertEquals("(+886)0911000002", panel.phoneValue.getText().toString());
        APP app = (APP) APP.instance;

        panel.nameRow.performClick();
        app.nameEditView.nameInput.setText("Eric2");
        app.nameEditView.submitButton.performClick();
        assertTrue(LoginFormTest.dialog("網名已更新"));
        LoginFormTest.confirm();
        assertEquals("Eric2", panel.nameValue.getText().toString());

        panel.genderRow.performClick();
        app.genderPicker.femaleButton.performClick();
        app.genderPicker.saveButton.performClick();
        assertTrue(LoginFormTest.dialog("個人資料已更新"));
        LoginFormTest.confirm();
        assertEquals("女性", panel.genderValue.getText().toString());

        panel.phoneRow.performClick();
        // The phone editor starts on the account's current code, which matches the (+886) shown in
        // the panel.
        assertEquals("TW +886", app.phoneEditView.codeButton.getText().toString());
        app.phoneEditView.codeButton.performClick();
        assertEquals(View.VISIBLE, app.countryPicker.getVisibility());
        // Picks row 1 of the country list. The code button updates asynchronously, so the test
        // waits until it reads HK +852.
        app.countryPicker.listView.performItemClick(null, 1, 1);
        assertTrue(AppRun.runUntil(() -> "HK +852".equals(app.phoneEditView.codeButton.getText().toString()), 2000));
        app.phoneEditView.phoneInput.setText("0933000002");
        app.phoneEditView.submitButton.performClick();
        assertTrue(LoginFormTest.dialog("個人資料已更新"));
        LoginFormTest.confirm();
        // The panel now shows the new code and number together: (+852) followed by 0933000002.
        assertEquals("(+852)0933000002", panel.phoneValue.getText().toString());

        panel.emailRow.performClick();
        app.emailChangeView.emailInput.setText("m2@example.com");
        app.emailChangeView.submitButton.performClick();
        assertTrue(LoginFormTest.dialog("個人資料已更新"));
        LoginFormTest.confirm();
        assertEquals("m2@example.com", panel.emailValue.getText().toString());

        panel.passwordRow.performClick();
        PasswordChangeView pw = app.passwordChangeView;
        pw.oldPasswordEdit.setText("member2pass");
        pw.newPasswordEdit.setText("member2new");
        pw.confirmPasswordEdit.setText("member2new");
        pw.submitButton.performClick();
        // The test ends at the password dialog, and no login with the new password follows.
        assertTrue(LoginFormTest.dialog("密碼修改完成"));
    }

    @Test
    public void editorsShowLocalChecksAndServerErrors() throws Exception {
        LOADING loading = LoginFormTest.start();
        LoginFormTest.login("member2", "member2pass", "2002");
        ProfilePanel panel = open(loading);
        APP app = (APP) APP.instance;

        panel.nameRow.performClick();
        // A one-character name is rejected locally with the error icon, before any request is
        // sent.
        app.nameEditView.nameInput.setText("x");
        app.nameEditView.submitButton.performClick();
        assertEquals(View.VISIBLE, app.nameEditView.errorIcon.getVisibility());
        app.nameEditView.nameInput.setText("Amy");
        app.nameEditView.submitButton.performClick();
        // A name that another account already uses gets the server's toast.
        assertTrue(LoginFormTest.toast("此網名已被使用"));
        app.nameEditView.backButton.performClick();
        // Half a second lets the editor close before the next row is clicked.
        AppRun.run(500);

        panel.phoneRow.performClick();
        app.phoneEditView.phoneInput.setText("123");
        app.phoneEditView.submitButton.performClick();
        assertTrue(LoginFormTest.toast("行動電話格式錯誤！"));
        app.phoneEditView.phoneInput.setText("0911000001");
        app.phoneEditView.submitButton.performClick();
        // 0911000001 belongs to another account, so the server rejects it as a duplicate.
        assertTrue(LoginFormTest.toast("行動電話重複！"));
        app.phoneEditView.backButton.performClick();
        AppRun.run(500);

        panel.emailRow.performClick();
        app.emailChangeView.emailInput.setText("member1@example.com");
        app.emailChangeView.submitButton.performClick();
        assertTrue(LoginFormTest.toast("電子信箱重複！"));
        // A duplicate e-mail brings a toast and also leaves the editor's error icon visible.
        assertEquals(View.VISIBLE, app.emailChangeView.errorIcon.getVisibility());
        app.emailChangeView.backButton.performClick();
        AppRun.run(500);

        panel.passwordRow.performClick();
        PasswordChangeView pw = app.passwordChangeView;
        pw.oldPasswordEdit.setText("member2bad");
        pw.newPasswordEdit.setText("member2new");
        pw.confirmPasswordEdit.setText("member2new");
        pw.submitButton.performClick();
        assertTrue(LoginFormTest.toast("舊密碼錯誤！"));
        // The server reports the wrong old password, and the old-password field is marked.
        assertEquals(View.VISIBLE, pw.oldPasswordAlert.getVisibility());
        // Fixing the old password while making the confirmation differ isolates the mismatch
        // check, which has its own toast.
        pw.confirmPasswordEdit.setText("member2nex");
        pw.oldPasswordEdit.setText("member2pass");
        pw.submitButton.performClick();
        assertTrue(LoginFormTest.toast("兩次輸入的密碼不同"));
    }
}
