/*
 * Runs batches of storage actions against a remote file service as RxJava streams. Each batch is
 * registered in a map by action id, then waits for one of five process slots. It then fetches
 * links for its actions and uploads, downloads or deletes files through those links, or just
 * returns the links. The first action's type picks both the link API URL and the operation, so a
 * batch is expected to hold one type. Progress and final states are written into shared
 * LTStorageResult objects and re-emitted as the whole result list after each change. Registry
 * entries must stay until the batch ends, because later steps look up file and content type by id.
 */
package com.syvatix.sdk.storage;

import static com.syvatix.sdk.utils.extensions.StringsKt.isNullOrEmpty;

import android.content.Context;
import android.net.NetworkInfo;

import com.syvatix.sdk.http.DownloadFileHttpClientHelper;
import com.syvatix.sdk.http.FileHttpClientHelper;
import com.syvatix.sdk.http.StorageHttpClientHelper;
import com.syvatix.sdk.http.UploadFileHttpClientHelper;
import com.syvatix.sdk.http.manager.AccessTokenManager;
import com.syvatix.sdk.http.request.StorageLinkData;
import com.syvatix.sdk.http.response.StorageLinkResponse;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.manager.AbstractManager;
import com.syvatix.sdk.manager.ManagerListener;
import com.syvatix.sdk.user.UserEntity;
import com.syvatix.sdk.utils.LTFileDirUtils;
import com.syvatix.sdk.utils.LTLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.NonNull;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The user passed in supplies the user id for the link service, the account source that decides
 * how a token is obtained, and the default storage domain.
 */
public class LTStorageManager extends AbstractManager {

    private static final String TAG = "LTStorageManager";

    private Context context;

    private static final int MAX_PROCESS_COUNT = 5;
    private UserEntity user;
    private AccessTokenManager accessTokenManager;
    private StorageHttpClientHelper storageHttpClientHelper;
    private FileHttpClientHelper deleteFileHttpClientHelper;
    private DownloadFileHttpClientHelper downloadFileHttpClientHelper;
    private UploadFileHttpClientHelper uploadFileHttpClientHelper;
    private String storageID;
    /**
     * Cached owner domain, filled lazily from the user by getStorageDomain.
     */
    private String storageDomain;
    /**
     * Number of batches currently holding a slot. It is raised in checkProcess and lowered in
     * execute when doAction completes or errors.
     */
    private AtomicInteger processCount = new AtomicInteger(0);
    /**
     * Read here for its size in checkProcess's log line; getStorageActionQueue recreates it if
     * null.
     */
    private Queue<List<LTStorageAction>> queue = new LinkedList<>();
    /**
     * Registered actions keyed by action id; addAction and removeAction synchronize on the map
     * itself. Ids returned by the link service are used to look actions up here, so they must
     * match registered ids.
     */
    private HashMap<String, LTStorageAction> storageActionHashMap = new HashMap<>();
    ExecutorService pool;


    /**
     * Of these, the code here sets the link, loading and done states, plus DOWNLOAD_FAIL when a
     * download has no target file.
     */
    public enum StorageStatus {
        GET_LINK_DONE, DOWNLOAD_LOADING, DOWNLOAD_DONE, UPLOAD_LOADING, UPLOAD_DONE, DELETE_DONE,
        GET_LINK_FAIL, DOWNLOAD_FAIL, UPLOAD_FAIL, DELETE_FAIL
    }

    public interface IStorageLinkListener {
        void onCanceled();

        void onFailed(Throwable throwable);

        void onSuccess(String link);
    }

    public interface IStorageActionListener {
        void onCanceled();

        void onFailed(int errorCode);

        /**
         * Receives bytes transferred so far and the total length, the same pair the progress
         * callbacks below record.
         */
        void onProgress(long loadingBytes, long totalLength);

        void onSuccess();
    }

    public LTStorageManager(@NonNull final Context context, @NonNull final UserEntity user) {
        this.context = context;
        this.user = user;
    }

    @Override
    public void updateUser(UserEntity user) {
        this.user = user;
        updateStorageHttpClientHelper();
        updateStorageDomain();
    }

    @Override
    public void terminate() {

    }

    @Override
    public void parseNotifyMessage(String type, final String content) {

    }

    @Override
    public void setManagerListener(ManagerListener managerListener) {

    }

    @Override
    public void networkChange(NetworkInfo.State state) {

    }

    @Override
    public void login() {

    }

    public LTStorageResult getStorageResult(String id) {
        return null;
    }

    @Override
    public boolean isSupportType(int resType) {
        return false;
    }

    private String getStorageDomain() {
        // Fills the cache from the user when empty, so a missing owner domain defaults to the
        // current user's storage domain.
        if (isNullOrEmpty(storageDomain))
            storageDomain = user.getStorageDomain();
        return storageDomain;
    }

    private void updateStorageDomain() {
        // Refreshes only a non-empty cache; an empty one is left for getStorageDomain to fill
        // lazily.
        if (!isNullOrEmpty(storageDomain))
            storageDomain = user.getStorageDomain();
    }

    private FileHttpClientHelper getDeleteFileHttpClientHelper() {
        if (deleteFileHttpClientHelper == null)
            deleteFileHttpClientHelper = new FileHttpClientHelper();
        return deleteFileHttpClientHelper;
    }

    private DownloadFileHttpClientHelper getDownloadFileHttpClientHelper() {
        if (downloadFileHttpClientHelper == null)
            downloadFileHttpClientHelper = new DownloadFileHttpClientHelper();
        return downloadFileHttpClientHelper;
    }

    private UploadFileHttpClientHelper getUploadFileHttpClientHelper() {
        if (uploadFileHttpClientHelper == null)
            uploadFileHttpClientHelper = new UploadFileHttpClientHelper();
        return uploadFileHttpClientHelper;
    }

    private StorageHttpClientHelper getStorageHttpClientHelper() {
        // Built with the user id current at creation; updateStorageHttpClientHelper swaps in a new
        // one after a user change.
        if (storageHttpClientHelper == null)
            storageHttpClientHelper = new StorageHttpClientHelper(user.getUserID());
        return storageHttpClientHelper;
    }

    private void updateStorageHttpClientHelper() {
        if (storageHttpClientHelper != null)
            storageHttpClientHelper = new StorageHttpClientHelper(user.getUserID());

    }

    private Queue<List<LTStorageAction>> getStorageActionQueue() {
        if (queue == null)
            queue = new LinkedList<>();
        return queue;
    }

    private HashMap<String, LTStorageAction> getStorageActionHashMap() {
        return storageActionHashMap;
    }

    /**
     * Registers the actions, waits for a free process slot and then runs them.
     */
    public Observable<List<LTStorageResult>> execute(List<LTStorageAction> actions) {
        // addAction emits a new list holding the same action objects, and later steps replace its
        // elements with set. The slot taken in checkProcess is released in doOnComplete or
        // doOnError, where the registry entries are dropped too; both hooks use the first action
        // only for logging.
        return addAction(actions)
                .flatMapObservable(storageActions -> checkProcess(storageActions))
                .flatMap(storageActions -> doAction(storageActions)
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                LTStorageAction action = actions.get(0);
                                processCount.decrementAndGet();
                                LTLog.i(TAG, "doAction=" + action.getActionType() + " doOnComplete, processCount= "
                                        + processCount.get());
                                // removeAction returns a lazy Single, so this subscribe is what
                                // actually drops the entries.
                                removeAction(storageActions).subscribe();
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LTStorageAction action = actions.get(0);
                                LTLog.i(TAG, "doAction=" + action.getActionType() + " doOnError, processCount= "
                                        + processCount.get());
                                processCount.decrementAndGet();
                                removeAction(storageActions).subscribe();
                            }
                        }));
    }

    private Observable<List<LTStorageAction>> checkProcess(List<LTStorageAction> actions) {
        return Observable
                .create((ObservableEmitter<List<LTStorageAction>> emitter) -> {
                    LTLog.i(TAG, "checkProcess");
                    // The count is checked and raised in one atomic step, so up to MAX_PROCESS_COUNT
                    // (5) batches run at once. When every slot is busy, the error below triggers
                    // retryWhen, and the check runs again 500 ms later. This repeats with no upper
                    // limit until a slot is free.
                    int current = processCount.get();
                    // compareAndSet fails if another thread changed the count between get and this
                    // call, which also takes the error branch and a retry.
                    if (current < MAX_PROCESS_COUNT && processCount.compareAndSet(current, current + 1)) {
                        // Example: a count of -1 becomes 0 after the increment and is reset to 1,
                        // so a running batch counts as at least one.
                        if (processCount.get() <= 0)
                            processCount.set(1);

                        LTLog.d(TAG,
                            String.format("checkProcess processCount = %d, queue = %d",
                                processCount.get(), getStorageActionQueue().size()));

                        emitter.onNext(actions);
                        emitter.onComplete();
                    } else {
                        LTLog.d(TAG,
                            String.format("No Process"));
                        // The error is consumed by retryWhen and never reaches execute's
                        // doOnError, so no slot is released for a batch that never took one.
                        emitter.onError(
                            new Throwable("All process are doing, waiting release"));
                    }
                })
                .retryWhen(LTStorageManager::delayProcess);
    }


    /**
     * Drops each action's id from the registry and emits the same actions; nothing runs until
     * subscribed.
     */
    private Single<List<LTStorageAction>> removeAction(List<LTStorageAction> actions) {
        return Observable
            .fromIterable(actions)
            .map(action -> removeAction(action))
            .toList();
    }

    /**
     * Registers each action by id and collects them into a new list. A duplicate id replaces the
     * earlier entry, and finishing either batch removes the shared key.
     */
    private Single<List<LTStorageAction>> addAction(List<LTStorageAction> actions) {
        return Observable
                .fromIterable(actions)
                .map(action -> addAction(action))
                .toList();


    }

    private LTStorageAction addAction(LTStorageAction action) {
        synchronized (storageActionHashMap) {
            getStorageActionHashMap().put(action.getId(), action);
        }
        return action;
    }

    private LTStorageAction removeAction(LTStorageAction action) {
        synchronized (storageActionHashMap) {
            getStorageActionHashMap().remove(action.getId());
        }
        return action;
    }

    private Observable<List<LTStorageResult>> getStorageLink(List<LTStorageAction> actions) {
        // The URL comes from the first action's type and all actions go in one request. The token
        // is fetched first, so a token error ends the stream before any link request.
        String url = LTStorageSetting.getApiUrl(actions.get(0).getActionType());

        LTLog.d(TAG, "getStorageLink ++ " + actions);

        return getToken()
                .map(token -> {
                    StorageLinkData storageLinkData = toStorageLinkData(actions, token);

                    return storageLinkData;
                })
                .flatMap(storageLinkData -> {
                    return getStorageHttpClientHelper().getFileService()
                            .getLink(url, storageLinkData);
                })
                .map(LTStorageManager::toResultList);


    }

    /**
     * Used by delete, with one request per action. The request carries the copy from
     * resolveStorageAction, but the result is built from the original action, so it keeps the
     * caller's id.
     */
    private Observable<LTStorageResult> getStorageLink(LTStorageAction action) {
        String url = LTStorageSetting.getApiUrl(action.getActionType());

        LTLog.d(TAG, "getStorageLink ++ " + action);

        return getToken()
                .map(token -> {
                    LTStorageAction newAction = resolveStorageAction(action, token);
                    return newAction;
                })
                .flatMap(action1 -> {
                    return fetchLinkForAction(url, action, action1);
                });
    }

    private Observable<String> getToken() {
        // When the account source is not "33", the token arrives asynchronously from
        // AccessTokenManager and its error ends the stream; otherwise an empty string is emitted
        // at once.
        if (!user.getAccountSrc().equals("33")) {
            return Observable.create((ObservableEmitter<String> emmit) -> {
                AccessTokenManager.INSTANCE.getToken(user.getUserID(),
                        new LTCallbackResultListener<String>() {
                            @Override
                            public void onError(LTErrorInfo error) {
                                emmit.onError(error);
                            }

                            @Override
                            public void onResult(String result) {
                                emmit.onNext(result);
                                emmit.onComplete();
                            }
                        });
            });
        } else {
            return Observable.just("");
        }
    }

    /**
     * A null response or null data gives an empty list. Example: three returned entries with the
     * second link null give indexes 0, 1 and 2, the middle one with an empty link and
     * GET_LINK_FAIL, which the later link filters skip. The index equals the list position, which
     * downloadFile and putUploadResult rely on when writing back with set.
     */
    private static List<LTStorageResult> toResultList(StorageLinkResponse response) {
        LTLog.i(TAG, "GetLink OnComplete");
        List<LTStorageResult> storageResults = new ArrayList<>();

        if (response != null && response.getData() != null) {
            int i = 0;
            for (StorageLinkResponse.StorageLinkResult result : response.getData()) {

                LTStorageResult storageResult = LTStorageResult.builder()
                    .index(i++)
                    .id(result.getId())
                    .link(result.getLink() != null ? result.getLink() : "")
                    .status(isNullOrEmpty(result.getLink()) ? StorageStatus.GET_LINK_FAIL :
                        StorageStatus.GET_LINK_DONE)
                    .build();
                storageResults.add(storageResult);
            }

        }

        return storageResults;
    }

    /**
     * A missing owner id defaults to the client id from the stored credentials, and a missing
     * owner domain to the user's storage domain. Copies are written back with set, so the list
     * must be mutable; the batch list then holds the filled copies while the registry keeps the
     * originals.
     */
    private StorageLinkData toStorageLinkData(List<LTStorageAction> ltActionList, String token) {
        for (int i = 0; i < ltActionList.size(); i++) {
            LTStorageAction action = ltActionList.get(i);
            if (isNullOrEmpty(action.getOwnerId())) {
                action = action.toBuilder()
                    .ownerId(LTCredentialManager.INSTANCE.getCredentials().getsTuneClientID())
                    .build();
            }
            if (isNullOrEmpty(action.getOwnerDomain())) {
                action = action.toBuilder()
                    .ownerDomain(getStorageDomain())
                    .build();
            }
            ltActionList.set(i, action);
        }

        StorageLinkData storageLinkData = new StorageLinkData();
        storageLinkData.setData(ltActionList);

        return storageLinkData;
    }

    /**
     * Fills owner fields as toStorageLinkData does, then clears fileSize and id on the copy sent
     * to the service.
     */
    private LTStorageAction resolveStorageAction(LTStorageAction action, String token) {
        if (isNullOrEmpty(action.getOwnerId())) {
            action = action.toBuilder()
                .ownerId(LTCredentialManager.INSTANCE.getCredentials().getsTuneClientID())
                .build();
        }

        if (isNullOrEmpty(action.getOwnerDomain())) {
            action = action.toBuilder()
                .ownerDomain(getStorageDomain())
                .build();
        }
        action= action.toBuilder()
            .fileSize(null)
            .id(null)
            .build();
        return action;
    }


    private Observable<LTStorageResult> fetchLinkForAction(String url, LTStorageAction action,
        LTStorageAction action1) {
        return getStorageHttpClientHelper().getFileService()
            .getLink(url, action1).map((link) -> LTStorageManager.linkResult(action, link));
    }

    /**
     * An empty link returns a result built from builder defaults, without the action's id or a
     * status. Otherwise the last status call wins, so the status is GET_LINK_DONE.
     */
    private static LTStorageResult linkResult(LTStorageAction action, String link) {
        LTStorageResult storageResult = LTStorageResult.builder().build();

        LTLog.i(TAG, "GetLink OnComplete storageResult=" + storageResult);
        if (isNullOrEmpty(link)) {
            return storageResult;
        }

        return LTStorageResult.builder()
            .id(action.getId())
            .link(link)
            .status(isNullOrEmpty(link) ? StorageStatus.GET_LINK_FAIL : StorageStatus.GET_LINK_DONE)
            .status(StorageStatus.GET_LINK_DONE)
            .build();
    }






    private Observable<List<LTStorageResult>> doAction(List<LTStorageAction> actions) {
        // The first action's type selects the operation for the whole batch: 3 uploads, 4
        // downloads, 5 deletes, and any other type only fetches links. The batch is expected to be
        // non-empty.
        switch (actions.get(0).getActionType()) {
            case 3:
                return storageUpload(actions);

            case 4:
                return storageDownload(actions);
            case 5:
                return storageDelete(actions);
            default:
                return getStorageLink(actions);
        }
    }

    private Observable<List<LTStorageResult>> storageUpload(List<LTStorageAction> actions) {

        // Links for the whole batch are fetched first; uploadFile then walks the returned results
        // in order.
        return getStorageLink(actions)
                .flatMap(storageResults -> uploadFile(storageResults))
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LTLog.i(TAG, "Upload OnComplete");
                    }
                });
    }


    private Observable<List<LTStorageResult>> storageDownload(List<LTStorageAction> actions) {
        return getStorageLink(actions)
                .flatMap(storageResults -> downloadFile(storageResults))
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LTLog.i(TAG, "downloadFile OnComplete");
                    }
                });
    }


    /**
     * Unlike upload and download, each action gets its own link request, and flatMap lets requests
     * and deletions run concurrently. Each deleted file emits its own one-element list rather than
     * the whole batch. An action whose link came back empty emits nothing.
     */
    private Observable<List<LTStorageResult>> storageDelete(List<LTStorageAction> actions) {

        return Observable.fromIterable(actions).
                flatMap(action -> getStorageLink(action))
                .flatMap(storageResult -> deleteFile(storageResult))
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LTLog.i(TAG, "Delete OnComplete");
                    }
                });
    }


    private Observable<List<LTStorageResult>> deleteFile(LTStorageResult storageResult) {
        LTLog.i(TAG, "deleteFile start");

        // The filter turns an unlinked result into an empty stream rather than an error.
        return Observable.just(storageResult)
            .filter(LTStorageManager::isDeleteLinked)
            .flatMap(result -> doDelete(result))
            .map((result) -> {
                List<LTStorageResult> storageResults = new ArrayList<>();
                storageResults.add(result);
                return storageResults;
            });
    }

    private static boolean isDeleteLinked(LTStorageResult storageResult) {
        return !isNullOrEmpty(storageResult.getLink());
    }

    private Observable<LTStorageResult> doDelete(LTStorageResult storageResult) {
        LTLog.i(TAG, "doDelete index:" + storageResult.index + " id+" + storageResult.id);

        // The response content is not inspected; any emitted response marks the result
        // DELETE_DONE, and an error from the call ends the batch's stream.
        return getDeleteFileHttpClientHelper().getFileService()
            .deleteFile(storageResult.link)
            .flatMap(response -> {
                storageResult.setStatus(
                    StorageStatus.DELETE_DONE);
                return Observable.just(storageResult);
            });
    }


    private Observable<List<LTStorageResult>> downloadFile(
        List<LTStorageResult> storageResults) {
        LTLog.i(TAG, "downloadFile start");

        // Downloads run concurrently through flatMap. Merge subscribes setListener before
        // doDownload, so the content type and progress callback are registered under the link
        // before the request goes out. Every emission writes the shared result back at its index
        // and re-emits the same list. A result with an empty link is skipped and stays
        // GET_LINK_FAIL.
        return Observable.fromIterable(storageResults)

            .filter(result -> isDownloadLinked(result))
            .flatMap(storageResult -> Observable.merge(setListener(storageResult),
                doDownload(storageResult)))
            .map(storageResult -> {
                storageResults.set(storageResult.index, storageResult);
                return storageResults;
            });
    }

    private static boolean isDownloadLinked(LTStorageResult storageResult) {
        return !isNullOrEmpty(storageResult.getLink());
    }

    private Observable<LTStorageResult> doDownload(LTStorageResult storageResult) {
        LTLog.i(TAG, "doDownload index:" + storageResult.index + " id+" + storageResult.id);
        return
                getDownloadFileHttpClientHelper()
                        .getFileService()
                        .downloadFile(storageResult.link)
                        .flatMap(responseBody -> completeDownload(storageResult, responseBody));
    }

    private Observable<LTStorageResult> setUploadListener(LTStorageResult storageResult) {
        LTLog.i(TAG, "setUploadListener index:" + storageResult.index + " id+" + storageResult.id);
        // Registers the content type and a progress callback under the link; the lookup needs the
        // action still in the registry. Each callback marks the shared result UPLOAD_LOADING with
        // its byte counts and emits it. Completion comes only when bytesRead equals contentLength.
        // Example: a 1000-byte file reporting 400 then 1000 emits twice and completes on the
        // second.
        return Observable.create((ObservableEmitter<LTStorageResult> emitter) -> {

            getUploadFileHttpClientHelper().setContentType(storageResult.link,
                getStorageActionHashMap().get(storageResult.id).getContentType());

            getUploadFileHttpClientHelper().setProgressListenerMap(storageResult.link, (bytesRead, contentLength, done) -> {
                storageResult.setLoadingBytes(bytesRead);
                storageResult.setTotalLength(contentLength);
                storageResult.setStatus(StorageStatus.UPLOAD_LOADING);
                emitter.onNext(storageResult);
                if (bytesRead == contentLength) {
                    emitter.onComplete();
                }
            });


        });
    }

    private Observable<LTStorageResult> setListener(LTStorageResult storageResult) {
        LTLog.i(TAG, "setDownloadListener index:" + storageResult.index + " id+" + storageResult.id);
        // Works like setUploadListener for downloads, but also completes when the done flag is
        // set, even if bytesRead never equals contentLength.
        return Observable.create((ObservableEmitter<LTStorageResult> emitter) -> {

            getDownloadFileHttpClientHelper().setContentType(storageResult.link,
                getStorageActionHashMap().get(storageResult.id).getContentType());

            getDownloadFileHttpClientHelper().setProgressListenerMap(storageResult.link, (bytesRead, contentLength, done) -> {

                storageResult.setLoadingBytes(bytesRead);
                storageResult.setTotalLength(contentLength);
                storageResult.setStatus(StorageStatus.DOWNLOAD_LOADING);
                emitter.onNext(storageResult);
                if (done || bytesRead == contentLength) {
                    emitter.onComplete();
                }

            });


        });
    }


    private Observable<List<LTStorageResult>> uploadFile(List<LTStorageResult> storageResults) {
        LTLog.i(TAG, "uploadFile start");
        // concatMap runs uploads one at a time in list order, unlike the concurrent downloads.
        // Each progress or completion emission writes the result back at its index and re-emits
        // the whole list.
        return Observable.fromIterable(storageResults)
            .filter(LTStorageManager::isUploadLinked)
            .concatMap(storageResult -> uploadFile(storageResult))
            .map((storageResult) -> putUploadResult(storageResults, storageResult));
    }

    /**
     * UPLOAD
     *
     * @param storageResult storage result from action
     */
    private Observable<LTStorageResult> uploadFile(LTStorageResult storageResult) {
        // Merge subscribes the listener stream first, so the callback is registered under the link
        // before the upload request starts. The merged stream completes only after both streams
        // complete.
        return
                Observable.merge(setUploadListener(storageResult), doUpload(storageResult));
    }

    private static boolean isUploadLinked(LTStorageResult storageResult) {
        return !isNullOrEmpty(storageResult.getLink());
    }

    private Observable<LTStorageResult> doUpload(LTStorageResult storageResult) {
        LTLog.i(TAG, "doUpload index:" + storageResult.index + " id+" + storageResult.id);

        // The file and media type are read from the registry when this method is called, which is
        // when concatMap reaches this result.
        storageResult.file =
                getStorageActionHashMap().get(storageResult.id).getFile();

        RequestBody fileBody = RequestBody.create(storageResult.file,
                MediaType.parse(getStorageActionHashMap().get(storageResult.id).getContentType()));


        return
                getUploadFileHttpClientHelper()
                        .getFileService()
                        .uploadFile(storageResult.link, fileBody)
                        .flatMap(response -> completeUpload(storageResult, response));
    }

    /**
     * 下载
     *
     * @param storageResult storage result from action
     */
    private ObservableSource<LTStorageResult> completeDownload(LTStorageResult storageResult,
        ResponseBody responseBody) throws Exception {

        // A null file for the registered action gives DOWNLOAD_FAIL and leaves the body unread.
        storageResult.file = getStorageActionHashMap().get(storageResult.id).getFile();
        if (storageResult.file != null) {
            if (!storageResult.file.exists()) {
                // The parent directory is created only when the target file does not exist yet.
                LTFileDirUtils.mkDir(storageResult.file.getParent());
            }
            FileOutputStream fileOutputStream = new FileOutputStream(storageResult.file);
            try {
                // bytes() reads the whole body into memory before writing, so memory use grows
                // with file size; an existing file is overwritten. The stream is closed in finally
                // even if the write throws.
                fileOutputStream.write(responseBody.bytes());
            } finally {
                fileOutputStream.close();
            }
            storageResult.setStatus(StorageStatus.DOWNLOAD_DONE);
        } else {
            storageResult.setStatus(StorageStatus.DOWNLOAD_FAIL);
        }
        return Observable.just(storageResult);
    }

    private static ObservableSource<LTStorageResult> completeUpload(LTStorageResult storageResult,
        ResponseBody response) throws Exception {

        // The response content is ignored; reaching here means the upload call emitted a response.
        storageResult.setStatus(StorageStatus.UPLOAD_DONE);
        return Observable.just(storageResult);
    }

    private static List<LTStorageResult> putUploadResult(
        List<LTStorageResult> results, LTStorageResult storageResult) {
        // The index comes from toResultList, so it matches the position in the list passed in; the
        // same list object is returned each time.
        results.set(storageResult.index, storageResult);
        return results;
    }



    // retries the process check 500 ms after each failure
    private static ObservableSource<Throwable> delayProcess(Observable<Throwable> errors) {
        return errors.delay(500, TimeUnit.MILLISECONDS);
    }


}
