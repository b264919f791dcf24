package com.xl.permission;

import java.util.List;

/**
 * <p>Tells the user why the permissions are needed before the system asks for them.</p>
 */
public interface Rationale {
    void showRationale(List<String> permissions, RequestExecutor executor);
}
