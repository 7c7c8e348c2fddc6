// Stand-in for the push messaging service base class, which no registry here serves. The push
// server is not rebuilt: nothing delivers messages, and onMessageReceived is the method a push host
// would call with each one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
