/*
 * Robolectric tests log in as a member, open a host peer (RoomPeer) in room 1001, enter that room
 * and drive the gift panel. The pick helper opens the panel, chooses a price tab and taps one
 * gift's cell. The tests then tap send and wait on two things: the host peer's recorded
 * GIFT_UPDATE reply, and the room's gift record list. Points are read from the shared
 * ChatData.userInfo.ac after the round trip. Each test stores its peer in host1 so the @After
 * method can finish it.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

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
import tv.solvolor.J1._VIEW.LOADING;

/** Gifts in a room: the gift panel, GIFT_SENT and the points it spends, GIFT_UPDATE shown. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftPanelTest {
    /**
     * LobbyRun.CLEAN is a shared rule applied around every test here.
     */
    @Rule
    public final TestRule clean = LobbyRun.CLEAN;
    /**
     * Set by each test right after RoomRun.start; leave() hands it to RoomRun.finish.
     */
    private RoomPeer host1;

    @After
    public void leave() throws Exception {
        RoomRun.finish(host1);
    }

    /** Opens the gift panel from the chat bar, picks the price tab and taps gift code's cell of its grid. */
    private static GiftPanel pick(ChatOverlayView room, int tab, String code) throws Exception {
        // The panel is read from playView.giftShow only after this tap, so it is the instance the
        // say bar's gift button brought up.
        RoomRun.tap(room.playView.sayBar.giftButton);
        GiftPanel panel = room.playView.giftShow;
        // tab indexes the buttons in this order: 0 clicks normalTabButton, 1 middleTabButton, 2
        // highTabButton; any other value throws ArrayIndexOutOfBoundsException.
        new android.widget.Button[] {panel.normalTabButton, panel.middleTabButton, panel.highTabButton}[tab].performClick();
        // Read after the tab click, so the adapter holds the chosen tab's gifts.
        GiftListAdapter gifts = panel.giftList.adapter;
        // Every position is scanned and every matching cell is tapped; a code not on the tab taps
        // nothing, and the caller's asserts then fail.
        for (int i = 0; i < gifts.getCount(); i++) {
            // getView with a null convertView builds a fresh cell for position i, and that cell is
            // tapped rather than a child of the grid.
            if (code.equals(((app.model.GiftInfo) gifts.getItem(i)).code)) RoomRun.tap(gifts.getView(i, null, panel.giftList));
        }
        return panel;
    }

    @Test
    public void sendGiftSpendsPointsAndShowsIt() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        GiftPanel panel = pick(room, 0, "G1");
        // The tap in pick must have stored the gift's code on the room as giftKey.
        assertEquals("G1", room.giftKey);
        // the panel is on screen, at the bottom of the room
        int[] at = new int[2];
        panel.getLocationOnScreen(at);
        assertTrue(panel.isShown());
        // The panel's bottom edge (screen top plus height) must equal the room's height; e.g. a
        // 1280 px room with a 400 px panel needs the panel's top at 880.
        assertEquals(room.getHeight(), at[1] + panel.getHeight());

        RoomRun.tap(panel.sendButton);
        // Both conditions are awaited, up to 5000 ms, so the asserts below read state after the
        // host's reply and after the first gift record.
        AppRun.runUntil(() -> host1.last("GIFT_UPDATE", "OK") != null && room.playView.giftRecordList.records.size() > 0, 5000);

        assertEquals("G1", host1.last("GIFT_UPDATE", "OK").getString("ACTION_DATA"));
        // One G1 leaves 990 from the 1000 that countListOnScreenSendsTen also starts from for this
        // account.
        assertEquals(990.0, ChatData.userInfo.ac, 0);
        assertTrue(panel.pointsView.getText().toString().contains("990"));
        assertEquals("Rose", room.playView.giftRecordList.records.get(0).title);
        // the gift animation shows who sent what
        assertTrue(room.playView.movieGift.isShown());
        assertEquals("David", room.playView.movieGift.first_gift.userNameView.getText().toString());
        assertEquals("Rose x1", room.playView.movieGift.first_gift.giftNameView.getText().toString());
    }

    /** The tool bar's GIFT, a gift, then its count: the count list lies on the screen and 10 sends ten gifts. */
    @Test
    public void countListOnScreenSendsTen() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        assertTrue(room.playView.bottomBar.giftButton.isShown());
        RoomRun.tap(room.playView.bottomBar.giftButton);
        GiftPanel panel = room.playView.giftShow;
        GiftListAdapter gifts = panel.giftList.adapter;
        // Position 0 is the first gift of the panel's default tab.
        RoomRun.tap(gifts.getView(0, null, panel.giftList));
        assertTrue(panel.giftCountView.isShown());
        RoomRun.tap(panel.giftCountView);
        // The 300 ms run lets the count grid lay out, so its children exist before they are read.
        AppRun.run(300);
        GridView counts = room.playView.giftNumber.grid;
        View ten = null;
        // getChildCount counts only the rows the grid has created, so only those rows are checked
        // for position.
        for (int i = 0; i < counts.getChildCount(); i++) {
            GiftNuItemView row = (GiftNuItemView) counts.getChildAt(i);
            int[] at = new int[2];
            row.getLocationOnScreen(at);
            // Fails with the row's count and top when a row sits above the screen or runs past the
            // root view's bottom.
            assertTrue(row.nu + " at " + at[1], row.isShown() && at[1] >= 0 && at[1] + row.getHeight() <= room.getRootView().getHeight());
            if ("10".equals(row.nu)) ten = row;
        }
        RoomRun.tap(ten);
        RoomRun.tap(panel.sendButton);
        AppRun.runUntil(() -> host1.last("GIFT_UPDATE", "OK") != null, 5000);
        // Ten sends at the first gift's price much: for example, a much of 5 gives 1000 - 50 =
        // 950.
        assertEquals(1000 - 10 * ((app.model.GiftInfo) gifts.getItem(0)).much, ChatData.userInfo.ac, 0);
    }

    /** A member without enough points for the gift is told so; nothing is sent and no points go. */
    @Test
    public void giftRules() throws Exception {
        LOADING loading = RoomRun.start("member2", "member2pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        // Tab 1 is the middle-price tab.
        GiftPanel panel = pick(room, 1, "G3");
        RoomRun.tap(panel.sendButton);
        // Nothing is expected to arrive, so a fixed 500 ms run replaces runUntil before the
        // checks.
        AppRun.run(500);
        assertEquals("點數不足", LobbyRun.toast());
        assertEquals(null, host1.last("GIFT_UPDATE", ""));
        // The balance stays at the 10 points this account starts with.
        assertEquals(10.0, ChatData.userInfo.ac, 0);
    }
}
