package tv.solvolor.J1;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ReplacementServer;
import tv.solvolor.J1._VIEW.LOADING;

/**
 * Plays the host's part for tests and the start command: starts the replacement server, starts
 * LAUNCH as the manifest's launcher activity, follows the intent it sends to LOADING, and runs the
 * main looper while the app talks to the server. Every class of the app is created by the app.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the server (once per JVM) and the app; returns the LOADING activity. */
    public static LOADING launch() {
        ReplacementServer.start();
        if (Boolean.getBoolean("app.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        LAUNCH launch = Robolectric.buildActivity(LAUNCH.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        ActivityController<LOADING> controller = Robolectric.buildActivity(LOADING.class, next).setup();
        return controller.get();
    }

    /** Runs the main looper (the server answers on other threads) until done() or the time is up. */
    public static boolean runUntil(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) return true;
            Thread.sleep(30);
        }
        return done.call();
    }

    /** Runs the main looper for the given time. */
    public static void run(long millis) throws Exception {
        runUntil(() -> false, millis);
    }
}
