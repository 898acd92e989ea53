/*
 * Opens the lobby's share panel with a local SHARE_ACTION broadcast and checks its three targets.
 * The link icon copies the room link to the clipboard. The LINE icon needs the LINE package
 * installed before it starts an activity carrying the link. The Facebook icon ends in an error
 * toast here. The open helper reopens the panel before each tap, because a tap leaves the panel
 * hidden, as the link case checks.
 */
package tv.solvolor.J1._VIEW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;

/** Sharing a room: the panel SHARE_ACTION opens, Facebook, LINE and the copied link. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LOADING_SHARETest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    /**
     * The link the panel is expected to build from the extras that open sends; both the clipboard
     * text and LINE's EXTRA_TEXT must equal it.
     */
    private static final String LINK = "http://links.videohub.example/API/LU/share.phtml?ACTION=chat&WEB_TYPE=LU"
            + "&ACTION=PLAY&MID=1001&UID=2001&AID=1001&FID=10000";

    private static LOADING_SHARE open(LOADING l) throws Exception {
        // What the room's share button sends.
        Intent share = new Intent("SHARE_ACTION").putExtra("STAT", "SHARE_ACTION").putExtra("MID", "1001")
                .putExtra("AID", "1001").putExtra("UID", "2001").putExtra("FID", "10000").putExtra("ACTION", "PLAY");
        LocalBroadcastManager.getInstance(l.app).sendBroadcast(share);
        // The 500 ms run delivers the local broadcast and lets the panel become VISIBLE.
        AppRun.run(500);
        assertEquals(View.VISIBLE, l.app.loadingShare.getVisibility());
        return l.app.loadingShare;
    }

    @Test
    public void shareCopiesTheRoomLinkOrHandsItToLineAndFacebook() throws Exception {
        LOADING l = LobbyRun.start();
        LOADING_SHARE s = open(l);
        s.linkIcon.performClick();
        ClipboardManager clip = (ClipboardManager) l.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("連結已複製", LobbyRun.toast());
        AppRun.run(500);
        assertEquals(View.INVISIBLE, s.getVisibility());

        open(l).lineIcon.performClick();
        assertEquals("尚未安裝 Line！", LobbyRun.toast());
        // With LINE missing, only the toast appears and no activity is started.
        assertNull(shadowOf(l).getNextStartedActivity());
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // Installing the package lets the next tap hand the link to LINE as EXTRA_TEXT.
        shadowOf(l.getPackageManager()).installPackage(line);
        AppRun.run(500);
        open(l).lineIcon.performClick();
        Intent sent = shadowOf(l).getNextStartedActivity();
        assertEquals("jp.naver.line.android", sent.getComponent().getPackageName());
        assertEquals(LINK, sent.getStringExtra(Intent.EXTRA_TEXT));

        // A pause before reopening the panel, as after the copy.
        AppRun.run(500);
        open(l).fbIcon.performClick();
        assertEquals("無法開啟 Facebook！", LobbyRun.toast());
    }
}
