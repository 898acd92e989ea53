// Stand-in for the support library's LocalBroadcastManager under the package a.b.e.b (WebPayView
// imports it from there). Real member names plus a(intent) for sendBroadcast; everything hands on
// to the one real android.support.v4.content.LocalBroadcastManager instance.
package a.b.e.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class LocalBroadcastManager {
    /** The shared real instance that does the work. */
    public final android.support.v4.content.LocalBroadcastManager manager;

    public LocalBroadcastManager(android.support.v4.content.LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(android.support.v4.content.LocalBroadcastManager.getInstance(context));
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public boolean a(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
