/*
 * Starts the LA build live in room 1001 through PublishRun.hostLive and checks two things in its
 * room. First, beauty choices made in PublishPanel and the resizable overlay must survive hiding
 * the overlay: the skin level reaches both preferences and config, and the overlay reopens on the
 * same tab from the bottom bar. Second, the turned-screen test switches the qualifiers to
 * landscape and hands the new configuration to LOADING. It then checks that the settings button
 * lies inside the window's pixel bounds.
 */
package app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.beauty.res.panel.BeautyPanel;
import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import tv.solvolor.J1.APP;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** The live host's room: its beauty controls (the overlay and skin level are kept) and the turned screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = PublishRun.LA.class)
public class ResizableOverlayTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @After
    public void memberApp() throws Exception {
        PublishRun.memberApp();
    }

    @Test
    public void beautyChoicesAreKept() throws Exception {
        ChatOverlayView room = PublishRun.hostLive();
        APP app = (APP) APP.application;

        RoomRun.tap(room.playView.bottomBar.settingsButton);
        PublishPanel p = app.publishPanel;
        p.skinLevel3Button.performClick();
        // Skin level 3 is written to LOADING's activity preferences at the tap itself, before the
        // panel closes.
        assertEquals(3, app.loadingActivity.getPreferences(Context.MODE_PRIVATE).getInt("Model.APP.PUBLISH_SKINLEVEL", -1));
        p.shapeButton.performClick();
        ResizableOverlay overlay = app.resizableOverlay;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The beauty view works on the app's own face renderer.
        assertSame(app.faceRenderer, overlay.beautyView.moduleManager);
        assertEquals(BeautyPanel.TAB_SHAPE, overlay.beautyView.tabs.selected);
        overlay.backdrop.performClick();
        // The backdrop makes the overlay INVISIBLE rather than removing it. The same overlay
        // object is shown again below, with its tab choice kept.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // Reopened from the room's skin button instead of the panel, the overlay still shows the
        // shape tab and the level 3 chosen earlier.
        RoomRun.tap(room.playView.bottomBar.skinButton);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(BeautyPanel.TAB_SHAPE, overlay.beautyView.tabs.selected);
        assertEquals(3, ChatData.config.publishSkinLevel);
    }

    /** The room asks for landscape; once the screen turns, its tool bar is laid out in the turned window. */
    @Test
    public void toolBarStaysOnScreenWhenTheScreenTurns() throws Exception {
        ChatOverlayView room = PublishRun.hostLive();
        LOADING l = ((APP) APP.application).loadingActivity;
        // +land swaps the screen's width and height. At xhdpi (2 pixels per dp), the 360 by 640 dp
        // portrait screen becomes 1280 by 720 pixels.
        RuntimeEnvironment.setQualifiers("+land");
        // The activity is handed the new configuration directly, and 500 ms of looper time lets
        // the relayout run.
        l.onConfigurationChanged(l.getResources().getConfiguration());
        AppRun.run(500);

        View settings = room.playView.bottomBar.settingsButton;
        int[] at = new int[2];
        settings.getLocationInWindow(at);
        // The button's bounds in window coordinates, built from its top-left corner and its
        // measured size.
        Rect button = new Rect(at[0], at[1], at[0] + settings.getWidth(), at[1] + settings.getHeight());
        DisplayMetrics window = l.getResources().getDisplayMetrics();
        assertTrue(settings.isShown());
        // Fails if any edge of the button falls outside the landscape window. For example, a bar
        // still placed near the 1280-pixel portrait bottom would sit below the 720-pixel landscape
        // height.
        assertTrue(button + " in " + window.widthPixels + "x" + window.heightPixels,
                new Rect(0, 0, window.widthPixels, window.heightPixels).contains(button));
    }
}
