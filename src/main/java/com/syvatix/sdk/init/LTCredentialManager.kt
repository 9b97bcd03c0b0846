/*
 * Supplies the SDK's credentials from one of three sources, in order: an in-memory field, rows in
 * the encrypted local database, or a remote request that carries the license key. The
 * getCredentials that takes a listener drives the flow. A filled memory field is returned at once.
 * Otherwise stored rows are rebuilt and reused if they were written within a day under the
 * matching version string; failing that, getRemote fetches, caches and stores a fresh copy.
 * cleanCache resets the memory field, which sends the next lookup back to storage or the network.
 */
package com.syvatix.sdk.init

import com.syvatix.sdk.LTSDK
import com.syvatix.sdk.db.LTDBCipherHelper
import com.syvatix.sdk.http.AAHttpClientHelper
import com.syvatix.sdk.http.request.License
import com.syvatix.sdk.http.response.Credentials
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.syvatix.sdk.utils.LTLog
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal object LTCredentialManager : LTCredentialManagerCallback {

    private val TAG = LTCredentialManager::class.simpleName
    /**
     * Credentials.NULL, not null, marks an empty cache, and getCredentials() also maps a null
     * field to NULL.
     */
    private var credentials: Credentials? = Credentials.NULL

    /**
     * Rebuilds credentials from the stored key/value rows, letting each row's key write its value
     * into a fresh object, and returns NULL when no rows exist. The rebuilt object is also stored
     * in the cached field.
     */
    private fun getLocal(): Credentials {
        val listEntity: List<LTCredentialEntity> = LTDBCipherHelper.getInstance().getDatabase()
            .credentialDao.credentialCallback

        return if (listEntity.isEmpty()) Credentials.NULL
        else {
            credentials = Credentials()
            listEntity.forEach {
                it.key.setCredentials(credentials, it.value)
            }
            credentials!!
        }
    }

    private fun getRemote(
        license: License,
        listener: LTCallbackResultListener<Credentials>
    ) {
        AAHttpClientHelper.getUserService().getCredentials(license)
            .enqueue(object : Callback<Credentials?> {
                override fun onFailure(call: Call<Credentials?>, t: Throwable) {
                    listener.onError(
                        LTErrorInfo(
                            LTErrorInfo.ErrorCode.INIT_ERROR,
                            t.message
                        )
                    )
                }

                override fun onResponse(
                    call: Call<Credentials?>,
                    response: Response<Credentials?>
                ) {
                    LTLog.d(TAG, "getCredentials by remote")
                    val credentials = response.body()
                    if (credentials != null) {
                        if (credentials.returnCode == 0) {
                            this@LTCredentialManager.credentials = credentials

                            val credentialListEntity = arrayListOf<LTCredentialEntity>()
                            // One entity is made per key type, skipping UNKNOWN, so each known
                            // field of the response is saved as its own row.
                            LTCredentialKeyType.values().forEach { type ->
                                if (type == LTCredentialKeyType.UNKNOWN) return@forEach
                                credentialListEntity.add(
                                    LTCredentialEntity(type, type.getData(this@LTCredentialManager.credentials))
                                )
                            }

                            updateCredentialsToDB(credentialListEntity)

                            listener.onResult(this@LTCredentialManager.credentials)
                        } else {
                            // A body with a non-zero returnCode counts as a refusal, and its code
                            // and message are passed on as an INIT_ERROR.
                            listener.onError(
                                LTErrorInfo(
                                    LTErrorInfo.ErrorCode.INIT_ERROR,
                                    credentials.returnCode, credentials.returnMsg
                                )
                            )
                        }
                    } else {
                        listener.onError(
                            LTErrorInfo(
                                LTErrorInfo.ErrorCode.INIT_ERROR,
                                "return data null"
                            )
                        )
                    }
                }
            })
    }

    internal fun updateCredentialsToDB(credentialListEntity: List<LTCredentialEntity>) {
        // Nothing is written when the list is empty or LTSDK.LTuuID is empty, and the credentials
        // then live only in memory.
        if (credentialListEntity.isNotEmpty() && LTSDK.LTuuID.isNotEmpty())
            LTDBCipherHelper.getInstance().getDatabase()
                .credentialDao.insert(credentialListEntity)
    }

    override fun cleanCache() {
        this.credentials = Credentials.NULL
    }

    override fun getCredentials(): Credentials = this.credentials ?: Credentials.NULL

    override fun setCredentials(credentials: Credentials) {
        this.credentials = credentials
    }

    override fun getCredentials(
        userID: String,
        uuid: String,
        licenseKey: String,
        listener: LTCallbackResultListener<Credentials>
    ) {
        val license = License()
        license.setLicenseKey(licenseKey)

        when (this.getCredentials()) {
            Credentials.NULL -> {
                val local = getLocal()
                if (local != Credentials.NULL) {
                    // Local data is usable for one day. With an update time of 1,000,000 ms,
                    // beforeTime is 87,400,000, and the rows are used only while the clock reads
                    // no later than that and the stored version equals the literal.
                    val beforeTime = local.getUpdateTime()!! + TimeUnit.DAYS.toMillis(1)
                    if (beforeTime >= System.currentTimeMillis() && "5.2.132" == local.getVersion()
                    ) {
                        LTLog.d(TAG, "getCredentials by local")
                        listener.onResult(local)
                        return
                    }
                }

                getRemote(license, listener)
            }
            else -> {
                // Any non-NULL cached value is returned with no age or version check.
                listener.onResult(this.credentials)
            }
        }
    }
}
