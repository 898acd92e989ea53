// Stand-in for the support library's LocalBroadcastManager under its shrunk name a.b.e.b.c_2.
// a(context) is getInstance, a(intent) sendBroadcast, a(receiver, filter) registerReceiver and
// a(receiver) unregisterReceiver. Every call hands on to the one real
// android.support.v4.content.LocalBroadcastManager instance, so broadcasts sent under this name
// reach receivers registered under the real name and the other shrunk names.
package a.b.e.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class c_2 {
    /** The shared real instance that does the work. */
    public final LocalBroadcastManager manager;

    public c_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static c_2 a(Context context) {
        return new c_2(LocalBroadcastManager.getInstance(context));
    }

    public boolean a(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void a(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
