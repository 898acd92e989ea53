/*
 * Robolectric tests enter a host peer's room and drive PlayTopMenu's paid-session buttons. The pay
 * helper taps a button, answers yes and returns the dialog's question so a test can compare the
 * price text. Progress is read from chatHelper.lastStat, the menu's time counter,
 * ChatData.userInfo.ac and the host peer's recorded frames. host1 is finished after each test.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.ChatData;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomPeer;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Paid sessions in a room (PlayTopMenu): start, the timer and the points, stop; buying points. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayTopMenuTest {
    @Rule
    public final TestRule clean = LobbyRun.CLEAN;
    private RoomPeer host1;

    @After
    public void leave() throws Exception {
        RoomRun.finish(host1);
    }

    /** Taps a pay button (the first tap may only bring the video to focus), answers yes; returns the question. */
    private static String pay(ChatOverlayView room, android.view.View button) throws Exception {
        // While focusStat is not 1, the first tap may only focus the video, so the button gets a
        // second tap.
        if (room.playView.videoView.focusStat != 1) RoomRun.tap(button);
        RoomRun.tap(button);
        // The latest dialog is the one the final tap opened.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.run(300);
        // The message is read from the dialog after its button was clicked.
        return String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
    }

    @Test
    public void oneToManySessionSpendsPointsWhileTimed() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        PlayTopMenu menu = room.playView.topMenu;
        // pay2 is the per-minute rate that appears in the question below.
        assertEquals(5, room.chatHelper.pay2);

        assertEquals("一對多視訊每分鐘 5 點", pay(room, menu.multiButton));
        // Waits up to 6000 ms for state 202 and a timer of at least 2.
        AppRun.runUntil(() -> "202".equals(room.chatHelper.lastStat) && menu.time >= 2, 6000);
        // 995 is 1000 less one charge at the pay2 rate of 5.
        assertEquals(995.0, ChatData.userInfo.ac, 0);
        assertTrue("timer runs", menu.time >= 2);
        assertNotNull(host1.last("FCS_STAT_UPDATE_V1", "112"));

        // Tapping the status panel ends the session, which lastStat reports as 999.
        RoomRun.tap(menu.statusPanel);
        AppRun.runUntil(() -> "999".equals(room.chatHelper.lastStat), 5000);
        assertEquals("999", room.chatHelper.lastStat);
    }

    /** Where members speak only in a paid session, the say button offers to start one (one-to-one here). */
    @Test
    public void speakingAsksForASession() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        // Room 1002 is one where members may speak only in a paid session.
        host1 = RoomPeer.host("1002", "host2", "host2pass");
        ChatOverlayView room = RoomRun.enter(loading, "1002");
        RoomRun.tap(room.playView.profilePanel.sendButton);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("必需啟動一對一才可發言", String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage()));
        // In this dialog, the negative button leads on to the one-to-one price question.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.run(300);
        AlertDialog price = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("一對一視訊每分鐘 15 點", String.valueOf(org.robolectric.Shadows.shadowOf(price).getMessage()));
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One-to-one ends in state 203, where one-to-many reached 202.
        AppRun.runUntil(() -> "203".equals(room.chatHelper.lastStat), 5000);
        assertEquals("203", room.chatHelper.lastStat);
    }

    /** Without points the dialog offers buying them: the pay page opens. */
    @Test
    public void noPointsOpensThePayPage() throws Exception {
        // The host2 account logs in as the viewer; its balance is 0.
        LOADING loading = RoomRun.start("host2", "host2pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        assertEquals("您的點數不足無法和主持人一對多視訊", pay(room, room.playView.topMenu.multiButton));
        // the session token (the logon reply's PASSWORD) goes in UID
        assertTrue(!ChatData.userInfo.userId.isEmpty() && loading.pendingPage.url.contains("/PAY1/?UID=" + ChatData.userInfo.userId + "&"));
        assertEquals(0.0, ChatData.userInfo.ac, 0);
    }
}
