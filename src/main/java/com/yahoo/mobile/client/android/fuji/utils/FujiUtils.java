/*
 * Asks for read access to external storage for a FragmentActivity. When the platform says a
 * rationale is due, it shows a confirmation dialog built from the caller's title, description and
 * listener; otherwise it raises the system permission prompt, unless the activity is finishing.
 */
package com.yahoo.mobile.client.android.fuji.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.widget.dialogs.GenericConfirmationDialogFragment;

public class FujiUtils {

    @TargetApi(Build.VERSION_CODES.M)
    public static void checkStoragePermission(FragmentActivity activity, String title, String description, String fragmentTag, int permissionRequestCode, GenericConfirmationDialogFragment.ConfirmationDialogActionListener listener) {
        // This branch never calls requestPermissions, so any follow-up request has to come through
        // the caller's listener.
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            GenericConfirmationDialogFragment dialogFragment =
                    GenericConfirmationDialogFragment.newInstance(title, description, listener);

            dialogFragment.show(activity.getSupportFragmentManager(), fragmentTag);
        } else if (!Util.isFinishing(activity)) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }
}
