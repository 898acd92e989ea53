// Plain stand-in for the JPush SDK's daemon service (cn.jpush.android.service.DaemonService, named
// by the bundled PushHelper): a bindless Service that does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DaemonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
