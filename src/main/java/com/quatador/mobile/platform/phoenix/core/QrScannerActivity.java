/*
 * Scans QR codes with the back camera. onCreate builds a QR-only BarcodeDetector that feeds a
 * CameraSource, previewed on a SurfaceView, and setUpDetector attaches a BarcodeProcessor to
 * receive the detections. If camera permission is missing it is requested, and this class starts
 * the camera only once the grant arrives in onRequestPermissionsResult. Each resume shows or hides
 * an instruction panel according to a stored preference, and the panel's link switches to an info
 * screen. Problems with the detector, the camera or the permission end in an error dialog.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class QrScannerActivity extends BasePhoenixActivity {

    public SurfaceView cameraPreview;
    public BarcodeDetector barcodeDetector;
    public CameraSource cameraSource;
    public ConstraintLayout instructionLayout;

    public final static int FACING_BACK = CameraSource.CAMERA_FACING_BACK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is locked to portrait regardless of how the device is rotated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(com.quatador.mobile.platform.phoenix.qrcore.R.layout.activity_qr_scanner);
        instructionLayout = (ConstraintLayout) findViewById(com.quatador.mobile.platform.phoenix.qrcore.R.id.qr_scan_instruction_layout);
        TextView instructionLink = (TextView) findViewById(com.quatador.mobile.platform.phoenix.qrcore.R.id.qr_scan_instruction_link);
        cameraPreview = (SurfaceView) findViewById(com.quatador.mobile.platform.phoenix.qrcore.R.id.cameraView);
        ImageView closeScannerView = (ImageView) findViewById(com.quatador.mobile.platform.phoenix.qrcore.R.id.close_qr_scanner);
        closeScannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Places the preview surface in the media overlay layer, above other surface views in the
        // window.
        cameraPreview.setZOrderMediaOverlay(true);
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setFacing(FACING_BACK)
                .setRequestedFps(24.0f)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1920,1024)
                .build();

        // Surface lifecycle events go to a CameraSurfaceCallback that receives this activity.
        cameraPreview.getHolder().addCallback(new CameraSurfaceCallback(this));

        // Request code 123 ties the answer to onRequestPermissionsResult; the request is made only
        // when the permission is not already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);
            AnalyticsTracker.getInstance().logEvent("phnx_qr_camera_permission_shown", null);
        }

        instructionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = new Intent(QrScannerActivity.this, QRScanInfoActivity.class);
                startActivity(signInIntent);
                // The scanner closes after opening the info screen, so going back from that screen
                // does not return here.
                finish();
            }
        });

        setUpDetector();
    }

    /**
     * A non-operational detector only shows an error dialog; the processor is still attached and
     * the activity stays open.
     */
    public final void setUpDetector() {
        if (!barcodeDetector.isOperational()) {
            ErrorDialogHelper.showErrorDialog(this, getString(R.string.phoenix_qr_error_qr_not_supported_title), getString(R.string.phoenix_qr_error_qr_not_supported_message));
        }

        barcodeDetector.setProcessor(new BarcodeProcessor(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference defaults to true, so the instructions show until it is set to false.
        if (Utils.SharedPreferenceUtils.getBooleanFromPhoenixSharedPreference(this, "show_qr_instruction_flow", true)) {
            instructionLayout.setVisibility(View.VISIBLE);
            instructionLayout.requestLayout();
        } else {
            // INVISIBLE rather than GONE keeps the panel's space in the layout.
            instructionLayout.setVisibility(View.INVISIBLE);
            instructionLayout.requestLayout();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 123) {
            // The branch is chosen from the current permission state rather than from
            // grantResults, so the result arrays are never read.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Starts the camera on the preview's surface holder; an IOException logs an
                    // event and shows the not-supported error.
                    cameraSource.start(cameraPreview.getHolder());
                } catch (IOException ie) {
                    AnalyticsTracker.getInstance().logEvent("phnx_qr_camera_permission_denied", null);
                    ErrorDialogHelper.showErrorDialog(this, getString(R.string.phoenix_qr_error_qr_not_supported_title), getString(R.string.phoenix_qr_error_qr_not_supported_message));
                }
                // Attaches a new BarcodeProcessor again after the camera start attempt, whether or
                // not that attempt succeeded.
                setUpDetector();
            } else {
                // A denial sets RESULT_OK with an empty intent, logs the denial and shows the
                // camera-disabled dialog, without finishing the activity.
                setResult(Activity.RESULT_OK, new Intent());
                AnalyticsLogger.getInstance().logEvent("phnx_qr_camera_permission_denied", null);
                ErrorDialogHelper.showErrorDialog(this, getString(R.string.phoenix_qr_error_camera_disabled_permission_title), getString(R.string.phoenix_qr_error_camera_disabled_permission_message));
            }
        }
    }
}
