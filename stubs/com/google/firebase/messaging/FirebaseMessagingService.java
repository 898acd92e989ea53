// Plain stand-in for Firebase's push message service
// (com.google.firebase.messaging.FirebaseMessagingService): a bindless Service whose
// onMessageReceived the app overrides. No push messages arrive here, so the stand-in never calls
// it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
