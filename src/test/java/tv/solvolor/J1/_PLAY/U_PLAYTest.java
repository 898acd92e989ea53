package tv.solvolor.J1._PLAY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import app.chat.ui.RoomLayoutManager;
import im.zego.zegoexpress.ZegoExpressEngine;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomPeer;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Entering a room from the lobby and watching it; several rooms at once. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class U_PLAYTest {
    @Rule
    public final TestRule clean = LobbyRun.CLEAN;
    private RoomPeer host1, host2;

    @After
    public void leave() throws Exception {
        RoomRun.finish(host1, host2);
    }

    /** Lobby tap -> U_ENTER -> chat websocket logon -> room screen playing the host's stream, viewers listed. */
    @Test
    public void enterRoomAndWatch() throws Exception {
        LOADING loading = RoomRun.start("", "");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");

        assertEquals(View.VISIBLE, room.getVisibility());
        assertEquals(1, room.playView.openStat);
        assertNotNull("host in the viewers list", RoomRun.viewer(room, "Amy"));
        // U_PLAY put the host's stream in the video pane's first slot, to be played
        app.model.ChatMessage stream = room.playView.topBar.videoView.streams.get(1);
        AppRun.runUntil(() -> "A1001_1001".equals(stream.aname), 3000);
        assertEquals("A1001_1001", stream.aname);
        assertEquals("PLAY", stream.type);
        // and plays it through the video engine
        ZegoExpressEngine engine = ZegoExpressEngine.engine;
        AppRun.runUntil(() -> stream.playing, 3000);
        assertEquals(1, engine.playingStreams.size());
        // the room's tool bar sits at the bottom of the room screen
        int[] at = new int[2];
        room.playView.profilePanel.getLocationOnScreen(at);
        assertEquals(room.getHeight(), at[1] + room.playView.profilePanel.getHeight());
        // the host sees the guest come in
        assertEquals("", host1.last("read", "1").getString("UID"));
    }

    /** Two rooms at once: switch with a pane's maximize button, the host's chat mode, close each, back to the lobby. */
    @Test
    public void severalRoomsSwitchAndLeave() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        host2 = RoomPeer.host("1002", "host2", "host2pass");
        ChatOverlayView a = RoomRun.enter(loading, "1001");
        ChatOverlayView b = RoomRun.enter(loading, "1002");
        RoomLayoutManager rooms = RoomRun.app().roomLayoutManager;
        assertTrue(a.chatNu != b.chatNu);
        assertEquals(2, rooms.countOpenRooms());
        assertEquals("the first room keeps the screen", a, rooms.getActiveSlot());

        b.playView.topBar.expandButton.performClick();
        AppRun.run(200);
        assertEquals(b, rooms.getActiveSlot());
        // the room switched to fills the screen, its tool bar at the bottom
        int[] at = new int[2];
        b.playView.profilePanel.getLocationOnScreen(at);
        assertEquals(0, at[0]);
        assertEquals(b.getHeight(), at[1] + b.playView.profilePanel.getHeight());
        host2.send("P", "SET_CHAT_MODE", "MODE", "PC");
        AppRun.runUntil(() -> b.chatHelper.chatMode.equals("PC"), 3000);
        assertEquals("PC", b.chatHelper.chatMode);

        a.playView.topBar.closeButton.performClick();
        AppRun.runUntil(() -> "0".equals(host1.last("read", "").optString("STAT")), 5000);
        assertNull(RoomRun.room("1001"));
        assertEquals(1, b.chatHelper.loggedIn);
        b.playView.topBar.closeButton.performClick();
        AppRun.run(300);
        assertEquals(0, rooms.countOpenRooms());
        assertEquals(View.VISIBLE, loading.lobby.getVisibility());
        assertEquals(View.INVISIBLE, RoomRun.app().playViewPager.getVisibility());
    }
}
