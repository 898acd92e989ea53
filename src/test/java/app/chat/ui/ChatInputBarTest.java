/*
 * Robolectric tests enter a host's room as a member, with RoomPeer standing in for the host and,
 * in one test, a second member. The say helper opens the input from the tool bar, types and taps
 * send. What the server passed on is read from each peer's last recorded frame. The shown and
 * lines helpers count message-list rows by their SAY value, checking both that a line arrived and
 * that the sender's own line appears once. The keyboard helper fakes a phone's soft keyboard by
 * resizing the display; stickerPanelOnceTheKeyboardHasGone calls it after each step so layout
 * follows the keyboard.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDisplay;

import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomPeer;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Chat in a room: sending from the chat bar, receiving and showing, stickers, and the send checks. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatInputBarTest {
    @Rule
    public final TestRule clean = LobbyRun.CLEAN;
    /**
     * member2 is set only in privateTargetAndSticker; the other tests leave it null when it is
     * passed to RoomRun.finish.
     */
    private RoomPeer host1, member2;

    @After
    public void leave() throws Exception {
        RoomRun.finish(host1, member2);
    }

    /**
     * True as soon as one row carries exactly this text.
     */
    private static boolean shown(ChatOverlayView room, String say) {
        return lines(room, say) > 0;
    }

    /**
     * Counts the adapter's rows whose "SAY" entry equals say. If the sender's local line and the
     * server's copy both stayed, one send would count 2 instead of 1.
     */
    private static int lines(ChatOverlayView room, String say) {
        int n = 0;
        for (HashMap<String, Object> line : room.playView.messageList.adapter.items) {
            // Calling equals on say means rows without a SAY entry just do not match.
            if (say.equals(line.get("SAY"))) n++;
        }
        return n;
    }

    private static void say(ChatOverlayView room, String text) throws Exception {
        RoomRun.tap(room.playView.profilePanel.sendButton); // the tool bar's send opens the say input
        // Focus must be on the input before setText, or the text would go to a field the send
        // button does not read.
        assertTrue(room.playView.sayBar.messageInput.hasFocus());
        room.playView.sayBar.messageInput.setText(text);
        RoomRun.tap(room.playView.sayBar.sendButton);
        // The 200 ms run lets the send, and any refusal toast, happen before the caller asserts.
        AppRun.run(200);
    }

    @Test
    public void sendAndReceiveChat() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");

        say(room, "hello all");
        AppRun.runUntil(() -> host1.last("SAY", "OK") != null, 5000);
        JSONObject heard = host1.last("SAY", "OK");
        assertEquals("hello all", heard.getString("SAY"));
        assertEquals("David", heard.getString("NAME"));
        // After a sent message the input is emptied; compare sendChecks, where a refused send
        // keeps the text.
        assertEquals("", room.playView.sayBar.messageInput.getText().toString());

        host1.send("P", "SAY", "KID", "k1", "SAY", "welcome David");
        AppRun.runUntil(() -> shown(room, "welcome David"), 5000);
        assertTrue(shown(room, "welcome David"));
        // the sender's own line is shown once: the server's copy takes its place
        assertEquals(1, lines(room, "hello all"));
        assertTrue("the message list is on the room screen", room.playView.messageList.isShown());
    }

    /** A say target (as the user menu's private-message button sets it) goes with the text; a sticker is said too. */
    @Test
    public void privateTargetAndSticker() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        member2 = RoomPeer.member("1001", "2002", "member2", "member2pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        // Broadcast with the room's own chatNu, so this room's say bar takes the target, as the
        // user menu does.
        Intent to = new Intent("TONAME_ACTION").putExtra("CHATNU", room.chatNu).putExtra("STAT", "1").putExtra("UID", "2002").putExtra("UID_TYPE", "")
                .putExtra("NAME", "Eric").putExtra("SEX", "1").putExtra("PM", "1").putExtra("LEVEL", "1").putExtra("CLEVEL", "0").putExtra("LTIME", "0");
        LocalBroadcastManager.getInstance(RoomRun.app()).sendBroadcast(to);
        // The 100 ms run delivers the local broadcast before the label is read.
        AppRun.run(100);
        assertEquals("Eric", room.playView.sayBar.targetLabel.getText().toString());
        say(room, "psst");
        AppRun.runUntil(() -> member2.last("SAY", "OK") != null, 5000);
        assertEquals("2002", member2.last("SAY", "OK").getString("TO_UID"));
        // host1 records no OK SAY, since the line went only to the target uid.
        assertNull("private: the host is not told", host1.last("SAY", "OK"));

        // Clearing the target makes the sticker go to everyone, which the empty TO_UID below
        // checks.
        RoomRun.tap(room.playView.sayBar.clearButton);
        AppRun.run(1000); // the chat server takes one message a second
        RoomRun.tap(room.playView.sayBar.emojiButton);
        RoomListAdapter sticks = room.playView.stick.stickShow.adapter;
        RoomRun.tap(sticks.getView(0, null, room.playView.stick.stickShow));
        // Tapping a sticker cell shows the stickShowData preview; tapping its MAIN view sends it.
        assertEquals(View.VISIBLE, room.playView.stickShowData.getVisibility());
        RoomRun.tap(room.playView.stickShowData.MAIN);
        // The wait requires WORD_MOOD "1", so it matches the sticker's SAY and no plain text line.
        AppRun.runUntil(() -> host1.last("SAY", "OK") != null && host1.last("SAY", "OK").optString("WORD_MOOD").equals("1"), 5000);
        // The sticker reaches the host as its text form rather than as an image.
        assertEquals("(smile)", host1.last("SAY", "OK").getString("SAY"));
        assertEquals("", host1.last("SAY", "OK").getString("TO_UID"));
    }

    /** Empty text is refused; a target who left cannot be spoken to (the text stays for another try). */
    @Test
    public void sendChecks() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        say(room, "");
        assertEquals("訊息傳送失敗~請輸入發言訊息！", LobbyRun.toast());
        // A target uid with no viewer in the room, set directly on the room's fields.
        room.toUid = "9999";
        room.toName = "Gone";
        say(room, "are you there");
        assertEquals("發言對像離線不可發言!", LobbyRun.toast());
        AppRun.run(500);
        // Neither refused send reached the host.
        assertNull(host1.last("SAY", ""));
        assertEquals("are you there", room.playView.sayBar.messageInput.getText().toString());
    }

    /**
     * A phone's soft keyboard (Robolectric reports a hardware one and has no IME): while the app has
     * it shown, the visible display frame loses 40 % of the screen.
     */
    private static void keyboard(LOADING l, int fullHeight) throws Exception {
        InputMethodManager imm = (InputMethodManager) l.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Set on both the activity's and the application's configurations, so either one the app
        // reads reports the hardware keyboard hidden.
        l.getResources().getConfiguration().hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES;
        l.getApplication().getResources().getConfiguration().hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES;
        // With the soft input shown, the display is 60 % of fullHeight (1280 px becomes 768 px);
        // otherwise the full height is restored.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(shadowOf(imm).isSoftInputVisible() ? fullHeight * 6 / 10 : fullHeight);
        // The relayout, and the 300 ms run after it, let views react to the new display height.
        l.getWindow().getDecorView().requestLayout();
        AppRun.run(300);
    }

    /** The say bar's emoji hides the keyboard; once it has gone, the sticker panel shows on that first tap. */
    @Test
    public void stickerPanelOnceTheKeyboardHasGone() throws Exception {
        LOADING loading = RoomRun.start("member1", "member1pass");
        host1 = RoomPeer.host("1001", "host1", "host1pass");
        ChatOverlayView room = RoomRun.enter(loading, "1001");
        // Measured before any keyboard step, so every later call can restore the same full height.
        int fullHeight = loading.getWindow().getDecorView().getHeight();
        keyboard(loading, fullHeight);
        RoomRun.tap(room.playView.profilePanel.sendButton);
        // The send tap focuses the input, which can show the soft keyboard and shrink the display.
        keyboard(loading, fullHeight);
        assertTrue(room.playView.sayBar.emojiButton.isShown());
        RoomRun.tap(room.playView.sayBar.emojiButton);
        // The emoji tap hides the keyboard; this call restores the height, and the sticker panel
        // must then be showing.
        keyboard(loading, fullHeight);
        assertTrue(room.playView.stick.isShown());
    }
}
