/*
 * Runs one network request for a connect ID and hands the outcome, as a Result, to a single
 * completion callback. Config supplies the email, consent record, cookie and lat flag. begin moves
 * the status from INACTIVE to ACTIVE, then either completes at once under lat or builds a call
 * through the shared upsApi service and enqueues it. The callback maps transport failures and HTTP
 * outcomes to a ConnectIdRequestError or a ConnectId. completeRequest lets only the first result
 * reach the callback, and only while the request is ACTIVE, so a cancel or a repeat completion
 * drops any later result.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.quatador.mobile.ads.yahooaxidmanager.api.UnifiedPixelService
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectId
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdApiResponse
import com.quatador.mobile.ads.yahooaxidmanager.status.ConnectIdRequestError
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.privacy.ConsentRecord
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class ConnectIdRequest(
  val config: Config,
) {
  /**
   * Status only moves forward: begin sets ACTIVE, and completeRequest or cancel sets FINISHED.
   */
  enum class Status {
    INACTIVE,
    ACTIVE,
    FINISHED,
  }

  data class Config(
    val emailAddress: String,
    val consentRecord: ConsentRecord,
    val consentRecordHash: String?,
    val cookie: String,
    val lat: Boolean,
  )

  /**
   * begin sets this, and it is cleared after its one invocation so the request no longer holds the
   * closure.
   */
  var completion: ((request: ConnectIdRequest, result: Result<ConnectId>, httpCode: Int?, latency: Long) -> Unit)? =
    null
  var status = Status.INACTIVE

  internal fun completeRequest(
    result: Result<ConnectId>,
    httpCode: Int? = null,
    latency: Long,
  ) {
    // A request completes exactly once; a second completion, or one after cancel, is ignored.
    if (status != Status.ACTIVE) {
      return
    }
    // FINISHED is set before invoking, so a completion that calls back into completeRequest is
    // ignored.
    status = Status.FINISHED

    completion?.invoke(this@ConnectIdRequest, result, httpCode, latency)
    completion = null
  }

  /**
   * Throws AssertionError unless the request is still INACTIVE, so each instance can begin only
   * once.
   */
  fun begin(completion: (request: ConnectIdRequest, result: Result<ConnectId>, httpCode: Int?, latency: Long) -> Unit) {
    if (status != Status.INACTIVE) {
      throw AssertionError("Request is not inactive")
    }
    this.completion = completion
    status = Status.ACTIVE

    if (config.lat) {
      // Under limited ad tracking, complete with an empty ID
      completeRequest(
        Result.success(
          ConnectId.create(
            "",
            Global.instance.now() + TimeUnit.DAYS.toMillis(1),
            consentRecord = config.consentRecord,
            lat = config.lat,
          ),
        ),
        latency = -1,
      )
      return
    }

    // Saving now for the entire request
    val startTime = Global.instance.now()
    val cookie = config.cookie
    val gdpr = config.consentRecord.isGDPR()
    val iabGdpr = config.consentRecord.iab ?: ""
    val gppSting = config.consentRecord.gpp ?: ""
    // -1 is sent when the consent record has no numeric GPP section ID.
    val gppSid = config.consentRecord.gppSid?.toIntOrNull() ?: -1
    val ccpaString = config.consentRecord.iabCCPA ?: ""
    // Only the first hash from getHashEmailIds is sent.
    val emailId = YahooAxidUtils.getHashEmailIds(config.emailAddress)[0]

    // Kept in the field so that enqueueCall and cancel can reach the call.
    call =
      upsApi.getConnectId(
        cookie = cookie,
        gdpr = gdpr,
        gdprConsent = iabGdpr,
        gpp = gppSting,
        gppSid = gppSid,
        usPrivacy = ccpaString,
        hashedEmail = emailId,
      )

    enqueueCall(object : Callback<ConnectIdApiResponse> {
      override fun onFailure(
        call: Call<ConnectIdApiResponse>,
        t: Throwable,
      ) {
        // There was a connectivity error, or there was some error below the HTTP layer
        val latency = Global.instance.now() - startTime

        // This is checked before IOException because a canceled OkHttp call fails with an
        // IOException. If cancel() ran first, the status is already FINISHED and completeRequest
        // drops this result.
        if (call.isCanceled) {
          completeRequest(Result.failure(ConnectIdRequestError.RequestCanceled), latency = latency)
        } else if (t is IOException) {
          completeRequest(Result.failure(ConnectIdRequestError.NoNetworkConnection), latency = latency)
        } else if (t is JsonSyntaxException) {
          completeRequest(Result.failure(ConnectIdRequestError.InvalidJSON), latency = latency)
        } else {
          completeRequest(Result.failure(ConnectIdRequestError.UnknownError(t)), latency = latency)
        }
      }

      override fun onResponse(
        call: Call<ConnectIdApiResponse>,
        response: Response<ConnectIdApiResponse>,
      ) {
        val currentTime = Global.instance.now()

        val latency = currentTime - startTime

        if (response.isSuccessful) {
          val body = response.body()
          if (body != null) {
            // Either spelling of the field is accepted.
            if (body.connectId == null && body.connectid == null) {
              // successful response without either ID field
              completeRequest(
                Result.failure(ConnectIdRequestError.UnexpectedSchema),
                httpCode = response.code(),
                latency = latency,
              )
            } else {
              // connectId wins when both fields are present.
              val connectId = body.connectId ?: body.connectid ?: ""
              // ttl is in hours and defaults to 24. For example, ttl 2 gives 2 * 3600 * 1000 =
              // 7,200,000 ms added to currentTime.
              val ttlHours = body.ttl ?: 24
              completeRequest(
                Result.success(
                  ConnectId.create(
                    id = connectId,
                    expiration = currentTime + ttlHours.toLong() * 3600 * 1000,
                    consentRecord = config.consentRecord,
                    lat = config.lat,
                  ),
                ),
                httpCode = response.code(),
                latency = latency,
              )
            }
          } else {
            // A 2xx response with no parsed body.
            completeRequest(
              Result.failure(ConnectIdRequestError.EmptyResponsePayload),
              httpCode = response.code(),
              latency = latency,
            )
          }
        } else {
          // A non-2xx status. No body is read, and the code goes out through httpCode.
          completeRequest(
            Result.failure(ConnectIdRequestError.HttpStatusCodeError),
            httpCode = response.code(),
            latency = latency,
          )
        }
      }
    })
  }

  /**
   * This stays null before begin and under lat, so enqueueCall and cancel do nothing with it then.
   */
  var call: Call<ConnectIdApiResponse>? = null

  /**
   * Does nothing when call is null.
   */
  internal open fun enqueueCall(callback: Callback<ConnectIdApiResponse>) {
    call?.enqueue(callback)
  }

  /**
   * Cancels the request, preventing it from completing (unless this is already on the way)
   */
  fun cancel() {
    // On an already FINISHED request this does nothing. On an INACTIVE one it marks FINISHED, so a
    // later begin throws.
    if (status != Status.FINISHED) {
      status = Status.FINISHED
      call?.cancel()
    }
  }

  companion object {
    /**
     * One service shared by every request, built once when the companion object initializes.
     */
    val upsApi: UnifiedPixelService

    init {
      val logging = HttpLoggingInterceptor()
      // NONE keeps the cookie and hashed email out of the log.
      logging.setLevel(HttpLoggingInterceptor.Level.NONE)

      val httpClient = OkHttpClient.Builder()
      httpClient.addInterceptor(logging)

      // Lenient parsing accepts JSON that strict Gson would reject.
      val gson: Gson = GsonBuilder().setLenient().create()

      // Retrofit requires the base URL to end with a slash so that relative endpoint paths resolve
      // under it.
      val retrofit =
        Retrofit.Builder()
          .baseUrl("https://ups.analytics.example/ups/PIXEL_ID/")
          .addConverterFactory(GsonConverterFactory.create(gson))
          .client(httpClient.build())
          .build()

      upsApi = retrofit.create(UnifiedPixelService::class.java)
    }
  }
}
