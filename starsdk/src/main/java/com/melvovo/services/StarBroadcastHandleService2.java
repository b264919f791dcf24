/*
 * Delivers an intent synchronously to a list of receiver classes given by name, from inside a
 * short-lived foreground service. CreateService stores the context, intent and class names in
 * static fields, then starts the service, with startForegroundService from API 26. onCreate puts
 * the service in the foreground, and onStartCommand builds each named receiver by reflection,
 * calls its onReceive with the stored context and intent, and stops the service. onStartCommand
 * reads the statics, so CreateService must set them first.
 */
package com.melvovo.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

public class StarBroadcastHandleService2 extends Service {
    private static Context _context;
    private static Intent _intent;
    private static List<String> _broadcastNames;

    public static void CreateService(Context context, Intent intent,List<String> broadcastNames){
        try {
            _context = context;
            _intent = intent;
            _broadcastNames = broadcastNames;

            Intent serviceIntent = new Intent(context, StarBroadcastHandleService2.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                context.startForegroundService(serviceIntent);
            }
            else{
                context.startService(serviceIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Passed to startForeground, which needs a non-zero id.
     */
    private final int NOTIFICATION_ID = 1002;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Run the service in the foreground. From API 26 its notification needs a channel.
        Notification notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW keeps the service's notification silent.
            NotificationChannel channel = new NotificationChannel("StarBroadcastHandleService", "StarBroadcastHandleService", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notification = new Notification.Builder(this, channel.getId()).build();
        }
        startForeground(NOTIFICATION_ID, notification);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("StarBroadcastHandleService", "StarBroadcastHandleService onStartCommand");
        // Each failure is ignored so later names still run. Throwable also catches errors, such as
        // a missing class or one that is not a BroadcastReceiver.
        for(int i=0;i<_broadcastNames.size();i++){
            try {
                // The receiver gets the caller's context, not this service.
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(_broadcastNames.get(i)).newInstance();
                receiver.onReceive(_context, _intent);
            }catch (Throwable e){
            }
        }
        // The work is done, so the foreground service and its notification end. It is not restarted
        // after being killed, since the static intent and names would no longer be set.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
