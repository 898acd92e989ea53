/*
 * Drives the LA build through going live. The publish tab first asks for a sign-in, then for
 * camera and microphone permission, and LiveStartPanel opens around the camera preview only after
 * the grant. A second test makes the panel's own start refuse while config.audioUrl marks another
 * stream as live. Both tests begin with PublishRun.start, so the server and the ChatData publish
 * state are fresh. Both end by setting the static role config back to the member build.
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

import app.model.ChatData;
import im.zego.zegoexpress.ZegoExpressEngine;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Going live in the host app (role LA): LOADING's checks, LiveStartPanel, the room, leaving. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = PublishRun.LA.class)
public class LiveStartPanelTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    /**
     * ChatData.config.role outlives the test in the JVM. The member role is put back after each
     * test, pass or fail, so a later PublishRun.launch for another build passes its role check.
     */
    @After
    public void memberApp() throws Exception {
        PublishRun.memberApp();
    }

    @Test
    public void hostGoesLiveAndStops() throws Exception {
        LOADING l = PublishRun.start("LA");
        // Signed out, the first tap brings up the sign-in prompt that logInFromPrompt answers. The
        // second tap is made signed in but without permissions, and it is refused.
        PublishRun.tapPublish(l);
        PublishRun.logInFromPrompt(l, "host1", "host1pass");
        PublishRun.tapPublish(l);
        assertEquals("必需開啟相機及麥克風權限才能開播!", ShadowToast.getTextOfLatestToast());
        assertNull(l.app.liveStartPanel);
        // The refusal asks the system for the two permissions with request code 3.
        // grantPermissions answers with that same code, and that answer is what opens the panel.
        assertEquals(3, shadowOf(l).getLastRequestedPermission().requestCode);
        PublishRun.grantPermissions(l, 3);

        LiveStartPanel panel = l.app.liveStartPanel;
        // openStat 1 marks the panel open, and the camera preview layer is hosted inside it.
        assertEquals(1, panel.openStat);
        assertSame(panel, l.app.cameraLayer.getParent());
        panel.route1Button.performClick();
        panel.startButton.performClick();
        // Start does not finish within the click. The wait ends only when the publish view exists
        // and the panel has closed, with openStat back at 0.
        AppRun.runUntil(() -> l.app.publishView != null && panel.openStat == 0, 10000);
        // The route chosen before start is recorded in ChatData.config, so this note differs from
        // the PC4 that StreamSetupView's four-room choice gives.
        assertEquals("H", ChatData.config.imageUrl);
        assertEquals("PC", ChatData.config.note);
        ZegoExpressEngine engine = ZegoExpressEngine.engine;
        assertNotNull(engine.previewCanvas);
        assertNotNull("camera off: the no-video picture is sent", engine.watermark);

        PublishView view = l.app.publishView;
        // The room logs in to chat on its own after the publish view appears, so a second, longer
        // wait follows.
        AppRun.runUntil(() -> view.roomInfo != null && view.roomInfo.chatHelper.loggedIn == 1, 15000);
        assertSame(RoomRun.room("1001"), view.roomInfo);
        assertTrue("the room and its viewer list are on screen", view.roomInfo.playView.viewerPanel.isShown());
        assertEquals(250, view.roomInfo.chatHelper.micStat);

        // Leaving the room drops the publish view and releases the engine's preview canvas.
        RoomRun.finish();
        assertNull(l.app.publishView);
        assertNull(engine.previewCanvas);
    }

    /** The live panel's own start check: another live stream releases the preview, sends nothing. */
    @Test
    public void startRefusedWhileAnotherStreamIsLive() throws Exception {
        LOADING l = PublishRun.start("LA");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PublishRun.AV);
        PublishRun.tapPublish(l);
        PublishRun.logInFromPrompt(l, "host1", "host1pass");
        PublishRun.tapPublish(l);
        // audioUrl is set only after the panel has opened. That lets LOADING's earlier check pass,
        // so the refusal comes from the panel's start.
        ChatData.config.audioUrl = "9";
        l.app.liveStartPanel.startButton.performClick();
        AppRun.run(1000);
        assertEquals("請先關閉其他直播間開播", ShadowToast.getTextOfLatestToast());
        // The refusal closes the panel and removes the camera layer, and nothing reaches the
        // publish view.
        assertEquals(0, l.app.liveStartPanel.openStat);
        assertNull(l.app.cameraLayer);
        assertNull(l.app.publishView);
    }
}
