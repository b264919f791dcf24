package com.melvovo.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import com.melvovo.receiver.StarInstallBroadcastReceiver;

import java.util.List;

public class StarBroadcastHandleService extends JobService {
    private static Context _paramContext;
    private static Intent _paramIntent;
    /**
     * This is a fixed id, so each call replaces any job this class still has pending.
     */
    private static int kJobId = 1;

    public static void CreateService(Context paramContext, Intent paramIntent){
        try {
            _paramContext = paramContext;
            _paramIntent = paramIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJob(paramContext,getJobInfo(paramContext));
                Intent intent = new Intent(paramContext, StarBroadcastHandleService.class);
                paramContext.startService(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static JobInfo getJobInfo(Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(kJobId, new ComponentName(context, StarBroadcastHandleService.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // From API 24 this is a one-shot job delayed at least 10000 ms. Below 24 it is a
            // one-shot job that runs within 10000 ms.
            builder.setMinimumLatency(10000);
        }
        else{
            builder.setOverrideDeadline(10000);
        }
        // The job carries the intent, so it is still delivered when the process was started anew.
        PersistableBundle extras = new PersistableBundle();
        extras.putString("intent", _paramIntent.toUri(0));
        builder.setExtras(extras);
        return builder.build();
    }

    private static void scheduleJob(Context context, JobInfo jobInfo) {
        Log.i("StarBroadcastHandleService", "Scheduling job");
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
        try {
            _paramContext = this;
            _paramIntent = Intent.parseUri(params.getExtras().getString("intent"), 0);
            List<ResolveInfo> receivers =
                    _paramContext.getPackageManager().queryBroadcastReceivers(
                            new Intent("com.android.vending.INSTALL_REFERRER"), 0);
            for (ResolveInfo resolveInfo : receivers) {
                String action = _paramIntent.getAction();
                // The intent goes only to this app's own referrer receivers, and only when it
                // carries the referrer action. StarInstallBroadcastReceiver is skipped so that it
                // does not schedule this job again.
                if (resolveInfo.activityInfo.packageName.equals(_paramContext.getPackageName()) &&
                        "com.android.vending.INSTALL_REFERRER".equals(action) &&
                        !StarInstallBroadcastReceiver.class.getName().equals(resolveInfo.activityInfo.name)) {
                    // Each receiver needs a public no-argument constructor. A failure here aborts
                    // the remaining receivers and skips jobFinished.
                    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(resolveInfo.activityInfo.name).newInstance();
                    receiver.onReceive(_paramContext, _paramIntent);
                }
            }

            jobFinished(params, false);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
