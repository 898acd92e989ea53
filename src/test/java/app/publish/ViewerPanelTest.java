/*
 * Puts the LA build live in room 1001 and has a member peer with uid 2001 ask to go on camera. It
 * then drives that member's row in the host's ViewerPanel. Each tap on the row is confirmed by
 * waiting for the frame the member peer receives: U_PUBLISH for accept, SET_MIC_STAT with MIC_STAT
 * 0 for mic off, and U_PUBLISH_STOP for refuse.
 */
package app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomPeer;
import tv.solvolor.J1.RoomRun;

/** The live host answers a member's camera request and sets its microphone (ViewerPanel rows). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = PublishRun.LA.class)
public class ViewerPanelTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @After
    public void memberApp() throws Exception {
        PublishRun.memberApp();
    }

    @Test
    public void hostAcceptsThenMutesThenEndsAGuest() throws Exception {
        ChatOverlayView room = PublishRun.hostLive();
        RoomPeer member = RoomPeer.member("1001", "2001", "member1", "member1pass");
        try {
            // The ask carries CAM_STAT 9, the state the host's row waits for before it shows
            // accept.
            member.send("P", "CHANGE_CAM_STAT_V1", "AID", "1001", "STAT", "9", "CAM", "1", "MIC", "1",
                    "CAM_STAT", "9", "MIC_STAT", "1", "ROOM", "0", "MX", "3");
            ViewerPanel list = room.playView.viewerPanel;
            // row(list) is checked for null first, because the host's list may not hold member1
            // yet.
            AppRun.runUntil(() -> row(list) != null && row(list).user.camStat == 9, 10000);
            ConnectButtonsView row = row(list);
            assertEquals(View.VISIBLE, row.acceptButton.getVisibility());
            row.acceptButton.performClick();
            assertTrue(AppRun.runUntil(() -> member.last("U_PUBLISH", "") != null, 10000));

            // After acceptance, the member's camStat turns to 99, and the row then offers refuse
            // to end the guest.
            AppRun.runUntil(() -> row(list).user.camStat == 99, 10000);
            assertEquals(View.VISIBLE, row(list).refuseButton.getVisibility());
            row(list).micOffButton.performClick();
            assertTrue(AppRun.runUntil(() -> member.last("SET_MIC_STAT", "") != null, 10000));
            assertEquals("0", member.last("SET_MIC_STAT", "").optString("MIC_STAT"));
            row(list).refuseButton.performClick();
            assertTrue(AppRun.runUntil(() -> member.last("U_PUBLISH_STOP", "") != null, 10000));
        } finally {
            // Closes the member peer even when an assertion fails.
            RoomRun.finish(member);
        }
    }

    /** member1's row as the list binds it, or null while the host's list lacks member1. */
    private static ConnectButtonsView row(ViewerPanel list) {
        // Each call binds a fresh row with no recycled view, so the row shows the item's current
        // camStat. That is why row(list) is called again after each change instead of reusing the
        // first row.
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if ("2001".equals(list.items.get(i).uid)) {
                return (ConnectButtonsView) list.adapter.getView(i, null, list.listView);
            }
        }
        return null;
    }
}
