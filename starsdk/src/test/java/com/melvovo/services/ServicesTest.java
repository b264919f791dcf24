/*
 * These Robolectric tests cover the SDK's job and foreground services. One is the persisted
 * keep-alive job that reschedules itself when stopped. Others are the one-off jobs that pass
 * broadcasts and notifications on to JobScheduler, and the forwarding of an intent to the app's
 * other receivers. OtherReceiver records each call in the static list received. setUp empties that
 * list and fetches the application and its JobScheduler, so each test starts with no recorded
 * calls.
 */
package com.melvovo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;

import com.xl.utils.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Static because the framework creates the receiver, so its calls can only be seen through
     * shared state. Entries read "SimpleClassName:action".
     */
    static final List<String> received = new ArrayList<>();

    /**
     * Public and static with a no-argument constructor, so the framework can create it by class
     * name.
     */
    public static class OtherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(getClass().getSimpleName() + ":" + intent.getAction());
        }
    }

    private Application app;
    private JobScheduler js;

    @Before
    public void setUp() {
        received.clear();
        app = RuntimeEnvironment.getApplication();
        js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Test
    public void keepAliveJobIsPersistedAndRescheduledWhenStopped() {
        // CreateService must leave exactly one pending job, aimed at JobHandleService and
        // persisted across reboots.
        JobHandleService.CreateService(app);
        List<JobInfo> jobs = js.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(JobHandleService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPersisted());

        JobHandleService service = Robolectric.setupService(JobHandleService.class);
        // onStopJob returns true, which asks JobScheduler to run the job again. A second stop
        // still leaves one pending job, not two.
        assertTrue(service.onStopJob(null));
        assertEquals(1, js.getAllPendingJobs().size());
        service.onStopJob(null);
        assertEquals(1, js.getAllPendingJobs().size());
    }

    @Test
    public void handOverJobsRunOnceBeforeApi24Too() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is changed by reflection. It is restored in
        // finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            StarBroadcastHandleService.CreateService(app, new Intent("com.android.vending.INSTALL_REFERRER"));
            LocalNotificationBroadcastHandleService.CreateService(app, new Intent());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // At API 23 each service schedules one job, and neither job is periodic, so each runs
        // once.
        assertEquals(2, js.getAllPendingJobs().size());
        for (JobInfo job : js.getAllPendingJobs()) assertFalse(job.isPeriodic());
    }

    @Test
    public void installReferrerIsHandedToTheAppsOtherReceiversOnly() {
        ComponentName other = new ComponentName(app, OtherReceiver.class);
        ActivityInfo info = new ActivityInfo();
        info.name = other.getClassName();
        info.packageName = app.getPackageName();
        // Registers OtherReceiver in the package manager with an INSTALL_REFERRER filter, so the
        // app's receivers for that action include it.
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(info);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(other,
                new IntentFilter("com.android.vending.INSTALL_REFERRER"));

        // The broadcast is limited to this package and delivered when the main looper idles. The
        // SDK's receiver then schedules job id 1 for StarBroadcastHandleService.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        JobInfo job = shadowOf(js).getPendingJob(1);
        assertEquals(StarBroadcastHandleService.class.getName(), job.getService().getClassName());

        // Cancelling first means any job pending after the run was scheduled by the run itself.
        js.cancelAll();
        // The job runs in a process started anew for it.
        ReflectionHelpers.setStaticField(StarBroadcastHandleService.class, "_context", null);
        ReflectionHelpers.setStaticField(StarBroadcastHandleService.class, "_intent", null);
        // The job gets parameters built from the scheduled JobInfo. With the static fields
        // cleared, the service has only the job's own data to rebuild the broadcast from.
        Robolectric.setupService(StarBroadcastHandleService.class).onStartJob(TestSupport.jobParameters(job));
        // Only OtherReceiver is called; the SDK's own receiver for the action is left out of the
        // hand-over.
        assertEquals(Arrays.asList("OtherReceiver:com.android.vending.INSTALL_REFERRER"), received);
        // StarInstallBroadcastReceiver would have scheduled the job again.
        assertEquals(0, js.getAllPendingJobs().size());
    }

    @Test
    public void foregroundServiceCallsEachNamedReceiver() {
        Intent intent = new Intent("some.action");
        // A class name that resolves to nothing comes first; the service must skip it and still
        // call OtherReceiver.
        StarBroadcastHandleService2.CreateService(app, intent,
                Arrays.asList("no.such.Receiver", OtherReceiver.class.getName()));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StarBroadcastHandleService2.class.getName(), started.getComponent().getClassName());

        StarBroadcastHandleService2 service = Robolectric.buildService(StarBroadcastHandleService2.class, started)
                .create().startCommand(0, 1).get();
        assertEquals(1002, shadowOf(service).getLastForegroundNotificationId());
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));
        assertEquals(Arrays.asList("OtherReceiver:some.action"), received);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
