/*
 * Starts the scanner's camera source on the preview surface once that surface exists, and stops it
 * when the surface goes away; the activity owns the camera source and this callback only drives it
 * through the surface's lifetime.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.IOException;

/**
 * Runs the scanner's camera while its preview surface exists. Without the camera permission the
 * camera is started later, from the permission result.
 */
public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    private final QrScannerActivity activity;

    public CameraSurfaceCallback(QrScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            activity.cameraSource.start(holder);
        } catch (IOException e) {
            // A start failure on an existing surface is shown to the user as the QR-not-supported
            // error dialog instead of being thrown.
            ErrorDialogHelper.showErrorDialog(activity, activity.getString(R.string.phoenix_qr_error_qr_not_supported_title),
                    activity.getString(R.string.phoenix_qr_error_qr_not_supported_message));
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Stop is called on every surface loss, even when the permission check above returned
        // without starting the camera.
        activity.cameraSource.stop();
    }
}
