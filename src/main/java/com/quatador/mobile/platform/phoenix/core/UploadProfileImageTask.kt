/*
 * Uploads a bitmap as an account's profile image on a background thread and reports the outcome to
 * a listener on the main thread. doInBackground builds a multipart body from a centred square crop
 * description and the JPEG bytes. It posts the body to the provider's image endpoint with the
 * account's request headers and parses the reply. Failures are stored in errorCode and
 * errorMessage, which onPostExecute reads when the result is null. The params must arrive as a
 * Context, then the account name, then the entry at index 2.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.net.Uri
import android.os.AsyncTask
import androidx.annotation.VisibleForTesting
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.math.min
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException

internal class UploadProfileImageTask(private val bitmap: Bitmap) :
    AsyncTask<Any?, Void?, UploadProfileImageResponse?>() {
    private lateinit var listener: UploadProfileImageListener

    private var errorCode = 0
    private var errorMessage: String? = null

    override fun doInBackground(vararg params: Any?): UploadProfileImageResponse? {
        val context  = params[0] as Context
        val accountName = params[1] as String
        val providerId = params[2] as? AuthConfig
        val account = AuthManager.getInstance(context).getAccount(accountName) as? Account
        // The listener is set only here, so onPostExecute relies on doInBackground having reached
        // this line.
        listener = params[2] as UploadProfileImageListener

        val apiInstance = AccountNetworkAPI.getInstance(context)
        var response = ""
        try {
            val offsetParam = getCropSpecification(bitmap.width, bitmap.height)
            val offset = AccountNetworkAPI.MultipartPart()
            offset.name = "image_post_body"
            offset.value = offsetParam
            val filename = getFileName()
            val imageContent = RequestBody.create("image/jpeg".toMediaTypeOrNull(), getImageBytes(bitmap))
            val fileObj = AccountNetworkAPI.MultipartPart()
            fileObj.name = "image_file"
            fileObj.fileName = filename
            fileObj.body = imageContent
            val multipartContent = listOf(offset, fileObj)
            response = apiInstance.postMultipart(context, buildUploadUri(context, AccountConnectors
                .obtainAccountProvider(context, providerId.toString())), account?.buildRequestHeaders(context), multipartContent)
            return UploadProfileImageResponse.fromJson(response)
        } catch (e: HttpConnectionException) {
            errorCode = e.respCode
            errorMessage = e.message
        } catch (e: JSONException) {
            errorCode = ERROR_CODE_PARSE_RESPONSE_ERROR
            errorMessage = e.message
        } catch (e: IOException) {
            errorCode = ERROR_CODE_PARSE_RESPONSE_ERROR
            errorMessage = e.message
        }
        return null
    }

    override fun onPostExecute(response: UploadProfileImageResponse?) {
        // A parsed response whose URL is empty is reported as ERROR_CODE_EMPTY_URL rather than as
        // success.
        if (response != null) {
            val url = response.getImageUrl()
            if (url.isNotEmpty()) {
                listener.onSuccess(url)
            } else {
                listener.onFailure(ERROR_CODE_EMPTY_URL, ERROR_MSG_EMPTY_URL)
            }
        } else {
             listener.onFailure(errorCode, errorMessage)
        }
    }

    @VisibleForTesting
    fun getCropSpecification(width: Int, height: Int) : String {
        // Centres the largest square. Width 300 and height 200 give crop size 200 and offsets 50
        // and 0, producing {"cropx":50,"cropy":0,"cropw":200,"croph":200}.
        val cropSize = min(width, height)
        val cropX = (width - cropSize)/2
        val cropY = (height - cropSize)/2
        return String.format("{\"cropx\":%s,\"cropy\":%s,\"cropw\":%s,\"croph\":%s}", cropX, cropY, cropSize, cropSize)
    }

    @Throws(IOException::class)
    fun getImageBytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG setting, and a false return from compress becomes an
        // IOException.
        if (bitmap.compress(compressFormat, 100, stream)) {
            return stream.toByteArray()
        } else {
            throw IOException("Unable to compress bitmap")
        }
    }

    interface UploadProfileImageListener {
        fun onSuccess(url: String)
        fun onFailure(code: Int, message: String?)
    }

    companion object {
        const val ERROR_CODE_PARSE_RESPONSE_ERROR = 1
        const val ERROR_CODE_EMPTY_URL = 2

        const val ERROR_MSG_EMPTY_URL = "ImageUrl is empty"

        private val compressFormat = CompressFormat.JPEG

        /**
         * Requires a non-null config, whose idpAuthority becomes the host of the https endpoint.
         */
        fun buildUploadUri(context: Context, config: AuthConfig?): Uri {
            val builder = BaseUri(Uri.Builder()
                .scheme("https")
                .authority(config!!.idpAuthority)
                .appendEncodedPath("api/v3/users/@me/images")).Builder(context)
            return builder.build()
        }

        /**
         * The millisecond timestamp makes the name differ between uploads.
         */
        private fun getFileName(): String = "avatar_" + System.currentTimeMillis() + ".jpg"
    }
}
