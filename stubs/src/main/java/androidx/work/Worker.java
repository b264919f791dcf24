// Stand-in for androidx.work (served only as an AAR, which Maven puts on no class path). A worker whose doWork runs off the main thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
