// Stand-in for androidx.work (served only as an AAR, which Maven puts on no class path).
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED, CONNECTED
}
