/*
 * Gets the detector's barcode results while the scanner activity runs, and closes that activity
 * with the first value it reads.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Ends the scanner with the first QR code read: its text goes back to the caller under "barcode".
 */
public final class BarcodeProcessor implements Detector.Processor<Barcode> {
    private final QrScannerActivity activity;

    public BarcodeProcessor(QrScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void release() {
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> barcodes = detections.getDetectedItems();
        // Empty frames are skipped, and frames that arrive after finish() do not set the result
        // again.
        if (barcodes.size() == 0 || activity.isFinishing()) {
            return;
        }
        Intent result = new Intent();
        // When one frame holds several codes, valueAt(0) takes the one with the lowest key in the
        // SparseArray.
        result.putExtra("barcode", barcodes.valueAt(0).rawValue);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
