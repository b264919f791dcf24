/*
 * Forwards an install-referrer broadcast, after a delay, to the app's own other receivers for that
 * action. CreateService stores the intent, builds a one-shot job that carries it as a URI,
 * schedules it and also starts the service. When the job runs, onStartJob restores the intent from
 * the job's extras, lists receivers for com.android.vending.INSTALL_REFERRER, and calls onReceive
 * directly on each one in this package except StarInstallBroadcastReceiver. Nothing is forwarded
 * unless the restored intent has that action.
 */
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
    private static Context _context;
    private static Intent _intent;
    /**
     * Fixed id, so a new CreateService call replaces a job still pending under this id and only
     * the latest intent is forwarded.
     */
    private static int kJobId = 1;

    /**
     * The intent must be non-null, since getJobInfo calls toUri on it. A null ends in the catch,
     * and no job is scheduled.
     */
    public static void CreateService(Context context, Intent intent){
        try {
            _context = context;
            _intent = intent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJob(context,getJobInfo(context));
                Intent serviceIntent = new Intent(context, StarBroadcastHandleService.class);
                context.startService(serviceIntent);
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
        extras.putString("intent", _intent.toUri(0));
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
            _context = this;
            _intent = Intent.parseUri(params.getExtras().getString("intent"), 0);
            // The query covers receivers in every installed package, hence the package check
            // below.
            List<ResolveInfo> receivers =
                    _context.getPackageManager().queryBroadcastReceivers(
                            new Intent("com.android.vending.INSTALL_REFERRER"), 0);
            for (ResolveInfo resolveInfo : receivers) {
                String action = _intent.getAction();
                // StarInstallBroadcastReceiver is skipped because it would call CreateService
                // again and schedule another job for the same broadcast.
                if (resolveInfo.activityInfo.packageName.equals(_context.getPackageName()) &&
                        "com.android.vending.INSTALL_REFERRER".equals(action) &&
                        !StarInstallBroadcastReceiver.class.getName().equals(resolveInfo.activityInfo.name)) {
                    // The receiver class needs a public no-arg constructor. Any exception here
                    // ends the loop, so later receivers are skipped.
                    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(resolveInfo.activityInfo.name).newInstance();
                    receiver.onReceive(_context, _intent);
                }
            }

            jobFinished(params, false);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // false because all work finished synchronously above.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false, so a stopped job is not rescheduled.
        return false;
    }
}
