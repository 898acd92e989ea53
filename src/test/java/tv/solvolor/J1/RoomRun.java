package tv.solvolor.J1;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.model.UserInfo;
import app.webpanel.HostPanel;
import tv.solvolor.J1._VIEW.LOADING;

/**
 * Steps the room tests share, each done the way a user does it: start the app against a fresh
 * replacement server, log on as the member page does, tap a host in the lobby, leave.
 */
public final class RoomRun {
    private RoomRun() {
    }

    public static APP app() {
        return APP.instance;
    }

    /** A fresh server and app (LobbyRun's known state) showing the lobby; with a nickname, logged on. */
    public static LOADING start(String nick, String pass) throws Exception {
        // the member app with nothing published (ChatData outlives an app in the test JVM)
        LobbyRun.config(ChatData.config.role, "LU");
        ChatData.config.audioUrl = ChatData.config.publishStat = "0";
        ChatData.config.cacheTtl = -1;
        LOADING loading = LobbyRun.start();
        if (!nick.isEmpty()) LobbyRun.logon(nick, pass);
        return loading;
    }

    /** Taps host aid's card in the lobby list, then the host card's enter button; waits for the room's chat logon. */
    public static ChatOverlayView enter(LOADING loading, String aid) throws Exception {
        HostPanel.HostAdapter hosts = app().hostPanel.onlineAdapter;
        AppRun.runUntil(() -> card(hosts, aid) >= 0, 15000);
        hosts.getView(card(hosts, aid), null, app().hostPanel.onlineGrid).performClick();
        AppRun.runUntil(() -> app().playPanel != null && app().playPanel.item != null && aid.equals(app().playPanel.item.aid), 5000);
        app().playPanel.enterButton.performClick();
        AppRun.runUntil(() -> room(aid) != null && room(aid).chatHelper.loggedIn == 1, 15000);
        ChatOverlayView r = app().roomLayoutManager.getSlot(0);
        if (room(aid) == null || room(aid).chatHelper.loggedIn != 1) throw new AssertionError("room " + aid + " not entered; slot 0: "
                + r.chatId + " load " + r.chatHelper.loadState + " stat " + r.chatHelper.lastStat + "; toast " + LobbyRun.toast());
        return room(aid);
    }

    private static int card(HostPanel.HostAdapter hosts, String aid) {
        for (int i = 0; i < hosts.getCount(); i++) if (aid.equals(hosts.hosts.get(i).aid)) return i;
        return -1;
    }

    /** The room slot showing host aid, or null. */
    public static ChatOverlayView room(String aid) {
        for (int i = 0; i < app().slotCount; i++) {
            if (app().roomLayoutManager.getSlot(i).chatId.equals(aid)) return app().roomLayoutManager.getSlot(i);
        }
        return null;
    }

    /** The user named name in the room's viewers list, or null. */
    public static UserInfo viewer(ChatOverlayView room, String name) {
        for (UserInfo u : room.chatHelper.users) if (u.name.equals(name)) return u;
        return null;
    }

    /**
     * Leaves every room (DISCONNECT_ACTION, as the close button sends), closes the peers and lets
     * the connections' closes arrive while this test's app still runs.
     */
    public static void finish(RoomPeer... peers) throws Exception {
        if (app() != null && app().roomLayoutManager != null) {
            LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("DISCONNECT_ACTION").putExtras(new Bundle()));
            AppRun.run(300);
            for (int i = 0; i < app().slotCount; i++) app().roomLayoutManager.getSlot(i).chatHelper.disconnect();
        }
        for (RoomPeer p : peers) if (p != null) p.closeBlocking();
        AppRun.run(700);
    }

    /** A finger put down on a view and lifted (for the views that act in their touch listeners). */
    public static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
