package base.app.util.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.util.DebugLog;

public class Helpers extends DebugLog {

    /**
     * U_PLAY.startPlay and stopPlay (27 nested calls each): register or unregister one receiver on
     * the shared manager and hand the manager on, so the calls chain. owner is the view they act
     * for.
     */
    public static LocalBroadcastManager registerFor(String action, LocalBroadcastManager manager, BroadcastReceiver receiver, Object owner) {
        manager.registerReceiver(receiver, new IntentFilter(action));
        return manager;
    }

    public static LocalBroadcastManager unregisterFor(LocalBroadcastManager manager, BroadcastReceiver receiver, Object owner) {
        manager.unregisterReceiver(receiver);
        return manager;
    }

    /** U_PLAY: the last link of the startPlay chain and single registrations. */
    public static void register(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) {
        manager.registerReceiver(receiver, new IntentFilter(action));
    }
}
