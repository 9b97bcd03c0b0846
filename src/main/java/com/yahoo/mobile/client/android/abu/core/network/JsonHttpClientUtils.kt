package com.yahoo.mobile.client.android.abu.core.network

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Given a path, assemble a POST request. Then parse the response into [JSONObject], if response is error, raise [HttpError]
 *
 * @param path path of the request
 * @throws HttpError if response is not successful
 * @return [JSONObject] response body in JSON
 */
@Throws(HttpError::class)
fun JsonHttpClient.postOrThrowHttpError(path: String, jsonObject: JSONObject): JSONObject {
    val response = postJson(path, jsonObject.toString())

    // isSuccessful covers codes 200..299 only; a 404 throws HttpError(404) and the body is never
    // read.
    if (!response.isSuccessful) {
        response.close()
        throw HttpError(response.code)
    }

    // string() reads the whole body, which can be read only once. A body that is not a JSON object
    // throws JSONException.
    return JSONObject(response.body?.string())
}

/**
 * Given a path, assemble a GET request. Then return the raw response body, if response is error, raise [HttpError]
 *
 * @param path path of the request
 * @throws HttpError if response is not successful
 * @return raw response body, or null if there is none
 */
@Throws(HttpError::class)
fun JsonHttpClient.getRawOrThrowHttpError(path: String): String? {
    val response = getResponse(path)

    if (!response.isSuccessful) {
        response.close()
        throw HttpError(response.code)
    }

    // Returned as is, without JSON parsing, so non-JSON bodies pass through.
    return response.body?.string()
}

/**
 * Given a path, assemble a GET request. Then parse the response into [JSONObject], if response is error, raise [HttpError]
 *
 * @param path path of the request
 * @throws HttpError if response is not successful
 * @return [JSONObject] response body in JSON
 */
@Throws(HttpError::class)
fun JsonHttpClient.getOrThrowHttpError(path: String): JSONObject {
    val response = getResponse(path)

    if (!response.isSuccessful) {
        response.close()
        throw HttpError(response.code)
    }

    // An array body such as "[1,2]" throws JSONException here, not HttpError.
    return JSONObject(response.body?.string())
}

/**
 * Given a path, assemble a DELETE request. Then parse the response into [JSONObject], if response is error, raise [HttpError]
 *
 * @param path path of the request
 * @throws HttpError if response is not successful
 * @return [JSONObject] response body in JSON
 */
@Throws(HttpError::class)
fun JsonHttpClient.deleteOrThrowHttpError(path: String): JSONObject {
    val response = deleteResponse(path)

    if (!response.isSuccessful) {
        response.close()
        throw HttpError(response.code)
    }

    return JSONObject(response.body?.string())
}

/**
 * Given a path, assemble a POST request. Then parse the response into [JSONObject], if response is error, raise [HttpError]
 *
 * @param path path of the request
 * @throws HttpError if response is not successful
 * @return [JSONObject] response body in JSON
 */
@Throws(HttpError::class)
fun JsonHttpClient.postOrThrowHttpError(path: String, jsonArray: JSONArray): JSONObject {
    // The array is sent as the body, but the reply must still be an object.
    val response = postJson(path, jsonArray.toString())

    if (!response.isSuccessful) {
        response.close()
        throw HttpError(response.code)
    }

    return JSONObject(response.body?.string())
}

/**
 * Given a path, assemble a GET request. Then parse the response into [JSONObject], if response is error, raise [HttpError]
 *
 * @param path path of the request
 * @throws HttpError if response is not successful
 * @return [JSONObject] response body in JSON
 */
@Throws(JSONException::class, HttpError::class)
suspend fun JsonHttpClient.suspendGet(path: String): JSONObject {
    val builder = asGetRequestBuilder(path, JsonHttpClient.RequestType.GET, null)

    // make sure the client has been created before using it
    if (client == null) {
        // This read is kept only for its side effect of setting client.
        getHttpClient()
    }
    // The !! holds only because the getter above has filled client.
    val call = client!!.newCall(builder.build())
    // The call suspends until it completes; the body must be a JSON object.
    return JSONObject(call.awaitResult())
}

/**
 * Suspension wrapper for [JsonHttpClient.asGetRequestBuilder] for non-json result
 *
 * @param path path of the request
 * @throws HttpError if response is not successful
 * @return raw response body
 */
suspend fun JsonHttpClient.suspendRawGet(path: String): String? {
    val builder = asGetRequestBuilder(path, JsonHttpClient.RequestType.GET, null)

    if (client == null) {
        // Same side effect as in suspendGet, so client is set before newCall.
        getHttpClient()
    }
    // The raw body is returned without parsing.
    return client!!.newCall(builder.build()).awaitResult()
}

/**
 * Suspension wrapper
 */
@Throws(HttpError::class, JSONException::class)
suspend fun JsonHttpClient.suspendPost(path: String, jsonObject: JSONObject): JSONObject {
    val builder = asPostRequestBuilder(path, jsonObject.toString())

    if (client == null) {
        getHttpClient()
    }
    val call = client!!.newCall(builder.build())
    return JSONObject(call.awaitResult())
}

/**
 * Suspension wrapper
 */
@Throws(HttpError::class, JSONException::class)
suspend fun JsonHttpClient.suspendPost(path: String, jsonArray: JSONArray): JSONObject {
    val builder = asPostRequestBuilder(path, jsonArray.toString())

    if (client == null) {
        getHttpClient()
    }
    val call = client!!.newCall(builder.build())
    return JSONObject(call.awaitResult())
}

/**
 * Suspension wrapper
 */
@Throws(JSONException::class)
suspend fun JsonHttpClient.suspendPut(path: String, jsonObject: JSONObject): JSONObject {
    // @Throws lists only JSONException here, unlike the other suspend wrappers.
    val builder = asPutRequestBuilder(path, jsonObject.toString())

    if (client == null) {
        getHttpClient()
    }
    val call = client!!.newCall(builder.build())
    return JSONObject(call.awaitResult())
}

/**
 * Suspension wrapper
 */
@Throws(HttpError::class, JSONException::class)
suspend fun JsonHttpClient.suspendDelete(path: String): JSONObject {
    // DELETE reuses the GET builder, so it sends no request body.
    val builder = asGetRequestBuilder(path, JsonHttpClient.RequestType.DELETE, null)

    if (client == null) {
        getHttpClient()
    }
    val call = client!!.newCall(builder.build())
    return JSONObject(call.awaitResult())
}

/**
 * The same calls in the static form, with the client as the first argument.
 */
object JsonHttpClientUtils {
    @JvmStatic
    @Throws(HttpError::class)
    fun postOrThrowHttpError(httpClient: JsonHttpClient, path: String, jsonObject: JSONObject): JSONObject =
        httpClient.postOrThrowHttpError(path, jsonObject)

    @JvmStatic
    @Throws(HttpError::class)
    fun postOrThrowHttpError(httpClient: JsonHttpClient, path: String, jsonArray: JSONArray): JSONObject =
        httpClient.postOrThrowHttpError(path, jsonArray)

    @JvmStatic
    @Throws(HttpError::class)
    fun getRawOrThrowHttpError(httpClient: JsonHttpClient, path: String): String? = httpClient.getRawOrThrowHttpError(path)

    @JvmStatic
    @Throws(HttpError::class)
    fun getOrThrowHttpError(httpClient: JsonHttpClient, path: String): JSONObject = httpClient.getOrThrowHttpError(path)

    @JvmStatic
    @Throws(HttpError::class)
    fun deleteOrThrowHttpError(httpClient: JsonHttpClient, path: String): JSONObject = httpClient.deleteOrThrowHttpError(path)

    @Throws(JSONException::class, HttpError::class)
    suspend fun suspendGet(httpClient: JsonHttpClient, path: String): JSONObject = httpClient.suspendGet(path)
}
