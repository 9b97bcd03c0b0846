/*
 * Starts one upload of a stored event file. run asks the uploader's vNodeDataProvider to read
 * filePath as JSON and passes a FileReadCallback, which carries this job's uploader, actor and
 * retryCount into the upload step.
 */
package com.yahoo.uda.yi13n.impl;

/**
 * Responsible for running each of the upload jobs
 */
public final class FileUploadJob implements Runnable {
    public final Uploader uploader;
    public final String filePath;
    public final Uploader actor;
    public final int retryCount;

    public FileUploadJob(Uploader uploader, String filePath, Uploader actor, int retryCount) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.actor = actor;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        uploader.vNodeDataProvider.getJsonFromFile(filePath, new FileReadCallback(this));
    }
}
