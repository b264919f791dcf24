package com.melvovo.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LocalNotificationBroadcastHandleService extends JobService {
    /**
     * The intent of the notification being scheduled. Each job carries its own copy in its extras
     * and restores it when it runs, so earlier jobs still show their own notification.
     */
    private static Context _context;
    private static Intent _intent;
    /**
     * This is incremented on each CreateService call, so each call schedules under a new job id
     * and does not replace a job that is still pending. It starts above the ids of
     * JobHandleService (0) and StarBroadcastHandleService (1), which share the app's job ids.
     */
    private static int kJobId = 1;

    public static void CreateService(Context context, Intent intent){
        try {
            _context = context;
            _intent = intent;
            kJobId++;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // getJobInfo copies the static intent into the job, so it must be assigned before
                // this call. Any exception here is swallowed and no notification is shown.
                scheduleJob(context,getJobInfo(context));
                Intent serviceIntent = new Intent(context, LocalNotificationBroadcastHandleService.class);
                context.startService(serviceIntent);
            }
        }catch (Exception e){
        }
    }

    public static JobInfo getJobInfo(Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(kJobId,
                new ComponentName(context, LocalNotificationBroadcastHandleService.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // From API 24 this is a one-shot job delayed at least 5000 ms. Below 24 it is a
            // one-shot job that runs within 5000 ms.
            builder.setMinimumLatency(5000);
        }
        else{
            builder.setOverrideDeadline(5000);
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("intent", _intent.toUri(0));
        builder.setExtras(extras);
        return builder.build();
    }

    private static void scheduleJob(Context context, JobInfo jobInfo) {
        Log.i("LocalNotificationBroadcastHandleService", "Scheduling job");
        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null){
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i("LocalNotificationBroadcastHandleService", "LocalNotificationBroadcastHandleService onStartJob");
        try{
            // The job's own intent, also after the process has been started anew for it.
            _context = this;
            _intent = Intent.parseUri(params.getExtras().getString("intent"), 0);
            NotificationManager notificationManager = (NotificationManager)_context.getSystemService(Context.NOTIFICATION_SERVICE);
            String ticker = _intent.getStringExtra("ticker");
            String title = _intent.getStringExtra("title");
            String message = _intent.getStringExtra("message");
            String s_icon = _intent.getStringExtra("s_icon");
            String l_icon = _intent.getStringExtra("l_icon");
            String color = _intent.getStringExtra("color");
            String unityClass = _intent.getStringExtra("activity");
            // A missing id defaults to 0. Posting again with the same id replaces the shown
            // notification.
            int id = _intent.getIntExtra("id",0);
            int ptype = _intent.getIntExtra("ptype",0);

            System.out.println("=============SetNotification=====onReceive=======message:"+message);

            Resources res = _context.getResources();
            Class<?> unityClassActivity = null;
            try {
                unityClassActivity = Class.forName(unityClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the named activity class is missing or not found, unityClassActivity stays null and
            // the intent has no target component.
            Intent notificationIntent = unityClassActivity == null ? new Intent() : new Intent(_context, unityClassActivity);
            PendingIntent contentIntent = PendingIntent.getActivity(_context, 0, notificationIntent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(_context);
            builder.setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setChannelId(String.valueOf(ptype));
            if (l_icon != null && l_icon.length() > 0) {
                builder.setLargeIcon(BitmapFactory.decodeResource(res,
                        res.getIdentifier(l_icon, "drawable", _context.getPackageName())));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Color.parseColor throws on a null or malformed color. The catch below then drops
                // the whole notification.
                builder.setColor(Color.parseColor(color));
                if (s_icon != null && s_icon.length() > 0) {
                    builder.setSmallIcon(res.getIdentifier(s_icon, "drawable", _context.getPackageName()));
                }

            } else {
                // Below API 21, the large icon name is also used as the small icon.
                if (l_icon != null && l_icon.length() > 0) {
                    builder.setSmallIcon(res.getIdentifier(l_icon, "drawable", _context.getPackageName()));
                }
            }
            if (ticker != null && ticker.length() > 0) {
                builder.setTicker(ticker);
            }
            Notification notification = builder.build();
            notificationManager.notify(id, notification);

            jobFinished(params, false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // This job never asks to be rescheduled, whether the notification was posted or failed.
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
