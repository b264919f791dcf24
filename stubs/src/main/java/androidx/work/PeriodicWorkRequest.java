// Stand-in for androidx.work (served only as an AAR, which Maven puts on no class path).
package androidx.work;

import java.util.concurrent.TimeUnit;

public class PeriodicWorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final long intervalMillis;
    Constraints constraints = new Constraints();

    PeriodicWorkRequest(Class<? extends ListenableWorker> workerClass, long intervalMillis) {
        this.workerClass = workerClass;
        this.intervalMillis = intervalMillis;
    }

    public static class Builder {
        private final PeriodicWorkRequest request;

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            // The interval is kept as given. The library instead raises any interval under fifteen
            // minutes to fifteen minutes.
            request = new PeriodicWorkRequest(workerClass, repeatIntervalTimeUnit.toMillis(repeatInterval));
        }

        public Builder setConstraints(Constraints constraints) {
            request.constraints = constraints;
            return this;
        }

        public PeriodicWorkRequest build() {
            return request;
        }
    }
}
