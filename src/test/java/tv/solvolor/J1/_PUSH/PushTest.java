/*
 * Checks, under Robolectric, that launching the lobby sets up JPush with the app context, the
 * alias PUSH_TEST and debug mode on. It also checks that the manifest routes the two Firebase
 * actions to the app's own services. It then feeds a token through the instance-ID service and
 * reads it back from the chat model and the activity's preferences.
 */
package tv.solvolor.J1._PUSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.model.ChatData;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Push: the app's JPush set-up and the two Firebase services the manifest declares. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {

    /**
     * The shared rule that every test class here wraps around each test.
     */
    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    /**
     * Resolves the service of this package that answers the action. If nothing is declared,
     * resolveService gives null and the test fails with a NullPointerException, not an assertion
     * message.
     */
    private static String service(LOADING l, String action) {
        ResolveInfo r = l.getPackageManager().resolveService(new Intent(action).setPackage(l.getPackageName()), 0);
        return r.serviceInfo.name;
    }

    @Test
    public void appSetsUpJPushAndTheFirebaseServicesKeepTheToken() throws Exception {
        LOADING l = LobbyRun.launch();
        // The looper is paused, so the app's start-up push set-up only runs during these 200 ms of
        // queued work.
        AppRun.run(200);
        assertSame(l.app, JPushInterface.context);
        assertEquals("PUSH_TEST", JPushInterface.alias);
        assertTrue(JPushInterface.debugMode);

        assertEquals(MyFirebaseInstanceIDService.class.getName(), service(l, "com.google.firebase.INSTANCE_ID_EVENT"));
        assertEquals(MyFirebaseMessagingService.class.getName(), service(l, "com.google.firebase.MESSAGING_EVENT"));
        // Setting the token field gives onTokenRefresh a known value, which must then show up in
        // ChatData and in both preference keys.
        FirebaseInstanceId.getInstance().token = "push-token-1";
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals("push-token-1", ChatData.keyword);
        assertEquals("push-token-1", l.getPreferences(0).getString("Model.PUSH_TOKEN", ""));
        assertEquals(1, l.getPreferences(0).getInt("Model.PUSH_STAT", 0));
    }
}
