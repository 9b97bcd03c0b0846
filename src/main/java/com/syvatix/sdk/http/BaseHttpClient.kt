/*
 * Builds a shared OkHttp client and a lazily created Retrofit instance, leaving the base URL, the
 * per-request interceptor logic and extra client settings to subclasses. init clears the cached
 * Retrofit and adds the socket factory, timeout, subclass interceptor and logger to the shared
 * builder; getRetrofit builds from that builder on its first call after init. parseNonce turns a
 * server clock-difference error into a stored time offset.
 */
package com.syvatix.sdk.http

import com.google.gson.GsonBuilder
import java.io.IOException
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.syvatix.sdk.LTSDK
import com.syvatix.sdk.http.response.LTErrorResponse
import com.syvatix.sdk.http.service.UserService
import com.syvatix.sdk.setting.LTSetting
import com.syvatix.sdk.setting.LTSocketFactory
import com.syvatix.sdk.utils.LTLog
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

abstract class BaseHttpClient {
    private var ltSocketFactory: LTSocketFactory? = null
    private var mRetrofit: Retrofit? = null
    private var client: OkHttpClient.Builder = OkHttpClient.Builder()

    /**
     * Registered for the boxed Boolean type only, so fields compiled to the primitive boolean keep
     * Gson's default handling.
     */
    private val gsonFactory: GsonConverterFactory? =
        GsonConverterFactory.create(
            GsonBuilder()
                .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
                .create()
        )

    private val scalarsFactory: ScalarsConverterFactory? = ScalarsConverterFactory.create()

    private fun getLTSSLSocketFactory(): LTSocketFactory {

        if (ltSocketFactory == null) {
            ltSocketFactory = LTSocketFactory(LTSDK.LT_AA_URL)
        }
        return ltSocketFactory as LTSocketFactory
    }

    private fun interceptor(): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return setInterceptorAction(chain)
            }
        }
    }

    private fun restClient() {

        val socketFactory: LTSocketFactory = getLTSSLSocketFactory()
        val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor(HttpLogger())
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // Application interceptors run in the order added, so the logger sees each request after
        // the subclass interceptor has changed it, and a retry made inside that interceptor is
        // logged as a second call; cache(null) stores no responses.
        client.sslSocketFactory(socketFactory.getSSLSocketFactory(), socketFactory.getLTX509TrustManager())
            .cache(null)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(interceptor())
            .addInterceptor(loggingInterceptor)

        setCustomClient(client)
    }

    abstract fun getBaseUrl(): String

    @Throws(IOException::class)
    abstract fun setInterceptorAction(chain: Interceptor.Chain): Response

    abstract fun setCustomClient(client: OkHttpClient.Builder)

    fun getClient(): OkHttpClient.Builder {
        return client
    }

    /**
     * Does not clear mRetrofit or rerun restClient, so the new builder is used only when
     * getRetrofit next builds, and it has none of the base interceptors unless init runs again.
     */
    fun setClient(client: OkHttpClient.Builder) {
        this.client = client
    }

    fun getRetrofit(): Retrofit {
        if (mRetrofit == null) {
            // Retrofit needs a base URL ending in a slash, so one is appended when missing; the
            // scalars converter comes first, so String and primitive bodies stay raw text and only
            // other types reach Gson.
            mRetrofit = Retrofit.Builder()
                .baseUrl(if (getBaseUrl().endsWith("/")) getBaseUrl() else getBaseUrl() + "/")
                .client(client.build())
                .addConverterFactory(scalarsFactory)
                .addConverterFactory(gsonFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
        }

        return mRetrofit as Retrofit
    }

    open fun init() {
        mRetrofit = null
        restClient()
    }

    /**
     * Matches only a 401 code whose message contains the case-sensitive text Time difference. The
     * offset is server time minus local time in seconds: sysTime 1000 with a local 940 stores 60.
     * Returning true tells the caller a retry may succeed.
     */
    open fun parseNonce(ltErrorResponse: LTErrorResponse): Boolean {
        val returnCode = ltErrorResponse.returnCode
        val returnMsg = ltErrorResponse.returnMsg
        val sysTime = ltErrorResponse.getSysTime()

        if (returnCode == 401 &&
            returnMsg.contains("Time difference")
        ) {
            val nowTime: Long = System.currentTimeMillis() / 1000
            val diffTime = sysTime - nowTime
            LTSetting.getInstance().setDiffTime(diffTime)
            return true
        }
        return false
    }

    fun getUserService(): UserService {
        return getRetrofit().create(UserService::class.java)
    }

    class BooleanTypeAdapter : JsonDeserializer<Boolean> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Boolean {
            // Any non-zero number gives true and 0 gives false; a JSON true or false literal is
            // not a number, so asInt throws.
            return json.asInt != 0
        }
    }

    class HttpLogger : HttpLoggingInterceptor.Logger {

        /**
         * Keeps only the lines the logger starts with --> or <-- and bodies starting with {;
         * header lines and array bodies are dropped.
         */
        private fun filterLog(message: String): Boolean {
            return message.startsWith("<--") ||
                message.startsWith("-->") ||
                message.startsWith("{")
        }

        override fun log(message: String) {
            if (filterLog(message)) {
                LTLog.i(LTSetting.Log_TAG_HTTP_CLIENT, message)
            }
        }
    }
}
