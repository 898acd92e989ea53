/*
 * Drives the UU build, which both watches and publishes, from a form login through StreamSetupView
 * into a live room. The first test checks the title rule, then starts with a valid title and waits
 * for room 1001 to log in to chat. It then uses PublishPanel's join button to start and stop the
 * engine's publishing. The second test shows LOADING refusing to open the setup view while
 * config.audioUrl already marks a live stream. Each test starts from a fresh server, and the
 * @After puts the role back to the member build.
 */
package app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Going live in an app that both watches and publishes (role UU), after a form login: StreamSetupView. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = PublishRun.UU.class)
public class StreamSetupViewTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @After
    public void memberApp() throws Exception {
        PublishRun.memberApp();
    }

    @Test
    public void setUpThenTheRoomPublishesAndEnds() throws Exception {
        LOADING l = PublishRun.start("UU");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PublishRun.AV);
        RoomRun.tap(l.lobby.uidProfileBtn); // 會員: signed out, the login form
        PublishRun.logIn(l, "host1", "host1pass");
        // Signed in and with permissions already granted, one tap opens the setup view directly.
        PublishRun.tapPublish(l);
        StreamSetupView v = l.app.streamSetupView;
        assertEquals(1, v.openStat);
        // The title field starts filled for host1.
        assertEquals("Evening talk", v.titleEdit.getText().toString());
        assertSame(v, l.app.cameraLayer.getParent());

        // A one-character title is below the 2-to-20 range. Start only shows the toast, and the
        // view stays open with openStat 1.
        v.titleEdit.setText("x");
        v.startButton.performClick();
        AppRun.runUntil(() -> "標題需介於2-20字之間！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("標題需介於2-20字之間！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, v.openStat);

        // With the four-room choice and a 9-character title, which is within 2 to 20, start goes
        // through.
        v.fourRoomButton.performClick();
        v.titleEdit.setText("Late show");
        v.startButton.performClick();
        AppRun.runUntil(() -> l.app.publishView != null, 10000);
        assertSame(RoomRun.room("1001"), l.app.publishView.roomInfo);
        assertEquals(0, v.openStat);
        // The typed title becomes the account's title. The four-room choice gives note PC4, where
        // LiveStartPanel's route 1 gave PC.
        assertEquals("Late show", ChatData.userInfo.aTitle);
        assertEquals("PC4", ChatData.config.note);
        ZegoExpressEngine engine = ZegoExpressEngine.engine;
        assertNotNull(engine.previewCanvas);
        assertNotNull("camera off: the no-video picture is sent", engine.watermark);

        ChatOverlayView room = l.app.publishView.roomInfo;
        // The room signs in to chat after the publish view appears, so its settings button is
        // checked only after that.
        AppRun.runUntil(() -> room.chatHelper.loggedIn == 1, 15000);
        assertTrue(room.playView.bottomBar.settingsButton.isShown());
        RoomRun.tap(room.playView.bottomBar.settingsButton);
        assertTrue(l.app.publishPanel.joinButton.isShown());
        // Join starts publishing, and the wait ends when the engine reports PUBLISHING.
        l.app.publishPanel.joinButton.performClick();
        AppRun.runUntil(() -> engine.publisherState == ZegoPublisherState.PUBLISHING, 10000);
        // The CDN target is an RTMP address on a 127.0.0.x loopback host, port 1935, with path
        // FCS_CHAT3 followed by room id 1001 and a query string.
        assertTrue(engine.publishCDNConfig.url.matches("rtmp://127\\.0\\.0\\.\\d:1935/FCS_CHAT3/1001\\?.*"));
        // A second tap stops publishing. audioUrl goes back to 0, the value that lets a later
        // start pass the live-elsewhere check.
        l.app.publishPanel.joinButton.performClick();
        AppRun.runUntil(() -> engine.publisherState == ZegoPublisherState.NO_PUBLISH, 10000);
        assertEquals(ZegoPublisherState.NO_PUBLISH, engine.publisherState);
        assertEquals("0", ChatData.config.audioUrl);
    }

    /** LOADING's start refuses while the user's camera is already live elsewhere. */
    @Test
    public void noSecondLive() throws Exception {
        LOADING l = PublishRun.start("UU");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PublishRun.AV);
        LobbyRun.logon("host1", "host1pass");
        // audioUrl 9 is set before the tab is tapped, so LOADING's own check refuses and the setup
        // view is never built. LiveStartPanelTest sets it only after the panel opens, so that the
        // panel's check is the one reached.
        ChatData.config.audioUrl = "9";
        PublishRun.tapPublish(l);
        assertEquals("請先關閉其他直播間開播", ShadowToast.getTextOfLatestToast());
        assertNull(l.app.streamSetupView);
    }
}
