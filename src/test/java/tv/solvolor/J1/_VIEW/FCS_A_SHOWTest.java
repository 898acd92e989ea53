package tv.solvolor.J1._VIEW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.model.ChatData;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;

/** The show list of the other client types, kept up to date by A_INSERT / A_UPDATA / A_DEL. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FCS_A_SHOWTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @Test
    public void startupInsertsFillTheShowListAndDeletesEmptyIt() throws Exception {
        LobbyRun.config("LU", "UX");
        try {
            final LOADING l = LobbyRun.start();
            final FCS_A_SHOW show = l.app.fcsShow;
            assertTrue(AppRun.runUntil(() -> show.secondaryList.adapter.getCount() == 3, 10000));
            Bundle data = new Bundle();
            data.putSerializable("DATA", ChatData.USER_LIST.get(0));
            LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent("A_DEL").putExtras(data));
            AppRun.run(200);
            assertEquals(2, show.secondaryList.adapter.getCount());
        } finally {
            LobbyRun.config("UX", "LU");
        }
    }
}
