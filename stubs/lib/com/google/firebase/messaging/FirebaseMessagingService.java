// Minimal stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), written from this
// app's callers: the base of the app's messaging service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each received message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the device's token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
