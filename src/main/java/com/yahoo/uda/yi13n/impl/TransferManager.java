/*
 * Keeps an in-memory map from each pending upload file name to its state, and moves each file
 * through the states Waiting, InProgress, Done, Remove and Error. forceRefresh must run first: it
 * builds the map from files already on disk, sets the comparator and starts a pass of
 * processFiles. New files reported by the VNodeDataProvider and results reported by the Uploader
 * arrive in onReceived. onReceived updates states on the actor queue and re-runs processFiles
 * after a new file or a successful upload. Each pass hands Waiting files to observers while slots
 * and the network allow, deletes finished files, and trims Waiting files when the count exceeds
 * the configured maximum.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.com.yahoo.uda.yi13n.util.Constants;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.FileToBeUploadedData;
import com.yahoo.uda.yi13n.internal.FileUploadStatusData;
import com.yahoo.uda.yi13n.internal.Observer;
import com.yahoo.uda.yi13n.internal.ReachabilityData;
import com.yahoo.uda.yi13n.internal.Utils;
import com.yahoo.uda.yi13n.internal.VNodeData;
import com.yahoo.uda.yi13n.internal.YI13NFileState;

import java.util.Comparator;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Properties;
import java.util.Set;

public class TransferManager extends ProviderBase implements Observer.OnDataChangeObserver {
    public static final String TAG = TransferManager.class.getSimpleName();

    protected static final int DEFAULT_MAX_FILE_COUNT = 1500;
    /**
     * Null until the first forceRefresh; before then onReceived and processFiles hit an exception
     * that their catch blocks only log.
     */
    protected HashMap<String, YI13NFileState> mFileUploadStatusDictionary;
    /**
     * Comes from the YI13NConfigOptionMaxFileCount property. A missing, unparsable or non-positive
     * value falls back to 1500.
     */
    protected int mMaxFileCount;
    /**
     * Number of files found on disk by the first forceRefresh, reported to its callback.
     */
    protected int mNumOfLegacyFiles;
    protected Comparator mComparator;

    protected VNodeDataProvider mVNodeDataProvider;
    /**
     * At most this many files are handed out at once. processFiles raises the in-flight count and
     * each Uploader result lowers it.
     */
    protected int mMaxUploadCount = 10;
    protected int mCurrentUploadCount = 0;
    protected ReachabilityDataProvider mReachabilityDataProvider;
    /**
     * Refreshed at most once per processFiles pass, and only when an upload slot is free.
     */
    protected ReachabilityData mReachabilityData;
    public boolean syncedFromDisk = false;
        
    public TransferManager(String name,
                QueueBase queue,
                Properties properties,
                Context context,
                VNodeDataProvider vNodeDataProvider,
                ReachabilityDataProvider reachabilityDataProvider) {
        super(name, queue, properties, context);
        mVNodeDataProvider = vNodeDataProvider;
        mReachabilityDataProvider = reachabilityDataProvider;
        
        try {
            if(properties.containsKey("YI13NConfigOptionMaxFileCount"))
                mMaxFileCount = Integer.parseInt(mProperties.get("YI13NConfigOptionMaxFileCount").toString());
        } catch (Exception e) {
            Logger.e(TAG, "Max file count value not passed in correctly");
        }
        
        if (mMaxFileCount <= 0) {
            mMaxFileCount = DEFAULT_MAX_FILE_COUNT;
        }
        
    }

    /**
     * Tries to delete the file on disk. Success drops the entry from the map and failure bumps the
     * counter. Once three attempts have failed, the file is left in the map in Error state
     * instead.
     */
    public final void removeFileWithRetry(YI13NFileState currentFile) {
        if(currentFile.getRemoveRetryCounter() < 3) {
            if (mVNodeDataProvider.removeFile(currentFile.getFileName()))
                mFileUploadStatusDictionary.remove(currentFile.getFileName());
            else
                currentFile.increaseRemoveCounter();
        } else { //Retry times >= 3, mark it as err state
            currentFile.setState(YI13NFileState.State.Error);
        }
    }

    /**
     * Calls each observer directly rather than through notifyObservers, passing the file name and
     * its upload retry count. It runs inside processFiles, on this actor.
     */
    public void fireUpload(String fileToProcess) {
        Logger.d(TAG, "File will be uploaded" + fileToProcess);
        YI13NFileState currentFile = mFileUploadStatusDictionary.get(fileToProcess);
        FileToBeUploadedData miniData = new FileToBeUploadedData(fileToProcess, currentFile.getUploadRetryCounter());
        for (Observer.OnDataChangeObserver observer : mObservers) {
            observer.onReceived(this, miniData);
        }
    }

    /**
     * Handles two kinds of caller: Uploader results, which settle an in-flight file, and
     * VNodeDataProvider reports of newly written files. Any exception, including one from a
     * missing map entry, is logged and dropped.
     */
    @Override
    public void onReceived(final ProviderBase caller, final DataCapsuleBase data) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    if (caller instanceof Uploader) {
                        Logger.d(TAG, "Received notification from uploader");
                        FileUploadStatusData statusData = (FileUploadStatusData)data;
                        YI13NFileState currentFile = mFileUploadStatusDictionary.get(statusData.mFileName);

                        // Success frees the upload slot and starts another pass at once, so the
                        // Done file is deleted and the next Waiting file can be sent.
                        if (statusData.mStatusCode == 200) {
                            currentFile.setState(YI13NFileState.State.Done);
                            mCurrentUploadCount--;
                            processFiles();

                            return;
                        }

                        // With a counter of 0 to 5, a failure puts the file back to Waiting and
                        // increments the counter. A failure seen at 6 sets Error and logs an
                        // internal event.
                        if (currentFile.getUploadRetryCounter() < 6) {
                            currentFile.setState(YI13NFileState.State.Waiting);
                            currentFile.increaseUploadCounter();
                        } else {
                            //Mark the err message
                            currentFile.setState(YI13NFileState.State.Error);
                            //Here we tried 6 times, all of the tasks were abandoned
                            PageParams internalLogParams = new PageParams();
                            internalLogParams.addPair("fileName", Utils.isEmpty(currentFile.getFileName()) ? "" : currentFile.getFileName());

                            final YI13NImpl i13n = YI13NImpl.getInstance();
                            i13n.logInternal("6 times of uploading all failed", internalLogParams);
                        }

                        // Status -1 adds an age check. The creation time is parsed from the digits
                        // before ".YI13N" (the name "1000.YI13N" gives 1000), and a file more than
                        // two days old is marked Remove, overriding the Waiting or Error set
                        // above. If parsing fails the time stays at now, so the file does not
                        // count as old.
                        if (statusData.mStatusCode == -1)  {
                            long yi13nFileCreateTime = System.currentTimeMillis();

                            try {
                                yi13nFileCreateTime = Long.parseLong(currentFile.getFileName().substring(0, currentFile.getFileName().indexOf(".YI13N")));
                            } catch (Exception e) {
                                // do nothing
                            }

                            if (System.currentTimeMillis() - yi13nFileCreateTime > (2 * Constants.ONE_DAY_MILLISECONDS)) {
                                currentFile.setState(YI13NFileState.State.Remove);
                                PageParams internalLogParams = new PageParams();
                                internalLogParams.addPair("fileName", Utils.isEmpty(currentFile.getFileName()) ? "" : currentFile.getFileName());

                                final YI13NImpl i13n = YI13NImpl.getInstance();
                                i13n.logInternal("old and bad", internalLogParams);
                            }
                        }

                        // The slot is released on every failure, but no new pass starts here; the
                        // file waits for the next processFiles trigger.
                        mCurrentUploadCount--;
                    } else if (caller instanceof VNodeDataProvider) {
                        Logger.d(TAG, "Received notification from vnode data provider");
                        VNodeData vNodeDataObj = (VNodeData)data;
                        String fileName = vNodeDataObj.mFileName;
                        // Only names ending in .YI13N are tracked. A new entry starts Waiting with
                        // zero counters and replaces any entry of the same name. A pass runs even
                        // when nothing was added.
                        if (fileName.endsWith(".YI13N")) {
                            mFileUploadStatusDictionary.put(fileName, new YI13NFileState(fileName, "TEST!!!!!", YI13NFileState.State.Waiting, 0, 0));
                            Logger.d(TAG, "File has been added to the dictionary with waiting state : " + vNodeDataObj.mFileName);
                        }
                        processFiles();
                    } else {
                        Logger.e(TAG, "Unknown notification received");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception happened when handling callback", e);
                }
            }
        });
    }

    /**
     * Walks every tracked file once, in the comparator's order, acting on its state. Because the
     * walk polls a queue built from the keys, removeFileWithRetry can drop entries from the map
     * without disturbing the iteration.
     */
    public void processFiles() {
        try {
            Logger.d(TAG, "Process files has been called");

            if (mFileUploadStatusDictionary.isEmpty()) {
                return;
            }

            Set<String> fileSet = mFileUploadStatusDictionary.keySet();
            String fileToProcess = null;
            YI13NFileState currentFile = null;

            //Guarantee order by adding to a priority queue, key is file name
            PriorityQueue priorityQueue = new PriorityQueue(mFileUploadStatusDictionary.size(),mComparator);
            for (String fileName: fileSet) {
                priorityQueue.offer(fileName);
            }

            // Number of Waiting files that may be deleted this pass: the excess over mMaxFileCount
            // plus a quarter of that maximum. With a maximum of 1500 and 1700 files this is 200 +
            // 375 = 575. Zero or less means no deletion.
            int potentialFileDeleteNum = mFileUploadStatusDictionary.size() - mMaxFileCount;
            if (potentialFileDeleteNum > 0) {
                potentialFileDeleteNum += mMaxFileCount / 4;
            }

            if (potentialFileDeleteNum > 0) {
                Logger.d(TAG, "GOING TO DELETE FILES. POTENTIAL NUM :" + potentialFileDeleteNum);
            }
            boolean reachabilityDataRefreshed = false;
            while(!priorityQueue.isEmpty()) {
                fileToProcess = (String)priorityQueue.poll();
                currentFile = mFileUploadStatusDictionary.get(fileToProcess);

                Logger.d(TAG, "In the Loop file :" + currentFile.getFileName() + currentFile.getState());

                switch (currentFile.getState()) {
                    case Waiting:
                        // A Waiting file is sent only when a slot is free and the network is
                        // reachable. The break then leaves the switch, so a file that just started
                        // uploading is not deleted. Each start also lowers the deletion allowance.
                        if (mCurrentUploadCount < mMaxUploadCount) {
                            if (reachabilityDataRefreshed == false) {
                                mReachabilityDataProvider.forceRefreshSync();
	                            mReachabilityData = (ReachabilityData)mReachabilityDataProvider.getData();
	                            reachabilityDataRefreshed = true;
                            }

                            if (mReachabilityData.mIsNetworkReachable) {
	                            fireUpload(fileToProcess);
	                            mCurrentUploadCount++;
	                            currentFile.setState(YI13NFileState.State.InProgress);
	                            potentialFileDeleteNum--;
	                            break;
                            } else {
                                //We don't have connection, skip this upload
                                Logger.d(TAG, "No connection at this time, we would just skip the upload");
                            }
                        }

                        //Upload too many files, disk full issue, delete a portion of the files if that's the case
                        if (potentialFileDeleteNum > 0) {
                            // Reached when the file could not be sent (no free slot or no network)
                            // and the deletion allowance is still positive.
                            currentFile.setState(YI13NFileState.State.Remove);
                            Logger.d(TAG, "DISK FULL. Need to delete file " + currentFile.getFileName());
                            removeFileWithRetry(currentFile);
                            potentialFileDeleteNum--;

                            PageParams internalLogParams = new PageParams();
                            internalLogParams.addPair("fileName", currentFile.getFileName());
                            final YI13NImpl i13n = YI13NImpl.getInstance();
                            i13n.logInternal("DISK FULL. Need to delete file", internalLogParams);
                        }
                        break;

                    // Done falls through into Remove, so finished files are marked and deleted in
                    // the same pass.
                    case Done:
                        currentFile.setState(YI13NFileState.State.Remove);
                    case Remove:
                        removeFileWithRetry(currentFile);
                        break;

                    // Error files stay in the map and are only logged, on every pass.
                    case Error:
                        Logger.e(TAG, "Encountered a file with error state : " + currentFile.getFileName());
                        PageParams internalLogParams = new PageParams();
                        internalLogParams.addPair("fileName", currentFile.getFileName());
                        break;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG,"Process files encountered some issues", e);
        }
    }

    /**
     * Overloads ProviderBase.forceRefresh with a different callback type. The first call builds
     * the map from the files listed on disk, all Waiting with zero counters, and records their
     * count; later calls skip that step. Each call reports 0 and the legacy count, then runs a
     * pass.
     */
    public void forceRefresh(final Callback.TMForceRefreshCallback refreshCallback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (!syncedFromDisk) {
                    mFileUploadStatusDictionary = new HashMap<String, YI13NFileState>();
                    mComparator = new LogFileNameComparator();
                    Logger.d(TAG, "Syncing from disk to in-memory dictionary");
                    for (String legacyFile : mVNodeDataProvider.lsLoggingFiles()) {
                        mFileUploadStatusDictionary.put(legacyFile, new YI13NFileState(legacyFile,"TEST!!!!!", YI13NFileState.State.Waiting, 0, 0));
                        Logger.d(TAG, "File added to the dictionary " + legacyFile);
                    }
                    mNumOfLegacyFiles = mFileUploadStatusDictionary.size();
                    syncedFromDisk = true;
                }

                if (refreshCallback != null) {
                    refreshCallback.onCompleted(0, mNumOfLegacyFiles);
                }

                processFiles();
            }
        });
    }

    /**
     * Takes effect on the next processFiles pass, which compares the in-flight count against it.
     */
    public void setMaxUploadCount(int count) {
        mMaxUploadCount = count;
    }
}
