package app.publish;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.ui.password.LoginForm;
import im.zego.zegoexpress.ZegoExpressEngine;
import server.ReplacementServer;
import tv.solvolor.J1.APP;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1.RoomRun;
import tv.solvolor.J1._VIEW.LOADING;

/** Steps the going-live tests share, each done the way a user (or the system) does it. */
public final class PublishRun {

    public static final String[] AV = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private PublishRun() {
    }

    /**
     * An install of one build: the role its client type gives is set before APP.onCreate builds the
     * rooms, named in {@code @Config(application = ...)}; this one takes the start command's
     * app.role (LU by default), LA and UU their own.
     */
    public static class Build extends APP {
        protected String role() {
            return System.getProperty("app.role", "LU");
        }

        @Override
        public void initApp() {
            try {
                LobbyRun.config(ChatData.config.role, role());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.initApp();
        }
    }

    public static class LA extends Build {
        @Override
        protected String role() {
            return "LA";
        }
    }

    public static class UU extends Build {
        @Override
        protected String role() {
            return "UU";
        }
    }

    /** A fresh server and start of the given build (LA: the host app; UU: watch and publish). */
    public static LOADING start(String role) throws Exception {
        fresh();
        return launch(role);
    }

    /** A fresh server, up before the app starts (for hosts already live when it starts). */
    public static void fresh() throws Exception {
        LobbyRun.reset();
        ZegoExpressEngine.destroyEngine(null);
        // The publish state a fresh start has (ChatData outlives an app in the test JVM).
        ChatData.config.audioUrl = ChatData.config.publishStat = "0";
        ChatData.config.chatMode = ChatData.config.priceLevel = 0;
        ReplacementServer.start();
    }

    /** Starts the given build against the running server. */
    public static LOADING launch(String role) throws Exception {
        if (!role.equals(ChatData.config.role)) throw new IllegalStateException("the " + role + " build starts from @Config(application = PublishRun." + role + ".class)");
        // A device installs the app with a native library folder; Robolectric leaves it unset.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/data/app/momo520/lib/arm64";
        LOADING l = AppRun.launch();
        AppRun.runUntil(() -> l.initDone, 20000);
        return l;
    }

    /** Back to the member app (role LU) after a test of another build. */
    public static void memberApp() throws Exception {
        LobbyRun.config(ChatData.config.role, "LU");
    }

    /** The publish tab as a finger lifts from it, then the app's 100 ms delay. */
    public static void tapPublish(LOADING l) throws Exception {
        RoomRun.tap(l.lobby.publishBtn);
        AppRun.run(300);
    }

    /** Answers the app's sign-in prompt with "log in", then fills and sends its login form. */
    public static void logInFromPrompt(LOADING l, String nick, String pass) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        logIn(l, nick, pass);
    }

    /** Fills the open login form, with the captcha the server drew, and sends it. */
    public static void logIn(LOADING l, String nick, String pass) throws Exception {
        LoginForm f = l.app.loginForm;
        AppRun.runUntil(() -> ReplacementServer.captchaCode(f.sessionId) != null, 10000);
        f.nicknameInput.setText(nick);
        f.passwordInput.setText(pass);
        f.codeInput.setText(ReplacementServer.captchaCode(f.sessionId));
        f.loginButton.performClick();
        AppRun.runUntil(() -> !ChatData.userInfo.uid.isEmpty(), 10000);
    }

    /** The user grants the camera and microphone the system asked for (request code). */
    public static void grantPermissions(LOADING l, int code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AV);
        int g = PackageManager.PERMISSION_GRANTED;
        l.onRequestPermissionsResult(code, AV, new int[] {g, g});
    }

    /** The host app with host1 signed in and live in its own room, started from the live panel. */
    public static ChatOverlayView hostLive() throws Exception {
        LOADING l = start("LA");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AV);
        tapPublish(l);
        logInFromPrompt(l, "host1", "host1pass");
        tapPublish(l);
        l.app.liveStartPanel.startButton.performClick();
        AppRun.runUntil(() -> RoomRun.room("1001") != null && RoomRun.room("1001").chatHelper.loggedIn == 1, 20000);
        return RoomRun.room("1001");
    }
}
