/*
 * Keeps an on-device image search model current by fetching the latest model info from the API,
 * downloading the model file into internal storage, checking its MD5 against the reported checksum
 * and caching the info in preferences. startUpdateModel runs as one tracked IO job that
 * cancelUpdating can stop, posts download progress through downloadProgress and reports to its
 * callbacks on the main thread. checkModelAvailable and checkModelVersionByCachedInfo read only
 * cached preferences: imageSearchModelInfo is written after a verified download, and
 * imageSearchLatestModelInfo is written by syncLatestModelInfo. In functional tests the download
 * comes from a mock source registry, and updateStep is registered as busy while it is Downloading.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.ModelInfoParseError
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.WrongFileChecksumException
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.imagesearch.model.UpdateStep
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.downloader.DownloadSource
import com.yahoo.mobile.client.android.monocle.network.downloader.FileDownloadProgress
import com.yahoo.mobile.client.android.monocle.network.downloader.FileDownloader
import com.yahoo.mobile.client.android.monocle.network.downloader.MockDownloadSourceRegistry
import com.yahoo.mobile.client.android.monocle.network.downloader.NetworkDownloadSource
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.util.FileUtils
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.util.md5

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageSearchUpdateViewModel : ViewModel() {
    private val _updateStep: MutableLiveData<UpdateStep> = MutableLiveData()
    val updateStep: LiveData<UpdateStep> = _updateStep

    init {
        if (MNCConfigManager.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                // Registered under the property name "updateStep", so the busy resource reports
                // busy whenever the value equals UpdateStep.Downloading.
                register(::updateStep.name).busyOn(updateStep, UpdateStep.Downloading)
            }
        }
    }

    /** Cancels the running model update, if any. **/
    fun cancelUpdating() {
        updateJob?.cancel()
    }

    /**
     * Missing cached info, a missing checksum or a missing file calls onCompleted(false) at once
     * on the caller's thread. Otherwise hashing runs on IO and the result arrives later on Main.
     */
    fun checkModelAvailable(onCompleted: (Boolean) -> Unit) {
        val modelInfo = cachedModelInfo
        val checksum = modelInfo?.modelChecksum
        val modelFile = modelFile

        if (modelInfo == null || checksum == null || !modelFile.exists()) {
            onCompleted(/* isAvailable = */ false)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val isAvailable = modelFile.md5() == checksum
            if (!isAvailable) {
                // Deleting a mismatched file makes the next call fail the cheap exists check
                // instead of hashing the file again.
                modelFile.delete()
            }

            withContext(Dispatchers.Main) {
                onCompleted(isAvailable)
            }
        }
    }

    /**
     * Compares the cached model's version with the cached latest model information.
     * A higher minimum version requires a forced upgrade; otherwise a newer
     * latest version requires an upgrade.
     **/
    fun checkModelVersionByCachedInfo(
        onUpgradeRequired: () -> Unit,
        onForceUpgradeRequired: () -> Unit
    ) {
        // Without cached model info or cached latest info, neither callback runs. A null version
        // counts as 0, so cached null and latest 2 gives onUpgradeRequired.
        val cachedModelVersion = (cachedModelInfo ?: return).modelVersion ?: 0
        val latestModelInfo = cachedLatestModelInfo ?: return
        val latestVersion = latestModelInfo.modelVersion ?: 0
        val latestMinVersion = latestModelInfo.modelMinVersion ?: 0

        // The forced upgrade takes precedence, so when both the latest and the minimum version
        // exceed the cached one, only onForceUpgradeRequired is called. For example, with cached 1,
        // latest 3 and min 2, onForceUpgradeRequired is called.
        if (latestMinVersion > cachedModelVersion) {
            onForceUpgradeRequired()
        } else if (latestVersion > cachedModelVersion) {
            onUpgradeRequired()
        }
    }

    fun moveToState(state: UpdateStep) {
        // This assigns the LiveData value directly, so it must be called on the main thread.
        _updateStep.value = state
    }

    /**
     * Query the newest Model's information, if `modelDownloadUrl` or `modelChecksum` is missing,
     * a [ModelInfoParseError] is thrown.
     * The model is then downloaded, its checksum verified and its information cached.
     *
     * Any error is passed to [onError]. The update process could be canceled via [cancelUpdating].
     **/
    fun startUpdateModel(onCompleted: () -> Unit, onError: (Throwable) -> Unit) {
        // Any earlier update job is cancelled first, and updateJob then holds only the newest job.
        cancelUpdating()
        updateJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val modelInfo = loadLatestModelInfo()

                val downloadUrl = modelInfo.modelDownloadUrl
                    ?: throw ModelInfoParseError("modelDownloadUrl is null")
                val checksum =
                    modelInfo.modelChecksum ?: throw ModelInfoParseError("modelChecksum is null")
                val timeoutMillis = TimeUnit.SECONDS.toMillis(1L)
                val modelFile = FileUtils.createInternalFile(FILE_NAME_MODEL)

                // postValue is used because this callback runs off the main thread. The model is
                // written to the same internal file name that modelFile reads.
                FileDownloader({ _downloadProgress.postValue(it) }, timeoutMillis)
                    .download(modelFile, createModelDownloadSource(downloadUrl))

                val currentChecksum = modelFile.md5()
                // On a mismatch the new info is not cached, so cachedModelInfo keeps its earlier
                // value.
                if (currentChecksum != checksum) {
                    throw WrongFileChecksumException("Wrong file checksum")
                }

                // Info is cached only after the checksum matches, so checkModelAvailable compares
                // against a checksum that once matched a downloaded file.
                PreferenceUtils.imageSearchModelInfo = modelInfo

                withContext(Dispatchers.Main) {
                    onCompleted()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    onError(e)
                }
            }
        }
    }

    /**
     * This job is not stored in updateJob, so cancelUpdating does not stop it, and its failures
     * are only printed. It fills the latest info that checkModelVersionByCachedInfo compares
     * against.
     */
    fun syncLatestModelInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val modelInfo = loadLatestModelInfo()
                PreferenceUtils.imageSearchLatestModelInfo = modelInfo
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private var updateJob: Job? = null

    private val _downloadProgress: MutableLiveData<FileDownloadProgress> = MutableLiveData()
    val downloadProgress: LiveData<FileDownloadProgress> = _downloadProgress

    /**
     * Both getters read preferences on every access, so they always reflect the latest write.
     */
    private val cachedLatestModelInfo: ModelInfo?
        get() = PreferenceUtils.imageSearchLatestModelInfo

    private val cachedModelInfo: ModelInfo?
        get() = PreferenceUtils.imageSearchModelInfo

    /**
     * This resolves the same file name that startUpdateModel creates, but it does not create the
     * file, so checkModelAvailable tests it with exists().
     */
    private val modelFile: File
        get() = FileUtils.getInternalFile(FILE_NAME_MODEL)

    /**
     * Turns the listener callback into a suspend call. onSuccess resumes with the info, and
     * onFailure resumes with a NetworkException that carries the status code and message.
     */
    private suspend fun loadLatestModelInfo(): ModelInfo = suspendCoroutine { continuation ->
        MonocleApiClient.getModelInfoForImageSearch(object : ResponseListener<ModelInfo> {
            override fun onFailure(statusCode: Int, msg: String?) {
                val e = NetworkException(NetworkRequestType.GetModelInfo, statusCode, msg)
                continuation.resumeWithException(e)
            }

            override fun onSuccess(result: ModelInfo) {
                continuation.resume(result)
            }
        })
    }

    /**
     * In functional tests the URL is ignored. If no mock factory is registered, error() throws
     * IllegalStateException, which startUpdateModel passes to onError.
     */
    private fun createModelDownloadSource(downloadUrl: String): DownloadSource = if (MNCConfigManager.isFunctionalTest()) {
        val downloadSourceFactory = MockDownloadSourceRegistry.imageSearchModelSourceFactory
        downloadSourceFactory?.createDownloadSource() ?: error("Mock downloadSourceFactory isn't specified")
    } else {
        NetworkDownloadSource(downloadUrl)
    }

    companion object {
        private const val TAG = "ImageSearchUpdateViewModel"
        private const val FILE_NAME_MODEL = "imagesearch.model"
    }
}
