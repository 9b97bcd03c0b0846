/*
 * Links a file read to its upload. When the read of the job's file completes, it wraps the
 * resulting JSON, which may be null, in an UploadRunnable and queues it on the job's actor with
 * runAsync.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.uda.yi13n.internal.Callback;

import org.json.JSONObject;

/**
 * Implementation of the FileContentReadCallback interface
 */
public final class FileReadCallback implements Callback.FileContentReadCallback {
    public final FileUploadJob fileUploadJob;

    public FileReadCallback(FileUploadJob fileUploadJob) {
        this.fileUploadJob = fileUploadJob;
    }

    @Override
    public final void onCompleted(int err , final JSONObject fileValue) {
        fileUploadJob.actor.runAsync(new UploadRunnable(this, fileValue));
    }
}
