// Plain stand-in for Firebase's token refresh service
// (com.google.firebase.iid.FirebaseInstanceIdService): a bindless Service whose onTokenRefresh
// the app overrides. No token ever arrives here, so the stand-in never calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
