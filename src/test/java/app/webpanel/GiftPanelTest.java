/*
 * Logs in through LobbyRun, opens the card of the host with aid 1001 from the online grid, and
 * drives its gift, vote and follow buttons; it also covers the report confirmation and the daily
 * bonus popup. The helper card waits until the online list holds two hosts, then finds the
 * position of that host. The helper gift opens the gift panel, picks a gift if asked, sends it and
 * returns the latest toast. The vote test depends on order: the vote fails before the gift and
 * succeeds after it, because the gift counts as spending toward the vote threshold.
 */
package app.webpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.chat.ui.PlayPanel;
import app.chat.view.BonusPopup;
import app.model.ChatData;
import app.ui.password.LoginFormTest;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1._VIEW.LOADING;

/** The lobby host card: gifts, votes, following, reporting a user and the daily bonus popup. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftPanelTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    /** Signs on and opens the card of the host Amy from the lobby grid. */
    private static PlayPanel card(LOADING l, String member) throws Exception {
        LobbyRun.logon(member, member + "pass");
        final HostPanel p = l.app.hostPanel;
        // The return value is not checked here, so a timeout shows up as a failure in a later
        // assertion.
        AppRun.runUntil(() -> p.onlineAdapter.getCount() == 2, 10000);
        // The two online hosts can come in either order; if the first one's aid is not 1001, the
        // card to open is at position 1.
        int amy = p.onlineAdapter.hosts.get(0).aid.equals("1001") ? 0 : 1;
        p.onlineAdapter.getView(amy, null, p.onlineGrid).performClick();
        // playPanel stays null until the card is opened, so the test waits for it to be created.
        AppRun.runUntil(() -> l.app.playPanel != null, 5000);
        assertEquals("1001", l.app.playPanel.item.aid);
        return l.app.playPanel;
    }

    private static String gift(LOADING l, PlayPanel card, int index) throws Exception {
        GiftPanel g = l.app.giftPanel;
        card.giftButton.performClick();
        // shown is 1 while the gift panel is open.
        assertEquals(1, g.shown);
        // A negative index sends the gift without choosing one first.
        if (index >= 0) g.adapter.getView(index, null, g.gridView).performClick();
        AppRun.run(200);
        g.sendButton.performClick();
        // 1500 ms gives the send request time to reply before the toast is read.
        AppRun.run(1500);
        return LobbyRun.toast();
    }

    @Test
    public void giftThenVoteForTheHost() throws Exception {
        LOADING l = LobbyRun.start();
        PlayPanel card = card(l, "member1");
        VotePanel v = l.app.votePanel;
        card.voteButton.performClick();
        assertEquals(1, v.shown);
        assertEquals("請您為 Amy 評價", v.titleLabel.getText().toString());
        v.submitButton.performClick();
        AppRun.run(1500);
        // member1 has spent nothing yet, so the server refuses the vote.
        assertEquals("評分失敗:消費滿300點才可以給主持人評分。", LobbyRun.toast());
        v.backButton.performClick();
        AppRun.run(500);

        assertEquals("送禮完成。", gift(l, card, 2));
        assertEquals(0, l.app.giftPanel.shown);
        // Gift 2 leaves 700 points, a spend of 300, which meets the 300-point threshold that the
        // vote's first refusal named.
        assertEquals(700, (int) ChatData.userInfo.ac);
        card.voteButton.performClick();
        v.submitButton.performClick();
        AppRun.run(1500);
        assertEquals("評分完成。", LobbyRun.toast());
        assertEquals(0, v.shown);
    }

    @Test
    public void giftNeedsAChoiceAndEnoughPoints() throws Exception {
        LOADING l = LobbyRun.start();
        PlayPanel card = card(l, "member2");
        assertEquals("必需選擇你要送的禮物", gift(l, card, -1));
        l.app.giftPanel.backButton.performClick();
        AppRun.run(500);
        // member2 cannot afford gift 1, and a failed send keeps the panel open.
        assertEquals("送禮失敗:點數不足。", gift(l, card, 1));
        assertEquals(1, l.app.giftPanel.shown);
    }

    @Test
    public void followAndUnfollowTheHostFromItsCard() throws Exception {
        LOADING l = LobbyRun.start();
        PlayPanel card = card(l, "member2");
        card.likeButton.performClick();
        // The follow is checked through guestList, which is filled once the server replies.
        assertTrue(AppRun.runUntil(() -> ChatData.guestList.size() == 1, 10000));
        assertEquals("1001", ChatData.guestList.get(0).aid);
        card.likeButton.performClick();
        assertTrue(AppRun.runUntil(() -> ChatData.guestList.isEmpty(), 10000));
    }

    @Test
    public void reportAUserAfterConfirming() throws Exception {
        LOADING l = LobbyRun.start();
        LobbyRun.logon("member1", "member1pass");
        // The one-element array lets the anonymous receiver set a flag that the test can read.
        final boolean[] ok = {false};
        LocalBroadcastManager.getInstance(l.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ok[0] = true;
            }
        }, new IntentFilter("UID_REPORT_OK"));
        // UID_REPORT_ACTION with MID 2002 asks the app to report that user; the app first shows a
        // confirmation dialog.
        LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent("UID_REPORT_ACTION").putExtra("MID", "2002"));
        AppRun.run(200);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("檢舉此帳號", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.run(1000);
        // The cancel button sends nothing, so UID_REPORT_OK has not arrived a second later.
        assertFalse(ok[0]);
        LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent("UID_REPORT_ACTION").putExtra("MID", "2002"));
        AppRun.run(200);
        // Confirming sends the report: the toast shows almost at once, and UID_REPORT_OK arrives
        // after the server replies.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.run(100);
        assertEquals("完成", LobbyRun.toast());
        assertTrue(AppRun.runUntil(() -> ok[0], 10000));
    }

    @Test
    public void bonusPopupOpensOnlyWhenTheBonusIsOnAndClaimsThePoints() throws Exception {
        LOADING l = LobbyRun.start();
        BonusPopup b = l.app.bonusPopup;
        // Each logon reply (u_logon) says whether the member's bonus is on, the member form's
        // reply lists the amounts and opens the popup: member2's bonus is off.
        LobbyRun.logon("member2", "member2pass");
        LoginFormTest.login("member2", "member2pass", "2002");
        AppRun.run(500);
        assertEquals(View.INVISIBLE, b.getVisibility());
        // member1's is on, on the second day in a row.
        LobbyRun.logon("member1", "member1pass");
        LoginFormTest.login("member1", "member1pass", "2001");
        assertTrue(AppRun.runUntil(() -> b.getVisibility() == View.VISIBLE, 5000));
        assertEquals("+10", b.pointsText.getText().toString());
        b.actionButton.performClick();
        // bonusState reaches 2 once the claim reply has arrived.
        assertTrue(AppRun.runUntil(() -> b.bonusState == 2, 10000));
        AppRun.run(500);
        assertEquals("領取成功", b.titleText.getText().toString());
        assertEquals("13", b.pointsValue.getText().toString());
        // Once the bonus is claimed, the same button closes the popup.
        b.actionButton.performClick();
        AppRun.run(1000);
        assertEquals(View.INVISIBLE, b.getVisibility());
    }
}
