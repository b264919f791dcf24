/*
 * One permission request, set up with chained setters and run by start. If every required
 * permission is already held, it answers at once. Otherwise it asks the system for the missing
 * required and optional ones, optionally after a rationale. Every route ends in onResult, which
 * checks the required permissions again, so the optional ones never decide between granted and
 * denied.
 */
package com.xl.permission;

import android.app.Activity;

import com.xl.permission.checker.StandardChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>One runtime permission request: the required permissions, the optional ones (asked as well,
 * but their denial doesn't block onGranted) and what runs when it is granted or denied.</p>
 */
public final class Request {
    private final Activity mActivity;
    private final StandardChecker mChecker = new StandardChecker();
    /**
     * Empty defaults let start and getDeniedPermissions run when no permission list was set.
     */
    private String[] mPermissions = new String[0];
    private String[] mOptions = new String[0];
    private Rationale mRationale;
    private boolean mFirstShowRationale;
    /**
     * Makes the first-time rationale appear at most once per Request object.
     */
    private boolean mRationaleShown;
    private Action mGranted;
    private Action mDenied;

    Request(Activity activity) {
        this.mActivity = activity;
    }

    public Request permission(String[] permissions) {
        this.mPermissions = permissions;
        return this;
    }

    public Request permissionOption(String[] options) {
        this.mOptions = options != null ? options : new String[0];
        return this;
    }

    public Request rationale(Rationale rationale) {
        this.mRationale = rationale;
        return this;
    }

    /**
     * Shows the rationale before the first time the system is asked.
     */
    public Request setFirstShowRotionale(boolean show) {
        this.mFirstShowRationale = show;
        return this;
    }

    public Request onGranted(Action granted) {
        this.mGranted = granted;
        return this;
    }

    public Request onDenied(Action denied) {
        this.mDenied = denied;
        return this;
    }

    public void start() {
        // Answers without asking as soon as all required permissions are held, even if optional
        // ones are missing: optional ones are asked only alongside a missing required one.
        if (mChecker.hasPermission(mActivity, mPermissions)) {
            onResult();
            return;
        }
        final List<String> ask = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!mChecker.hasPermission(mActivity, permission)) ask.add(permission);
        }
        for (String permission : mOptions) {
            if (!mChecker.hasPermission(mActivity, permission)) ask.add(permission);
        }
        if (mFirstShowRationale && !mRationaleShown && mRationale != null) {
            mRationaleShown = true;
            mRationale.showRationale(ask, new RequestExecutor() {
                @Override
                public void execute() {
                    PermissionActivity.request(mActivity, ask, Request.this);
                }

                @Override
                public void cancel() {
                    // Cancelling the rationale leads to onResult, which reports denied because the
                    // required permissions are still missing.
                    onResult();
                }
            });
        } else {
            PermissionActivity.request(mActivity, ask, this);
        }
    }

    /**
     * The required permissions that are still denied.
     */
    public List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!mChecker.hasPermission(mActivity, permission)) denied.add(permission);
        }
        return denied;
    }

    void onResult() {
        List<String> denied = getDeniedPermissions();
        if (denied.isEmpty()) {
            // On success, onGranted receives the full required list, not just the ones granted
            // during this request.
            if (mGranted != null) mGranted.onAction(Arrays.asList(mPermissions));
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
