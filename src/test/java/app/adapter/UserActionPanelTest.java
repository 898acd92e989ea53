package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.chat.ui.ChatOverlayView;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomPeer;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Viewers and the actions on one of them (user menu), as a room manager and as a plain member. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserActionPanelTest {
    @Rule
    public final TestRule clean = LobbyRun.CLEAN;
    private RoomPeer host1, member2;

    @After
    public void leave() throws Exception {
        RoomRun.finish(host1, member2);
    }

    /** Opens the user menu on name, as a tap on the name in the viewers list does. */
    private static UserActionPanel menuOn(ChatOverlayView room, String uid, String name) throws Exception {
        Intent open = new Intent("O_SHOW_MENU_ACTION");
        open.putExtra("CHATNU", room.chatNu);
        open.putExtra("STAT", "OPEN");
        open.putExtra("UID", uid);
        open.putExtra("NAME", name);
        LocalBroadcastManager.getInstance(RoomRun.app()).sendBroadcast(open);
        AppRun.run(300);
        return room.playView.userMenu;
    }

    /** Member1, made a room manager by the host, acts on a viewer: mic, camera, level; kick is the host app's; gift to. */
    @Test
    public void managerActsOnAViewer() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        host1.send("P", "SET_CLEVEL", "UID", "2001", "CLEVEL", "200");
        member2 = RoomPeer.member("1001", "2002", "member2", "member2pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        assertEquals(200, room.chatHelper.cLevel);
        assertNotNull(RoomRun.viewer(room, "Eric"));
        member2.send("P", "CHANGE_CAM_STAT_V1", "AID", "1001", "STAT", "9", "CAM", "1", "MIC", "1",
                "CAM_STAT", "9", "MIC_STAT", "0", "ROOM", "0", "MX", "3");
        AppRun.runUntil(() -> RoomRun.viewer(room, "Eric").camStat == 9, 5000);

        UserActionPanel menu = menuOn(room, "2002", "Eric");
        // the menu opens over the room, not below it
        int[] at = new int[2];
        menu.getLocationOnScreen(at);
        assertTrue(menu.isShown());
        assertEquals(0, at[1]);
        // Eric asks for the camera: 同意 lets him on, 拒絕開播 refuses.
        assertTrue(menu.streamButton.isShown());
        assertEquals("同意", menu.streamButton.getText().toString());
        assertEquals("拒絕開播", menu.agreeButton.getText().toString());
        menu.streamButton.performClick();
        AppRun.runUntil(() -> RoomRun.viewer(room, "Eric").camStat == 99, 5000);
        assertNotNull("on the camera", member2.last("U_PUBLISH", ""));
        menu = menuOn(room, "2002", "Eric");
        assertFalse(menu.streamButton.isShown());
        assertTrue(menu.agreeButton.isShown());
        assertEquals("停止開播", menu.agreeButton.getText().toString());
        assertTrue(menu.micOnButton.isShown());
        menu.micOnButton.performClick();
        AppRun.runUntil(() -> member2.last("SET_MIC_STAT", "") != null, 5000);
        assertEquals("1", member2.last("SET_MIC_STAT", "").getString("MIC_STAT"));

        menuOn(room, "2002", "Eric").manageButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 管理 (100)
        AppRun.runUntil(() -> RoomRun.viewer(room, "Eric").cLevel == 100, 5000);
        assertEquals(100, RoomRun.viewer(room, "Eric").cLevel);

        menu.kickButton.performClick();
        assertEquals("主持人才能使用此功能", LobbyRun.toast());

        menuOn(room, "2002", "Eric").giftButton.performClick();
        assertEquals("2002", room.toUid);
    }

    /** A member without a room level may not manage the camera, reports the viewer and opens the host's profile. */
    @Test
    public void plainMemberMayNotManageAndReports() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        member2 = RoomPeer.member("1001", "2002", "member2", "member2pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        menuOn(room, "2002", "Eric").streamButton.performClick();
        assertTrue(LobbyRun.toast().startsWith("主持人/副主/守麥才能使用此功能"));
        AppRun.run(500);
        assertEquals(null, member2.last("CONFORM_PUBLISH", ""));

        Intent[] report = {null};
        LocalBroadcastManager.getInstance(RoomRun.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                report[0] = intent;
            }
        }, new IntentFilter("UID_REPORT_ACTION"));
        menuOn(room, "2002", "Eric").reportButton.performClick();
        AppRun.run(300);
        // LoadingReceivers reads the reported account under MID.
        assertEquals("2002", report[0].getStringExtra("MID"));

        // The host's card has the profile button, which opens the host's page.
        UserActionPanel hostMenu = menuOn(room, "1001", "host1");
        assertTrue(hostMenu.profileButton.isShown());
        hostMenu.profileButton.performClick();
        AppRun.run(300);
        assertEquals("1001", RoomRun.app().playPanel.item.aid);
    }
}
