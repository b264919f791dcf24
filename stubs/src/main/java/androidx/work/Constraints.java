// Stand-in for androidx.work (served only as an AAR, which Maven puts on no class path).
package androidx.work;

public class Constraints {
    NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;

    public static class Builder {
        private final Constraints constraints = new Constraints();

        public Builder setRequiredNetworkType(NetworkType networkType) {
            constraints.requiredNetworkType = networkType;
            return this;
        }

        public Constraints build() {
            return constraints;
        }
    }
}
