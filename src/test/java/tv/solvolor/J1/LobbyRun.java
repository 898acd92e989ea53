package tv.solvolor.J1;

import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowToast;

import app.account.LogonHandler;
import app.chat2.ChatConnection;
import app.model.ChatConfig;
import app.model.ChatData;
import server.ReplacementServer;
import tv.solvolor.J1._VIEW.LOADING;

/**
 * Lobby tests' start: the app signed out with empty start-up lists, launched as Android launches
 * it and run until the lobby shows the hosts of the replacement server.
 */
public final class LobbyRun {

    private LobbyRun() {
    }

    /**
     * Launches the app signed out against a server fresh from its data file; start-up and lobby
     * are left to the caller's checks.
     */
    public static LOADING launch() throws Exception {
        reset();
        return AppRun.launch();
    }

    /**
     * After each test: the activities of a test stay registered with the one local broadcast
     * manager and would get the next tests' broadcasts too, so the next app starts a new one. The
     * test's room connections stop quietly too: their check timers would otherwise reconnect to the
     * next test's server as the same user, and the server then logs that test's user out.
     */
    public static final TestRule CLEAN = new ExternalResource() {
        @Override
        protected void after() {
            APP app = APP.instance;
            for (int i = 0; app != null && app.roomLayoutManager != null && i < app.slotCount; i++) {
                ChatConnection c = app.roomLayoutManager.getSlot(i).chatHelper;
                c.stopCheckTimer();
                c.accountId = "";
                c.loadState = -999; // no reconnect, and its close ends at once
                if (c.socket != null) c.socket.disconnect();
            }
            try {
                Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
                lbm.setAccessible(true);
                lbm.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    };

    /** A known state: a fresh server, signed out, empty start-up lists. */
    public static void reset() throws Exception {
        ReplacementServer.stop();
        ChatData.userInfo.clear();
        ChatData.USER_LIST.clear();
        ChatData.SENT_LIST.clear();
        ChatData.guestList.clear();
        ChatData.GIFT_LIST.clear();
        ChatData.giftCountMap.clear();
        ChatData.levels.clear();
        ChatData.levelMap.clear();
        ChatData.MESSAGE_ITEMS.clear();
        ChatData.objects.clear();
        ChatData.onlineStats.reset();
        ChatData.enabled = true;
        // What a room test may leave set, as a new start has it: on the air, in a room.
        ChatData.config.cacheTtl = -1;
        ChatData.config.lastAction = "-1";
        LogonHandler.loggingIn = false;
        ChatData.cursorA = ChatData.cursorB = ChatData.cursorC = "0";
    }

    /** Launches the app and runs it until the lobby is shown. */
    public static LOADING start() throws Exception {
        final LOADING l = launch();
        AppRun.runUntil(() -> l.lobby.getVisibility() == View.VISIBLE, 20000);
        return l;
    }

    /** Logs on through the app's LogonHandler (u_logon), as the member page does (a host in LA). */
    public static void logon(String nickname, String password) throws Exception {
        boolean host = ChatData.config.role.equals("LA");
        LogonHandler.logon(-1, nickname, password, "", host ? "AID_LOGON" : "UID_LOGON", "", "", host ? "A" : "U", "", "", "");
        AppRun.runUntil(() -> !ChatData.userInfo.uid.isEmpty(), 20000);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sets every public config field that holds from (the config keeps copies under other names). */
    public static void config(Object from, Object to) throws Exception {
        for (Field f : ChatConfig.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && from.equals(f.get(ChatData.config))) f.set(ChatData.config, to);
        }
    }
}
