/*
 * Robolectric tests that drive the lobby's web panels as a device would. Each test starts the app
 * against the replacement server through LobbyRun and clicks a lobby button. It then checks the
 * URL the panel's WebView loaded and plays the page's side through the bridge object registered
 * under the JavaScript name "APP". With the main looper paused, posted work runs only inside
 * AppRun.run or runUntil, so every step that waits on the app runs the looper for a while before
 * asserting.
 */
package app.webpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import app.model.ChatData;
import app.ui.password.AppWebPanel;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1._VIEW.LOADING;

/** The lobby's web pages and the APPLINK bridge their scripts call as window.APP. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPanelTest {

    /**
     * After each test, CLEAN stops the room connections and drops the shared local broadcast
     * manager, so the next test's app gets no broadcasts meant for this one.
     */
    @Rule
    public final TestRule clean = LobbyRun.CLEAN;


    /**
     * Expected URLs are built on the first configured server URL, so they match whichever server
     * the config names.
     */
    private static String server() {
        return ChatData.config.serverUrls.get(0);
    }

    /** Plays the loaded page: the WebView starts it, then its script calls APP.APPLINK(json). */
    private static void page(WebView w, String json) throws Exception {
        // onPageStarted comes first, as a real WebView reports the start before the page's script
        // runs and calls the bridge.
        ShadowWebView web = shadowOf(w);
        web.getWebViewClient().onPageStarted(w, web.getLastLoadedUrl(), null);
        Object app = web.getJavascriptInterface("APP");
        // Looking up APPLINK(String) by reflection calls the same method the script reaches as
        // window.APP.APPLINK.
        app.getClass().getMethod("APPLINK", String.class).invoke(app, json);
        // Without this looper run, the work the bridge posts would not have run before the
        // caller's assertions.
        AppRun.run(300);
    }

    @Test
    public void memberPageOpensLinksPicksPhotosAndTheLogonForm() throws Exception {
        LOADING l = LobbyRun.start();
        l.lobby.uidProfileBtn.performClick();
        AppRun.run(300);
        AppWebPanel m = l.app.appWebPanel;
        assertEquals(server() + "/U/?PUT=user_profile", shadowOf(m.webView).getLastLoadedUrl());
        page(m.webView, "{\"ACTION\":\"FINISH\"}");
        assertEquals(View.VISIBLE, m.webView.getVisibility());

        // A LINK action opens one WebOverlay loading U on top of the panel, instead of sending the
        // panel's own WebView to it.
        page(m.webView, "{\"ACTION\":\"LINK\",\"P\":\"u_terms\",\"T\":\"Terms\",\"U\":\"" + server() + "/U/?PUT=u_terms\",\"TAR\":\"\"}");
        assertEquals(1, m.pages.size());
        WebOverlay o = m.pages.get(0);
        assertEquals(server() + "/U/?PUT=u_terms", shadowOf(o.webView).getLastLoadedUrl());

        // The one-element array holds the result because the anonymous callback can only capture
        // final locals.
        final Uri[][] picked = {null};
        shadowOf(o.webView).getWebChromeClient().onShowFileChooser(o.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        // Item 1 of the chooser dialog leads to a gallery pick (ACTION_PICK), and the result's
        // data URI reaches the callback as a one-element array.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(l).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(l).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);

        // Back closes the open overlay before anything else.
        l.onBackPressed();
        assertEquals(0, m.pages.size());
        // OPEN with P UID_LOGON shows the logon form exactly once.
        page(m.webView, "{\"ACTION\":\"OPEN\",\"P\":\"UID_LOGON\"}");
        assertEquals(1, l.app.loginForm.shown);
    }

    @Test
    public void popupPageOpensFromALinkAndBackClosesIt() throws Exception {
        LOADING l = LobbyRun.start();
        // An APPLINK_ACTION broadcast with TITLE and URL adds a WebPanel2 popup to the activity's
        // pending dialogs, its shownState "1" while shown and "0" once Back closes it.
        LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent("APPLINK_ACTION")
                .putExtra("TITLE", "Contact").putExtra("URL", server() + "/U/?PUT=u_contact"));
        AppRun.run(500);
        assertEquals(1, l.pendingDialogs.size());
        WebPanel2 popup = l.pendingDialogs.get(0);
        assertEquals("1", popup.shownState);
        assertEquals(server() + "/U/?PUT=u_contact", shadowOf(popup.webView).getLastLoadedUrl());
        l.onBackPressed();
        AppRun.run(500);
        assertEquals("0", popup.shownState);

        // The page's own close comes through the bridge, on a thread of the WebView's.
        LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent("APPLINK_ACTION")
                .putExtra("TITLE", "Contact").putExtra("URL", server() + "/U/?PUT=u_contact"));
        AppRun.run(1000);
        // The closed popup stays in the list, so the reopened one is the last entry.
        WebPanel2 again = l.pendingDialogs.get(l.pendingDialogs.size() - 1);
        assertTrue(again.isShown());
        Throwable[] failed = {null};
        // APPLINK is called off the main thread, as a WebView's script thread calls it; anything
        // it throws is kept, since an exception on that thread would not fail the test by itself.
        Thread script = new Thread(() -> {
            try {
                again.APPLINK("{\"ACTION\":\"CLOSE\"}");
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        script.start();
        script.join();
        AppRun.run(500);
        assertEquals(null, failed[0]);
        assertFalse(again.isShown());
    }

    @Test
    public void memberPageVersionButtonSaysTheVersionIsCurrent() throws Exception {
        LOADING l = LobbyRun.start();
        l.lobby.uidProfileBtn.performClick();
        AppRun.run(300);
        l.app.appWebPanel.versionText.performClick();
        // runUntil polls for up to 10 seconds, because the version answer comes from the server on
        // another thread.
        assertTrue(AppRun.runUntil(() -> "你目前版本是最新版本".equals(LobbyRun.toast()), 10000));
    }

    @Test
    public void hostPagesLoadHomeProfileAndSetupAndCloseThroughTheirBridge() throws Exception {
        // Every config field holding "LU" becomes "LA", making this the host app; finally swaps
        // them back so later tests in this JVM get the member app again.
        LobbyRun.config("LU", "LA");
        // The device's place for the app's native libraries, which the host app's start reads.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/data/app/lib/x86_64";
        try {
            LOADING l = LobbyRun.start();
            LobbyRun.logon("host1", "host1pass");
            l.lobby.homeBtn.performClick();
            assertEquals(server() + "/V/?PUT=a_home", shadowOf(l.app.homePage.webView).getLastLoadedUrl());
            page(l.app.homePage.webView, "{\"ACTION\":\"FINISH\"}");
            assertEquals(View.VISIBLE, l.app.homePage.webView.getVisibility());
            l.lobby.profileBtn.performClick();
            assertEquals(server() + "/V/?PUT=a_profile", shadowOf(l.app.profilePage.webView).getLastLoadedUrl());
            // Opening the profile page hides the home page as INVISIBLE rather than removing it.
            assertEquals(View.INVISIBLE, l.app.homePage.getVisibility());
            l.lobby.setupBtn.performClick();
            assertEquals(server() + "/V/?PUT=a_setup", shadowOf(l.app.publishSetupPage.webView).getLastLoadedUrl());
            page(l.app.publishSetupPage.webView, "{\"ACTION\":\"CLOSE\"}");
            assertEquals(View.INVISIBLE, l.app.publishSetupPage.getVisibility());
        } finally {
            LobbyRun.config("LA", "LU");
        }
    }
}
