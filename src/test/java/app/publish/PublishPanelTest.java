/*
 * Checks a member's PublishPanel inside room 1001, with a RoomPeer acting as host1 on the same
 * server. Each control is tapped once and compared with the value it had before the tap, so the
 * assertions hold whatever settings earlier tests left. The font, background, in/out and sound
 * choices must also be found in LOADING's activity preferences. The join button then sends the
 * camera request, which awaitAsk looks for among the frames the host peer received, and a second
 * tap puts the button's label back.
 */
package app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import im.zego.zegoexpress.ZegoExpressEngine;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomPeer;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** A member's publish settings in a host's room (PublishPanel): kept, saved, join and end. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishPanelTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @Test
    public void settingsAreSavedAndJoinAsksTheHost() throws Exception {
        LOADING l = PublishRun.start("LU");
        // The peer is created outside try, so finally closes only a peer that exists.
        RoomPeer host = RoomPeer.host("1001", "host1", "host1pass");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PublishRun.AV);
            LobbyRun.logon("member1", "member1pass");
            ChatOverlayView room = RoomRun.enter(l, "1001");
            RoomRun.tap(room.playView.bottomBar.settingsButton);
            PublishPanel p = l.app.publishPanel;
            assertEquals(1, p.shown);

            // Starting values are read first, because ChatData.config keeps whatever earlier tests
            // set. Every comparison below is against these values.
            boolean cam = p.camButton.isSelected(), mic = p.micButton.isSelected();
            int size = ChatData.config.fontSize, bg = ChatData.config.layoutType;
            p.camButton.performClick();
            p.micButton.performClick();
            p.fontUpButton.performClick();
            p.fontBgButton.performClick();
            p.inoutCheck.performClick();
            p.soundCheck.performClick();
            p.switchButton.performClick();
            assertNotEquals(cam, p.camButton.isSelected());
            // A selected camera button goes with a missing watermark. An unselected camera sends
            // the no-video picture.
            assertEquals("no-video picture only while the camera is off", p.camButton.isSelected(),
                    ZegoExpressEngine.engine.watermark == null);
            assertNotEquals(mic, p.micButton.isSelected());
            // After switchButton, the flash button is enabled exactly when config.stage is 1.
            assertEquals(ChatData.config.stage == 1, p.flashButton.isEnabled());
            // fontUp adds 2 and wraps past 17 to 13. From 16 the sum is 18, which is over 17, so
            // the result is 13; from 12 the result is 14.
            assertEquals(size + 2 > 17 ? 13 : size + 2, ChatData.config.fontSize);
            // Only whether layoutType is above zero is compared, because fontBg flips that rather
            // than setting a particular value.
            assertNotEquals(bg > 0, ChatData.config.layoutType > 0);
            // The default of -1 makes any key that was never saved fail the comparison.
            SharedPreferences saved = l.getPreferences(Context.MODE_PRIVATE);
            assertEquals(ChatData.config.fontSize, saved.getInt("Model.APP.CHAT_S_FONTSIZE", -1));
            assertEquals(ChatData.config.layoutType, saved.getInt("Model.APP.CHAT_S_ALPHA", -1));
            // Checkbox states are stored as 1 for checked and 0 for unchecked.
            assertEquals(p.inoutCheck.isChecked() ? 1 : 0, saved.getInt("Model.APP.CHAT_S_INOUT", -1));
            assertEquals(p.soundCheck.isChecked() ? 1 : 0, saved.getInt("Model.APP.CHAT_SOUND", -1));

            // The first tap sends the request and shows the waiting label. The second tap restores
            // the join label.
            p.joinButton.performClick();
            assertEquals("等待中", p.joinButton.getText().toString());
            assertTrue(awaitAsk(host));
            p.joinButton.performClick();
            assertEquals("加入", p.joinButton.getText().toString());
        } finally {
            // Runs even when an assertion fails, so the host peer does not outlive the test.
            RoomRun.finish(host);
        }
    }

    /** Whether the host hears member1 ask to go on camera (CAM_STAT 9). */
    private static boolean awaitAsk(RoomPeer host) throws Exception {
        // Polls for up to 10 seconds for a frame whose P is read, whose UID is 2001 and whose
        // CAM_STAT is 9. The boolean returned tells whether such a frame appeared.
        return AppRun.runUntil(() -> {
            for (JSONObject o : host.frames) {
                if ("read".equals(o.optString("P")) && "2001".equals(o.optString("UID"))
                        && "9".equals(o.optString("CAM_STAT"))) return true;
            }
            return false;
        }, 10000);
    }
}
