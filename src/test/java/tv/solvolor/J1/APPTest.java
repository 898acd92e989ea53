/*
 * A member logs in through LoginFormTest, opens the member page, and sends UID_LOGOUT through the
 * panel's APPLINK as the page's script would. The test then checks that the uid is cleared, the
 * logon form is shown once, the panel has reloaded user_profile and the saved password is empty. A
 * second launch must stay signed out.
 */
package tv.solvolor.J1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.model.ChatData;
import app.ui.password.LoginFormTest;
import tv.solvolor.J1._VIEW.LOADING;

/** Log out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class APPTest {

    /**
     * CLEAN drops the shared broadcast manager and stops room connections after the test.
     */
    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @Test
    public void memberPageLogsOutAndTheNextStartStaysSignedOut() throws Exception {
        LOADING loading = LoginFormTest.start();
        LoginFormTest.login("member1", "member1pass", "2001");
        APP app = (APP) APP.instance;
        loading.uidProfileClickListener.onClick(null);
        WebView web = app.appWebPanel.webView;
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("PUT=u_profile"));
        // The page must count as started before its script calls the bridge.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        app.appWebPanel.APPLINK("{\"ACTION\":\"UID_LOGOUT\"}");
        // Both the cleared uid and the shown form must hold, polled for up to 3 seconds while the
        // logout runs on the looper.
        assertTrue(AppRun.runUntil(() -> "".equals(ChatData.userInfo.uid) && app.loginForm.shown == 1, 3000));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("PUT=user_profile"));
        assertEquals("", loading.getPreferences(Context.MODE_PRIVATE).getString("Model.USER.PASSWORD", ""));

        // This launch skips LobbyRun.reset, so the new start reads whatever the logout left saved.
        AppRun.launch();
        AppRun.run(3000);
        assertEquals("", ChatData.userInfo.uid);
    }
}
