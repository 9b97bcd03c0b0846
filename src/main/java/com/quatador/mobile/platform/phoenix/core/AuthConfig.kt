/*
 * Holds the identity-provider settings (authority, auth and token paths, client ID, redirect URI
 * and scopes) and builds https Uris from them. The authority comes from getDefaultIdpAuthority,
 * which joins a saved or default prefix with a configured top-level domain. The other values come
 * either from app metadata and resources or from the explicit constructor. Endpoint Uris are
 * rebuilt on each call from the current mutable fields. The object is passed between components as
 * a Parcelable, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.preference.PreferenceManager
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.platform.phoenix.core.GlobalConstants.APIPath
import java.util.Locale

class AuthConfig : Parcelable {
    var idpAuthority: String
    var authPath: String
    var tokenPath: String
    var clientID: String
    /**
     * Declared lateinit, but every constructor assigns it.
     */
    lateinit var redirectUri: String

    var scopes: List<String>

    /**
     * Parsed once on first access, so a later change to redirectUri is not reflected here.
     */
    val parsedRedirectUri: Uri by lazy { Uri.parse(redirectUri) }

    val revokeTokenUri: Uri
        get() = Uri.Builder()
            .scheme("https")
            .authority(idpAuthority)
            .path(APIPath.REVOKE_TOKEN_PATH.path)
            .build()

    fun findOrCreateAppInstanceAccountUri(): Uri {
        return Uri.Builder()
            .scheme("https")
            .authority(idpAuthority)
            .path(APIPath.APP_INSTANCE_PATH.path)
            .build()
    }

    /**
     * With guid "abc", the path is APP_INSTANCE_PATH followed by "/abc" under the same https
     * authority.
     */
    fun deleteAppInstanceAccountUri(guid: String): Uri {
        return Uri.Builder()
            .scheme("https")
            .authority(idpAuthority)
            .path(APIPath.APP_INSTANCE_PATH.path + "/" + guid)
            .build()
    }

    val tokenUri: Uri
        get() = Uri.Builder().scheme("https").authority(idpAuthority).path(tokenPath).build()

    fun getAuthUri(context: Context): Uri {
        return BaseUri(
            Uri.Builder()
                .scheme("https")
                .authority(idpAuthority)
                .path(authPath)
        )
            .WebViewBuilder(context)
            .build()
    }

    constructor(context: Context) {
        idpAuthority = getDefaultIdpAuthority(context)
        authPath = APIPath.AUTH_PATH.path
        tokenPath = APIPath.TOKEN_PATH.path
        val metaData = GlobalUtils.ApplicationInfoUtils.getApplicationMetaData(context)
        // A blank or missing "phoenix_client_id" metadata value falls back to the client_id string
        // resource.
        clientID = metaData?.getString("phoenix_client_id")?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.client_id)
        val oathIdpTopLevelDomain = metaData?.getString("phoenix_oath_idp_top_level_domain")
        val idpSupported = !oathIdpTopLevelDomain.isNullOrBlank()
        redirectUri = if (idpSupported)
            Uri.Builder()
                .scheme("https")
                .authority(idpAuthority)
                .appendEncodedPath(clientID)
                .appendEncodedPath(APIPath.APP_LINKS_REDIRECT_URI_AUTH_PATH.path)
                .toString()
        else
            context.getString(R.string.redirect_uri)

        val scopesResId = R.array.scopes
        scopes = context.resources.getStringArray(scopesResId).toList()
    }

    constructor(
        idpAuthority: String,
        authPath: String,
        tokenPath: String,
        clientID: String,
        redirectUri: String,
        scopes: List<String>
    ) {
        this.idpAuthority = idpAuthority
        this.authPath = authPath
        this.tokenPath = tokenPath
        this.clientID = clientID
        this.redirectUri = redirectUri
        this.scopes = scopes
    }

    override fun describeContents() = 0

    /**
     * The write order must match the reads in the Parcel constructor, or values land in the wrong
     * properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idpAuthority)
        dest.writeString(authPath)
        dest.writeString(tokenPath)
        dest.writeString(clientID)
        dest.writeString(redirectUri)
        dest.writeStringList(scopes)
    }

    @VisibleForTesting
    internal constructor(parcel: Parcel) {
        // Null strings read back as empty strings and a null list as an empty list, so the
        // non-null properties are always set.
        idpAuthority = parcel.readString() ?: ""
        authPath = parcel.readString() ?: ""
        tokenPath = parcel.readString() ?: ""
        clientID = parcel.readString() ?: ""
        redirectUri = parcel.readString() ?: ""
        scopes = parcel.createStringArrayList() ?: emptyList()
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AuthConfig> = object : Parcelable.Creator<AuthConfig> {
            override fun createFromParcel(source: Parcel): AuthConfig {
                return AuthConfig(source)
            }

            override fun newArray(size: Int): Array<AuthConfig?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        @Suppress("FoldInitializerAndIfToElvis")
        fun getDefaultIdpAuthority(context: Context): String {
            // A missing prefix-key resource is logged and replaced by a literal, which is then
            // used as the preference key. It falls through to the "api" default unless a
            // preference exists under that literal key.
            val prefixKey: String = try {
                context.getString(R.string.phx_oath_idp_server_prefix_key)
            } catch (e: IndexOutOfBoundsException) {
                AnalyticsTracker.getInstance().logMessageEvent(
                    "phnx_resource_not_found",
                    "phx_oath_idp_server_prefix_key not found with id: ${R.string.phx_oath_idp_server_prefix_key}"
                )
                "Prefix key not exists"
            } catch (e: Resources.NotFoundException) {
                AnalyticsTracker.getInstance().logMessageEvent(
                    "phnx_resource_not_found",
                    "phx_oath_idp_server_prefix_key not found with id: ${R.string.phx_oath_idp_server_prefix_key}"
                )
                "Prefix key not exists"
            }

            val tldResourceKey = GlobalUtils.ApplicationInfoUtils.RESOURCE_KEY_TOP_LEVEL_DOMAIN
            val topLevelDomain = GlobalUtils.ApplicationInfoUtils.getConfiguredTopLevelDomain(
                context, "phoenix_oath_idp_top_level_domain", tldResourceKey
            )
            val prefix = PreferenceManager.getDefaultSharedPreferences(context).getString(prefixKey, "api")
            // First builds the "<prefix>.login.%s" pattern, then fills in the top level domain
            return if (topLevelDomain.isNotBlank())
                "%s.%s".format(prefix, "login.%s").format(Locale.US, topLevelDomain)
            else ""
        }

        @JvmStatic
        fun getLoginHost(context: Context): String {
            val tldResourceKey = GlobalUtils.ApplicationInfoUtils.RESOURCE_KEY_TOP_LEVEL_DOMAIN
            val topLevelDomain = GlobalUtils.ApplicationInfoUtils.getConfiguredTopLevelDomain(
                context, "phoenix_oath_idp_top_level_domain", tldResourceKey
            )
            // Uses the same domain lookup as getDefaultIdpAuthority but without the prefix:
            // "example.com" gives "login.example.com", and a blank domain gives an empty string.
            return if (topLevelDomain.isNotBlank()) "login.%s".format(topLevelDomain) else ""
        }
    }
}
