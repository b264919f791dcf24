package com.xl.permission;

import java.util.List;

/**
 * <p>What runs with the granted or the denied permissions.</p>
 */
public interface Action {
    void onAction(List<String> permissions);
}
