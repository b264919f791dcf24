/*
 * Keeps a job registered with Android's JobScheduler so the system keeps starting this service.
 * CreateService builds the JobInfo and schedules it on Lollipop and later. onStartJob returns
 * true, so the job stays active, and when the system stops it, onStopJob schedules the same id
 * again. isServiceWork is a separate check for whether a named service is running.
 */
package com.melvovo.services;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobHandleService extends JobService {
	/**
	 * Every getJobInfo call uses this id, so a reschedule replaces the job instead of adding one.
	 */
	private static int kJobId = 0;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Below API 21 nothing is scheduled.
	 */
	public static void CreateService(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			scheduleJob(context, getJobInfo(context));
		}
	}

	public static JobInfo getJobInfo(Context context) {
		JobInfo.Builder builder = new JobInfo.Builder(kJobId,
				new ComponentName(context, JobHandleService.class));
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
		// Persisted jobs survive a device reboot.
		builder.setPersisted(true);
		builder.setRequiresCharging(false);
		builder.setRequiresDeviceIdle(false);
		// From Android N, periodic intervals below 15 minutes are raised to that floor, so a
		// one-shot 60000 ms minimum delay is used instead. Earlier releases repeat every 60000 ms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			builder.setMinimumLatency(1 * 60 * 1000);
		} else {
			builder.setPeriodic(1 * 60 * 1000);
		}
		return builder.build();
	}

	private static void scheduleJob(Context context, JobInfo job) {
		Log.i("JobHandleService", "Scheduling job");
		final JobScheduler jobScheduler = (JobScheduler) context
				.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (jobScheduler != null) {
			jobScheduler.schedule(job);
		}
	}

	/**
	 * Matches full class names from at most 100 running services. It returns false when there is
	 * no ActivityManager or the list is empty.
	 */
	public boolean isServiceWork(Context context, String serviceName) {
		boolean isWork = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = (activityManager != null) ? activityManager.getRunningServices(100) : null;
		if (null == services || services.size() <= 0) {
			return false;
		}
		for (int i = 0; i < services.size(); i++) {
			String name = services.get(i).service.getClassName();
			if (name.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	@Override
	public void onDestroy() {
		Log.i("JobHandleService", "jobService onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		Log.i("JobHandleService", "jobService onStartJob");
		// True means the work goes on after return; with no jobFinished call, the job stays active
		// until the system stops it.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		Log.i("JobHandleService", "job stop");
		// A fresh job under the same id replaces this one; returning true also asks for it to be
		// retried.
		scheduleJob(this, getJobInfo(this));
		return true;
	}

}
