// Stand-in for FCM's FirebaseMessagingService: a plain Service; each intent it is started with goes, on a worker thread as FCM does, to onNewToken (action NEW_TOKEN, extra "token") or else, as a message made of the intent's extras, to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(); // one message at a time

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        worker.execute(() -> {
            if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (intent != null) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
