/*
 * Tests the lobby activity LOADING from launch onward. It covers the start-up check that fills the
 * ChatData lists, the network dialog, and the forced and optional version dialogs. It also covers
 * the network-loss overlay, headset state, back-key handling and a shared link arriving through
 * LAUNCH. The looper is paused, so time moves only when AppRun runs or polls. The version tests
 * change the server config inside try and restore it in finally.
 */
package tv.solvolor.J1._VIEW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.model.ChatData;
import app.model.Model;
import app.widget.NetworkOverlay;
import server.ReplacementServer;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LAUNCH;
import tv.solvolor.J1.LobbyRun;

/** The lobby activity's own jobs: start-up check, version dialogs, network, headset, back, links. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LOADINGTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @Test
    public void startupCheckFillsTheListsAndTheLobbyShowsTheHosts() throws Exception {
        LOADING l = LobbyRun.start();
        assertEquals(3, ChatData.USER_LIST.size());
        assertEquals(3, ChatData.GIFT_LIST.size());
        assertEquals(2, ChatData.levels.size());
        assertEquals(2, ChatData.MESSAGE_ITEMS.size());
        assertEquals("points_100", ChatData.MESSAGE_ITEMS.get(0).pid);
        assertEquals(2, ChatData.objects.size());
        assertFalse(l.app.zegoToken.isEmpty());
        // Hosts 1001 and 1002 are on line (STAT 1); 1003 is under review.
        AppRun.runUntil(() -> l.app.hostPanel.onlineAdapter.getCount() == 2, 10000);
        // runUntil's result is not asserted, so this line is what fails if the count never reaches
        // 2 within 10000 ms.
        assertEquals(2, l.app.hostPanel.onlineAdapter.getCount());
    }

    @Test
    public void startupWithoutNetworkShowsTheNetworkDialogAndReloadsFromIt() throws Exception {
        LobbyRun.reset();
        // With ChatData.enabled off, the launch ends in the network dialog and the lobby stays
        // INVISIBLE.
        ChatData.enabled = false;
        LOADING l = AppRun.launch();
        AppRun.run(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("網路狀態異常！", shadowOf(dialog).getMessage().toString());
        assertEquals(View.INVISIBLE, l.lobby.getVisibility());
        // The flag is turned back on before the dialog's positive button is clicked, so the reload
        // it starts can bring the lobby up within 20000 ms.
        ChatData.enabled = true;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.runUntil(() -> l.lobby.getVisibility() == View.VISIBLE, 20000));
    }

    @Test
    public void versionBelowTheLowestForcesTheUpdate() throws Exception {
        // The finally calls config with the same two values in the other order, so later tests
        // don't run with this pair.
        LobbyRun.config(100001049, 100000999);
        try {
            LOADING l = LobbyRun.launch();
            AppRun.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("必須更新至 0.1.49 版或以上", shadowOf(dialog).getTitle().toString());
            // The forced dialog cannot be cancelled, and 500 ms later the lobby is still hidden
            // behind it.
            assertFalse(shadowOf(dialog).isCancelable());
            AppRun.run(500);
            assertEquals(View.INVISIBLE, l.lobby.getVisibility());
        } finally {
            LobbyRun.config(100000999, 100001049);
        }
    }

    @Test
    public void versionBetweenOffersTheUpdateAndLaterOpensTheLobby() throws Exception {
        // Only the second value differs from the forced case (100001010 instead of 100000999), and
        // the dialog becomes an offer.
        LobbyRun.config(100001049, 100001010);
        try {
            LOADING l = LobbyRun.launch();
            AppRun.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("發現新版本 0.1.49", shadowOf(dialog).getTitle().toString());
            assertEquals(View.INVISIBLE, l.lobby.getVisibility());
            // The positive button dismisses the offer; the lobby then turns VISIBLE within 10000
            // ms.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(AppRun.runUntil(() -> l.lobby.getVisibility() == View.VISIBLE, 10000));
        } finally {
            LobbyRun.config(100001010, 100001049);
        }
    }

    @Test
    public void networkLossCoversTheLobbyHeadsetIsFollowedAndBackClosesThenLeaves() throws Exception {
        LOADING l = LobbyRun.start();
        ConnectivityManager cm = (ConnectivityManager) l.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the loss.
        NetworkInfo up = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi NetworkInfo becomes the active network. The CONNECTIVITY_ACTION
        // broadcast below is what makes the app look at it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        l.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.run(500);
        assertEquals(1, l.app.loadingMask.shown);
        assertEquals(View.VISIBLE, l.app.loadingMask.getVisibility());
        // Back while the mask is up does not finish the activity.
        l.onBackPressed();
        assertFalse(l.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(up);
        l.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.run(1000);
        // After the network comes back, the mask's shown counter is 0 and the mask is INVISIBLE
        // again.
        assertEquals(0, l.app.loadingMask.shown);
        assertEquals(View.INVISIBLE, l.app.loadingMask.getVisibility());

        // The headset receiver reads the int extra "state": 1 sets Model.APP.connected and 0
        // clears it.
        l.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppRun.run(200);
        assertTrue(Model.APP.connected);
        l.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppRun.run(200);
        assertFalse(Model.APP.connected);

        // The open sort panel gives back something to close first. The first press hides it
        // (visibleState 0), the second shows the exit toast, and the third finishes the activity.
        l.app.hostPanel.sortButton.performClick();
        AppRun.run(500);
        l.onBackPressed();
        assertEquals(0, l.app.sortPanel.visibleState);
        l.onBackPressed();
        assertEquals("再按一次返回键退出", LobbyRun.toast());
        assertFalse(l.isFinishing());
        l.onBackPressed();
        assertTrue(l.isFinishing());
        // Android ends the finished activity; its network overlay hears no more broadcasts.
        NetworkOverlay mask = l.app.loadingMask;
        l.onDestroy();
        // With ChatData.enabled off, NETWORK_STATUS_ACTION is sent while the overlay is detached,
        // and shown must stay 0.
        ChatData.enabled = false;
        LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent("NETWORK_STATUS_ACTION"));
        AppRun.run(300);
        assertEquals(0, mask.shown);
        // Android keeps the process: started again, the host list gets its size, not 0x0.
        LOADING again = LobbyRun.start();
        AppRun.run(500);
        // On the second start the host panel's laid-out height must equal its panelHeight.
        assertEquals(again.app.hostPanel.panelHeight, again.app.hostPanel.getHeight());
    }

    @Test
    public void sharedLinkIsKeptAndOpensItsRoomOnceTheLobbyIsUp() throws Exception {
        LobbyRun.reset();
        ReplacementServer.start();
        // The link LOADING_SHARE copies for Amy's room; Android hands it to the launcher activity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.videohub.example/API/LU/share.phtml"
                + "?ACTION=chat&WEB_TYPE=LU&ACTION=PLAY&MID=1001&UID=2001&AID=1001&FID=10000"));
        Context app = RuntimeEnvironment.getApplication();
        // The manifest must route this VIEW link to LAUNCH.
        assertEquals(LAUNCH.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        LAUNCH launch = Robolectric.buildActivity(LAUNCH.class, link).setup().get();
        // LOADING is built from the intent LAUNCH started, so the link reaches the lobby the same
        // way it does on a device.
        LOADING l = Robolectric.buildActivity(LOADING.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        assertEquals("1001", Model.APPLINK.AID);
        assertEquals("2001", l.getSharedPreferences("SHARE", 0).getString("UID", ""));
        // Slot 0 only gets chatId 1001 after the lobby has loaded, so the wait runs up to 20000
        // ms.
        assertTrue(AppRun.runUntil(() -> "1001".equals(l.app.chatSlots.slot(0).chatId), 20000));
    }
}
