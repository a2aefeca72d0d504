// Stand-in for com.google.firebase:firebase-messaging (Firebase Cloud Messaging), which no registry
// here serves. Subclasses override onMessageReceived; a test delivers a message by calling it.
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
