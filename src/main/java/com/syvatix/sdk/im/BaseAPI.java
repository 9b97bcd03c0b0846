/*
 * Gives IM API classes avatar upload and delete through the per-user storage manager, in two
 * styles. The Observable methods build a list of storage actions, run it and map the first storage
 * result to a Pair of a success flag and a one-item list of LTFileTransferResult. The listener
 * overloads build the same actions, subscribe at once and pass that Pair to onResult. Both styles
 * fetch the storage manager through getUserID, so imManager must be assigned before any of them is
 * called.
 */
package com.syvatix.sdk.im;

import android.net.Uri;
import android.util.Pair;

import com.google.gson.Gson;
import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.im.message.LTFileTransferResult;
import com.syvatix.sdk.im.message.LTFileType;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.storage.LTStorageAction;
import com.syvatix.sdk.storage.LTStorageManager;
import com.syvatix.sdk.storage.LTStorageResult;
import com.syvatix.sdk.utils.ExtUtil;
import com.syvatix.sdk.utils.extensions.StringsKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class BaseAPI {
    private static final String TAG = "BaseAPI";

    /**
     * Left null here; getUserID dereferences it, and checkIMManger reports an error while it is
     * still null.
     */
    protected LTIMManager imManager = null;

    /**
     * observeOn moves only the downstream side: later operators and the subscriber's callbacks run
     * on a new thread, while the source still runs on the subscribing thread.
     */
    public <T> Observable<T> createWriteObservable(@androidx.annotation.NonNull Observable<T> observableTask) {
        return observableTask.observeOn(Schedulers.newThread());
    }

    public String getUserID() {
        return imManager.getImUser().getUserID();
    }

    /**
     * Each subscription runs emitIMManager afresh, so it sees imManager as it is at subscribe
     * time, not when the Observable was built.
     */
    public Observable<LTIMManager> checkIMManger() {
        return createWriteObservable(Observable.create(emitter -> {
            this.emitIMManager(emitter);
        }));
    }

    /**
     * If the subscriber has already disposed, the non-null branch emits neither the manager nor
     * completion.
     */
    private void emitIMManager(ObservableEmitter<LTIMManager> emitter) throws Exception {
        if (this.imManager == null) {
            emitter.onError(new Throwable("LTIMManager is null"));
        } else {
            if (!emitter.isDisposed()) {
                emitter.onNext(this.imManager);
                emitter.onComplete();
            }
        }
    }

    /**
     * A non-null uri uploads that local file as the avatar, and a null uri deletes the remote
     * avatar stored as id plus .jpg. Either way exactly one action is queued, unless the file is
     * missing.
     */
    public Observable<Pair> sendAvatarFile(@NonNull String id, Uri uri) {
        LTStorageManager storageManager = (LTStorageManager) LTSDK.INSTANCE.getStorageManager(this.getUserID());
        List<LTStorageAction> storageActionList = new ArrayList<>();
        if (uri != null) {
            File file = new File(uri.getPath());
            // When the file does not exist an error is emitted and no action is executed.
            if (!file.exists()) {
                return Observable.error(new LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, 6, "File not found"));
            }
            if (file.exists()) {
                // The remote name keeps the local extension but uses the id as base name; for id
                // "u7" and local "IMG_1.png", if ExtUtil.getExtension yields "png" the name is
                // "u7.png". The content type comes from this new name.
                String fileName = id + "." + ExtUtil.getExtension(file.getName());
                LTStorageAction actionList = LTStorageAction.createUploadFileAction(LTFileInfo.builder()
                        .fileSize(file.length())
                        .fileContentType(ExtUtil.getMimeType(fileName))
                        .remoteFilePath("/Juiker/Channel/Profile/" + id)
                        .filename(fileName)
                        .updateTime(System.currentTimeMillis()).build(), file, 30);
                storageActionList.add(actionList);
            }
        } else {
            // With no uri to take an extension from, the delete targets id + ".jpg", e.g.
            // "u7.jpg", in the same per-id remote folder the upload uses.
            String fileName = id + ".jpg";
            LTStorageAction actionList = LTStorageAction.createDeleteFileAction(LTFileInfo.builder()
                    .remoteFilePath("/Juiker/Channel/Profile/" + id)
                    .filename(fileName)
                    .fileContentType(ExtUtil.getMimeType(fileName)).build(), 30);
            storageActionList.add(actionList);
        }
        return executeProfileStorage(storageManager, storageActionList);
    }

    /**
     * Static, so it needs no imManager; the success test lives in toTransferResultPair.
     */
    public static Observable<Pair> executeProfileStorage(@NonNull LTStorageManager storageManager, List<LTStorageAction> actionList) {
        return storageManager.execute(actionList).map(BaseAPI::toTransferResultPair);
    }

    /**
     * Only the first result is read, since each caller here queues a single action. Gson writes it
     * to JSON and parses it back as LTFileTransferResult, copying fields with matching names.
     * UPLOAD_DONE or DELETE_DONE gives (true, list), and any other status gives (false, list) with
     * the same details.
     */
    private static Pair toTransferResultPair(List<? extends LTStorageResult> storageResults) throws Exception {
        List<LTFileTransferResult> transferResultList = new ArrayList<>();
        LTStorageResult result = storageResults.get(0);
        LTFileTransferResult transferResult = new Gson().fromJson(new Gson().toJson(result), LTFileTransferResult.class);
        transferResult.setFileType(LTFileType.TYPE_FILE);
        transferResultList.add(transferResult);
        LTStorageManager.StorageStatus status = result.getStatus();
        LTStorageManager.StorageStatus statusCheck = LTStorageManager.StorageStatus.UPLOAD_DONE;
        if ((status == statusCheck) || (result.getStatus() == LTStorageManager.StorageStatus.DELETE_DONE)) {
            return new Pair<>(true, transferResultList);
        } else {
            return new Pair<>(false, transferResultList);
        }
    }

    /**
     * Validation failures come back as an error Observable before any storage manager is fetched.
     */
    public Observable<Pair> deleteAvatarFile(@NonNull String id, @NonNull LTFileInfo fileInfo) {
        if (StringsKt.isNullOrEmpty(fileInfo.getFilename())) {
            return Observable.error(new LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, 6, "FileInfo is empty"));
        }
        // This is a plain substring test: for id "42", "42.jpg" and "142.png" both pass, while
        // "7.jpg" fails.
        if (!fileInfo.getFilename().contains(id)) {
            return Observable.error(new LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, 6, "FileInfo not match"));
        }

        List<LTStorageAction> storageActionList = new ArrayList<>();
        LTStorageManager storageManager = (LTStorageManager) LTSDK.INSTANCE.getStorageManager(this.getUserID());
        // The caller's fileInfo is used as given, so its remote path and name decide what is
        // deleted.
        LTStorageAction actionList = LTStorageAction.createDeleteFileAction(fileInfo, 30);
        storageActionList.add(actionList);
        return BaseAPI.executeProfileStorage(storageManager, storageActionList);
    }

    //listener
    public void sendAvatarFile(@NonNull String id, Uri uri, LTCallbackResultListener<Pair> resultListener) {
        LTStorageManager storageManager = (LTStorageManager) LTSDK.INSTANCE.getStorageManager(this.getUserID());
        List<LTStorageAction> storageActionList = new ArrayList<>();
        // Unlike the Observable overload, a missing file raises no error: no action is added, and
        // an empty list still goes to executeProfileStorage.
        if (uri != null) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                String fileName = id + "." + ExtUtil.getExtension(file.getName());
                LTStorageAction actionList = LTStorageAction.createUploadFileAction(LTFileInfo.builder()
                        .fileSize(file.length())
                        .fileContentType(ExtUtil.getMimeType(fileName))
                        .remoteFilePath("/Juiker/Channel/Profile/" + id)
                        .filename(fileName)
                        .updateTime(System.currentTimeMillis()).build(), file, 30);
                storageActionList.add(actionList);
            }
        } else {
            String fileName = id + ".jpg";
            LTStorageAction actionList = LTStorageAction.createDeleteFileAction(LTFileInfo.builder()
                    .remoteFilePath("/Juiker/Channel/Profile/" + id)
                    .filename(fileName)
                    .fileContentType(ExtUtil.getMimeType(fileName)).build(), 30);
            storageActionList.add(actionList);
        }
        executeProfileStorage(storageManager, storageActionList, resultListener);
    }

    /**
     * Subscribes at once with no consumer, so the outcome reaches the caller only through the
     * listener calls made inside the mapping step.
     */
    public void executeProfileStorage(@NonNull LTStorageManager storageManager,
                                             List<LTStorageAction> actionList,
                                             LTCallbackResultListener<Pair> resultListener) {
        storageManager.execute(actionList).map(transferResultMapper(resultListener)).subscribe();
    }

    /**
     * Wraps the listener in an RxJava Function, so map can pass each emitted result list to
     * notifyTransferResultPair along with it.
     */
    private static Function<List<? extends LTStorageResult>, Pair> transferResultMapper(LTCallbackResultListener<Pair> resultListener) {
        return storageResults -> {
            return notifyTransferResultPair(resultListener, storageResults);
        };
    }

    /**
     * Same mapping and success test as toTransferResultPair, but it also sends an equal Pair to
     * onResult, on whatever thread the storage Observable emits.
     */
    private static Pair notifyTransferResultPair(LTCallbackResultListener<Pair> resultListener, List<? extends LTStorageResult> storageResults) throws Exception {
        List<LTFileTransferResult> transferResultList = new ArrayList<>();
        LTStorageResult result = storageResults.get(0);
        LTFileTransferResult transferResult = new Gson().fromJson(new Gson().toJson(result), LTFileTransferResult.class);
        transferResult.setFileType(LTFileType.TYPE_FILE);
        transferResultList.add(transferResult);
        LTStorageManager.StorageStatus status = result.getStatus();
        LTStorageManager.StorageStatus statusCheck = LTStorageManager.StorageStatus.UPLOAD_DONE;
        if ((status == statusCheck) || (result.getStatus() == LTStorageManager.StorageStatus.DELETE_DONE)) {
            resultListener.onResult(new Pair<>(true, transferResultList));
            return new Pair<>(true, transferResultList);
        } else {
            resultListener.onResult(new Pair<>(false, transferResultList));
            return new Pair<>(false, transferResultList);
        }
    }

    public void deleteAvatarFile(@NonNull String id, @NonNull LTFileInfo fileInfo, LTCallbackResultListener<Pair> resultListener) {
        // Validation failures go to onError synchronously, before any storage manager is looked
        // up; the delete's own outcome arrives later through onResult.
        if (StringsKt.isNullOrEmpty(fileInfo.getFilename())) {
             resultListener.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, 6, "FileInfo is empty"));
             return;
        }
        // Same substring match as the Observable overload.
        if (!fileInfo.getFilename().contains(id)) {
             resultListener.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, 6, "FileInfo not match"));
             return;
        }

        List<LTStorageAction> storageActionList = new ArrayList<>();
        LTStorageManager storageManager = (LTStorageManager) LTSDK.INSTANCE.getStorageManager(this.getUserID());
        LTStorageAction actionList = LTStorageAction.createDeleteFileAction(fileInfo, 30);
        storageActionList.add(actionList);
        executeProfileStorage(storageManager, storageActionList, resultListener);
    }
}
