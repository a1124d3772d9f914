/*
 * Stand-in for the base class of Firebase Cloud Messaging's client library, which can't be had
 * here: an android.app.Service with the callback that receives a new push token. It does not talk
 * to Firebase; whoever delivers a token calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
