/*
 * Exercises FCS_A_SHOW, the lobby show list of the UU build, and the paths from it into rooms.
 * Start-up inserts fill a primary and a secondary grid, and local A_DEL broadcasts remove entries.
 * Taps on a grid entry or on the in-room host panel open rooms that RoomRun tracks. Each test ends
 * in a finally that returns the app to the member build with PublishRun.memberApp. Hosts started
 * as RoomPeer are closed with RoomRun.finish.
 */
package tv.solvolor.J1._VIEW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.adapter.LiveSeatView;
import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.model.HostInfo;
import app.publish.PublishRun;
import app.webpanel.UserGridView;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomPeer;
import tv.solvolor.J1.RoomRun;

/** The show list of the other client types (UU), kept up to date by A_INSERT / A_UPDATA / A_DEL. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = PublishRun.UU.class)
public class FCS_A_SHOWTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    /** The watch-and-publish build (UU): a host with a UP5 opens on 主播/藝人, the others on 聊天. */
    @Test
    public void startupInsertsFillBothTabsAndDeletesEmptyThem() throws Exception {
        final LOADING l = PublishRun.start("UU");
        try {
            final FCS_A_SHOW show = l.app.fcsShow;
            // Waits up to 10000 ms for the secondary grid to reach two entries. The primary grid
            // then holds one, Bella, so the two grids hold 3 entries between them.
            assertTrue(AppRun.runUntil(() -> show.secondaryList.adapter.getCount() == 2, 10000));
            assertEquals(1, show.primaryList.adapter.getCount());
            assertEquals("Bella", show.primaryList.adapter.items.get(0).get("NAME"));
            // The entry to delete travels as the Serializable extra DATA.
            Bundle data = new Bundle();
            data.putSerializable("DATA", ChatData.USER_LIST.get(0));
            LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent("A_DEL").putExtras(data));
            AppRun.run(200);
            // The total drops from 3 to 2, whichever grid held the deleted entry.
            assertEquals(2, show.primaryList.adapter.getCount() + show.secondaryList.adapter.getCount());
            // The destroyed activity's list takes no more of them.
            l.onDestroy();
            data.putSerializable("DATA", ChatData.USER_LIST.get(1));
            LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent("A_DEL").putExtras(data));
            AppRun.run(200);
            // Still 2: after onDestroy the second A_DEL changes neither grid.
            assertEquals(2, show.primaryList.adapter.getCount() + show.secondaryList.adapter.getCount());
        } finally {
            PublishRun.memberApp();
        }
    }

    /** A tap on a host in the UU lobby enters that host's room. */
    @Test
    public void tapOnAHostEntersItsRoom() throws Exception {
        final LOADING l = PublishRun.start("UU");
        try {
            LobbyRun.logon("member1", "member1pass");
            RoomPeer host1 = RoomPeer.host("1001", "host1", "host1pass");
            final UserGridView chat = l.app.fcsShow.secondaryList;
            AppRun.runUntil(() -> chat.adapter.getCount() == 2, 10000);
            // The test does not rely on grid order; it picks index 0 or 1 by which entry carries
            // AID 1001.
            int amy = "1001".equals(chat.adapter.items.get(0).get("AID")) ? 0 : 1;
            chat.adapter.getView(amy, null, chat).performClick();
            // The room counts as entered once RoomRun finds it and its chat helper's loggedIn is
            // 1, waiting up to 15000 ms.
            assertTrue(AppRun.runUntil(() -> RoomRun.room("1001") != null && RoomRun.room("1001").chatHelper.loggedIn == 1, 15000));
            RoomRun.finish(host1);
        } finally {
            PublishRun.memberApp();
        }
    }

    /** In a UU room the tool bar's ADD opens 主播列表 with the hosts live at start; a tap on one opens that host's room too. */
    @Test
    public void sidePanelHostOpensASecondRoom() throws Exception {
        // fresh comes before the two hosts connect, and launch comes after them, so both are on
        // line when the lobby loads.
        PublishRun.fresh();
        RoomPeer host1 = RoomPeer.host("1001", "host1", "host1pass"), host3 = RoomPeer.host("1003", "host3", "host3pass");
        try {
            final LOADING l = PublishRun.launch("UU");
            LobbyRun.logon("member1", "member1pass");
            final UserGridView chat = l.app.fcsShow.secondaryList;
            AppRun.runUntil(() -> chat.adapter.getCount() == 2, 10000);
            int cindy = "1003".equals(chat.adapter.items.get(0).get("AID")) ? 0 : 1;
            chat.adapter.getView(cindy, null, chat).performClick();
            assertTrue(AppRun.runUntil(() -> RoomRun.room("1003") != null && RoomRun.room("1003").chatHelper.loggedIn == 1, 15000));
            ChatOverlayView room = RoomRun.room("1003");
            assertTrue(room.playView.bottomBar.addButton.isShown());
            RoomRun.tap(room.playView.bottomBar.addButton);
            // The message makes a failing count say what was expected.
            assertEquals("UU's five tabs", 5, room.playView.panelOpener.tabBar.getChildCount());
            final ListView hosts = l.app.panels.multiWindowPanel.userList;
            // Only rows already laid out are searched below, so the wait asks for the list to be
            // shown with at least one child.
            AppRun.runUntil(() -> hosts.isShown() && hosts.getChildCount() > 0, 5000);
            View amy = null;
            // Scans the laid-out rows for AID 1001. If none matches, amy stays null and the
            // assertion below throws a NullPointerException.
            for (int i = 0; i < hosts.getChildCount(); i++) {
                if ("1001".equals(((LiveSeatView) hosts.getChildAt(i)).info.aid)) amy = hosts.getChildAt(i);
            }
            assertTrue(amy.isShown());
            amy.performClick();
            assertTrue(AppRun.runUntil(() -> RoomRun.room("1001") != null && RoomRun.room("1001").chatHelper.loggedIn == 1, 15000));
            // Opening the second room leaves the first one still logged in.
            assertEquals(1, RoomRun.room("1003").chatHelper.loggedIn);
        } finally {
            RoomRun.finish(host1, host3);
            PublishRun.memberApp();
        }
    }

    /** A listed host that goes off line leaves 主播列表's list at the next start-up load. */
    @Test
    public void hostOffLineLeavesTheSidePanelList() throws Exception {
        PublishRun.fresh();
        RoomPeer host1 = RoomPeer.host("1001", "host1", "host1pass");
        try {
            final LOADING l = PublishRun.launch("UU");
            // Waits for the first start-up load to finish with 1001 in sentList, so the later
            // check sees an actual removal.
            assertTrue(AppRun.runUntil(() -> !l.app.startupLoader.requesting && listed("1001"), 10000));
            host1.closeBlocking();
            // The 500 ms run lets queued work from the closed connection settle before the reload.
            AppRun.run(500);
            // The next start-up load is asked for directly instead of relaunching the activity;
            // requesting drops back to false when it ends.
            l.app.startupLoader.requestInit("10000", "0");
            assertTrue(AppRun.runUntil(() -> !l.app.startupLoader.requesting, 10000));
            assertFalse(listed("1001"));
        } finally {
            RoomRun.finish(host1);
            PublishRun.memberApp();
        }
    }

    /**
     * Linear scan of ChatData.sentList by AID; an empty list gives false.
     */
    private static boolean listed(String aid) {
        for (HostInfo h : ChatData.sentList) if (aid.equals(h.aid)) return true;
        return false;
    }
}
