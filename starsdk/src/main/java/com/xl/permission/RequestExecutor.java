package com.xl.permission;

/**
 * <p>Lets a rationale go on to the system's request, or cancel it.</p>
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
