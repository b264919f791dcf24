// Stand-in for androidx.work (served only as an AAR, which Maven puts on no class path). Enqueued work runs the worker's
// doWork() on a background thread at once and then after each interval, until cancelAllWork();
// each call is written to android.util.Log under "WorkManager".
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context context;
    private ScheduledExecutorService executor = newExecutor();

    private WorkManager(Context context) {
        this.context = context;
    }

    /** The process's WorkManager, bound to the application as the library's initializer binds it. */
    public static synchronized WorkManager getInstance() {
        if (instance == null || instance.context != ActivityThread.currentApplication()) {
            instance = new WorkManager(ActivityThread.currentApplication());
        }
        return instance;
    }

    public synchronized void cancelAllWork() {
        Log.i(TAG, "cancelAllWork");
        executor.shutdownNow();
        executor = newExecutor();
    }

    public synchronized void enqueue(final PeriodicWorkRequest request) {
        Log.i(TAG, "enqueue " + request.workerClass.getName() + " every " + request.intervalMillis + " ms, network "
                + request.constraints.requiredNetworkType);
        executor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                try {
                    Worker worker = (Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters());
                    worker.doWork();
                } catch (Exception e) {
                    Log.e(TAG, "work failed", e);
                }
            }
        }, 0, request.intervalMillis, TimeUnit.MILLISECONDS);
    }

    private static ScheduledExecutorService newExecutor() {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "WorkManager");
            thread.setDaemon(true);
            return thread;
        });
    }
}
