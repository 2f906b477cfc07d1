// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves: checks the
// permissions, runs onGranted when all are held, else asks the system for them and runs onDenied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    private final Activity mActivity;

    private String[] mPermissions;

    private Action mGranted;

    private Action mDenied;

    private AndPermission(Activity activity) {
        mActivity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public AndPermission permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public AndPermission onGranted(Action granted) {
        mGranted = granted;
        return this;
    }

    public AndPermission onDenied(Action denied) {
        mDenied = denied;
        return this;
    }

    public void start() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (mGranted != null) {
                mGranted.onAction(Arrays.asList(mPermissions));
            }
            return;
        }
        mActivity.requestPermissions(denied.toArray(new String[0]), 1);
        // onDenied runs at once, before the user answers, and onGranted never follows, unlike
        // AndPermission, which waits for the answer.
        if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
