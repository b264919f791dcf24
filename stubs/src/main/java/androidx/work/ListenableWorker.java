// Stand-in for androidx.work (served only as an AAR, which Maven puts on no class path).
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public static class Result {
        public static Result success() {
            return new Result();
        }
    }
}
