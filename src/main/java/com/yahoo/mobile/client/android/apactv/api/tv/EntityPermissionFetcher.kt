/*
 * Requests the current user's permission on the entity entityId from the community API host. HOST
 * is set in init, then used both for the HTTP client and in the log line. parseResult turns each
 * entry of permission.result into an EntityPermission carrying its role and status. It returns
 * null when the node or the array is absent.
 */
package com.yahoo.mobile.client.android.apactv.api.tv

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.apactv.model.tv.EntityPermission
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONObject
import java.util.ArrayList

/**
 * Class to fetch the status of a user's permission, and the role
 * For both the user and the entity GUID.
 */
class EntityPermissionFetcher(val entityId: String, val requestCallback: RequestCallback<EntityPermission>) : ApiProcessTask<Void, EntityPermission>(requestCallback) {

    private val TAG = "EntityPermissionFetcher"
    private val PATH = "/v1/community/entities/%s/permission"

    init {
        // The host value is captured once, when the fetcher is constructed.
        HOST = ApacTvHostProvider.yqlCommunityApiHost
    }

    override fun getHttpClient(): JsonHttpClient {
        return JsonHttpClientFactory.createClient(HOST)
    }

    override fun getPath(): String {
        // Example: entityId "e1" gives "/v1/community/entities/e1/permission".
        return BasicUriBuilder.create()
            .path(
               String.format(PATH, entityId)
            ).toString()
    }

    override fun parseResult(result: JSONObject?): List<EntityPermission>? {

        Log.d(TAG, "EntityPermissionFetcher: Host:" + HOST + " path: " + getPath())

        // Pretty-prints the reply with a four-space indent for the debug log. A null result gives
        // a null string.
        val resultStr = result?.toString(4)
        Log.d(TAG, "EntityPermissionFetcher: result: $resultStr")
        //  {
        //      "permission": {
        //          "result": [
        //              {
        //                  "role": "manager",
        //                  "status": "active"
        //              }
        //          ]
        //      }
        //  }
        // Without a permission result we return null to indicate failure.
        var permissionNode = result?.optJSONObject("permission")
        if (permissionNode != null) {
            val jsonArray = permissionNode.optJSONArray("result")
            // When "result" is present the list is returned even if it is empty; only a missing
            // node or array leads to the null return.
            if (jsonArray != null) {
                val permissionObjList = ArrayList<EntityPermission>()
                for (i in 0 until jsonArray.length()) {
                    val item = jsonArray.getJSONObject(i)
                    // The third constructor field is left as an empty string. optString yields an
                    // empty string for a missing role or status.
                    val entityPermission = EntityPermission("", "", "")
                    val role = item.optString("role")
                    entityPermission.role = role
                    val status = item.optString("status")
                    entityPermission.status = status
                    permissionObjList.add(entityPermission)
                }
                return permissionObjList
            }
        }
        // Reads an "error" string from the same permission node for logging only. When the node is
        // missing, the value logged is null.
        val errMessageNode = result?.optJSONObject("permission")?.optString("error")
        Log.d(TAG, "EntityPermissionFetcher: result: error message: $errMessageNode")
        // A null return, rather than an empty list, is what signals that no permission data was
        // found.
        return null
    }

}
