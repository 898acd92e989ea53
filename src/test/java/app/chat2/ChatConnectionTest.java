package app.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.chat.ui.ChatOverlayView;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomPeer;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** How a room's chat connection dispatches the frames the chat server sends, and its error paths. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatConnectionTest {
    @Rule
    public final TestRule clean = LobbyRun.CLEAN;
    private final List<Intent> seen = new ArrayList<Intent>();
    private RoomPeer host1;
    private ChatOverlayView room;
    private ChatConnection chat;

    @Before
    public void enter() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        room = RoomRun.enter(loading, "1001");
        chat = room.chatHelper;
        IntentFilter f = new IntentFilter();
        for (String a : new String[] {"FCS_CHAT3_ERR", "O_DEL", "O_INSERT", "SET_CHAT_MODE", "FCS_CHAT3_CHECK_ONLINE_ERR",
                "FCS_CHAT3_SAY_OK", "FCS_CHAT3_SAY_ERR", "FCS_CHAT3_UID_LOGON_ERR", "FCS_CHAT3_GIFT_SENT_ERR"}) f.addAction(a);
        LocalBroadcastManager.getInstance(RoomRun.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                seen.add(i);
            }
        }, f);
    }

    @After
    public void leave() throws Exception {
        RoomRun.finish(host1);
    }

    private Intent frame(String json, String action) throws Exception {
        seen.clear();
        chat.onTextMessage2(json);
        AppRun.run(100);
        for (Intent i : seen) if (i.getAction().equals(action)) return i;
        return null;
    }

    /** A frame without P, a frame that is not JSON and an empty one all report FCS_CHAT3_ERR for this room. */
    @Test
    public void badFramesReportAnError() throws Exception {
        for (String bad : new String[] {"{\"STAT\":\"OK\"}", "not json", ""}) {
            Intent err = frame(bad, "FCS_CHAT3_ERR");
            assertNotNull(bad, err);
            assertEquals(room.chatNu, err.getIntExtra("CHATNU", -1));
        }
    }

    /** OL entries are merged before P is dispatched; a read with STAT 0 takes a user out again. */
    @Test
    public void viewersFromOlAndRead() throws Exception {
        assertNotNull(frame("{\"P\":\"CHECK_ONLINE\",\"STAT\":\"OK\",\"OL\":[{\"STAT\":\"1\",\"UID\":\"2002\",\"NAME\":\"Eric\"}]}", "O_INSERT"));
        assertNotNull(RoomRun.viewer(room, "Eric"));
        assertNotNull(frame("{\"P\":\"read\",\"STAT\":\"0\",\"UID\":\"2002\",\"NAME\":\"Eric\"}", "O_DEL"));
        assertNull(RoomRun.viewer(room, "Eric"));
        frame("{\"P\":\"read\",\"STAT\":\"0\",\"UID\":\"9\",\"NAME\":\"X\"}", "O_INSERT");
        assertNull("unknown user going offline is not added", RoomRun.viewer(room, "X"));
    }

    /** FCS_STAT -200 (room closed) resets the connection; an unknown chat mode falls back to PC. */
    @Test
    public void roomClosedAndChatMode() throws Exception {
        Intent mode = frame("{\"P\":\"SET_CHAT_MODE\",\"SET_CHAT_MODE\":\"XYZ\"}", "SET_CHAT_MODE");
        assertEquals("PC", mode.getStringExtra("CHAT_MODE"));
        assertNotNull(frame("{\"P\":\"FCS_STAT\",\"STAT\":\"-200\"}", "SET_CHAT_MODE"));
        assertEquals(0, chat.loadState);
        assertEquals("-200", chat.lastStat);
        // nothing is queued for a closed room
        HashMap<String, String> say = new HashMap<String, String>();
        say.put("P", "SAY");
        chat.send(say);
        assertEquals("", chat.pendingCommand);
    }

    /** CHECK_ONLINE after missed checks reports the recovery and clears the count. */
    @Test
    public void checkOnlineClearsMissedCount() throws Exception {
        chat.onlineCheckCount = 5;
        assertNotNull(frame("{\"P\":\"CHECK_ONLINE\",\"STAT\":\"OK\",\"IN\":\"7\"}", "FCS_CHAT3_CHECK_ONLINE_ERR"));
        assertEquals(0, chat.onlineCheckCount);
        assertEquals(7, chat.inBytes);
    }

    /** SAY, UID_LOGON and GIFT_SENT errors reach their handlers and come out as the room's error broadcasts. */
    @Test
    public void handlerErrors() throws Exception {
        assertNull("a SAY without ID is dropped", frame("{\"P\":\"SAY\",\"STAT\":\"OK\",\"SAY\":\"x\"}", "FCS_CHAT3_SAY_OK"));
        assertEquals("ERR_TONAME", frame("{\"P\":\"SAY\",\"STAT\":\"ERR_TONAME\"}", "FCS_CHAT3_SAY_ERR").getStringExtra("STAT"));
        assertEquals("ERR_PASSWORD", frame("{\"P\":\"UID_LOGON\",\"STAT\":\"ERR_PASSWORD\"}", "FCS_CHAT3_UID_LOGON_ERR").getStringExtra("STAT"));
        assertEquals("ERR_PASSWORD", frame("{\"P\":\"GIFT_SENT\",\"STAT\":\"ERR_PASSWORD\",\"ERR\":\"\"}", "FCS_CHAT3_GIFT_SENT_ERR").getStringExtra("STAT"));
        // a failed reply without ERR is a system error, told as text
        assertEquals("SYS", frame("{\"P\":\"GIFT_SENT\",\"STAT\":\"X\"}", "FCS_CHAT3_GIFT_SENT_ERR").getStringExtra("STAT"));
        assertEquals("系統錯誤！請稍候嘗試！", LobbyRun.toast());
        frame("{\"P\":\"KICKIP\",\"STAT\":\"ERR_AID\"}", "");
        assertEquals("系統錯誤沒有權限。", LobbyRun.toast());
        assertTrue(chat.isConnected());
    }
}
