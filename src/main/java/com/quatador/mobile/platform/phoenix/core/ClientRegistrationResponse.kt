/*
 * Holds the server's JSON reply to client registration, filled by Gson through the SerializedName
 * keys. The private setters leave values to reflection-based deserialization, which writes fields
 * directly. Every property is nullable and stays null when its key is absent. ClientRegistration
 * reads only clientId, where null or blank counts as failure, and error, which it logs.
 */
package com.quatador.mobile.platform.phoenix.core

import android.net.Uri
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.net.URI

/**
 * Client registration response object
 */
class ClientRegistrationResponse {
    /**
     * Expose only matters for a Gson built to require it; the plain Gson() in ClientRegistration
     * ignores it.
     */
    @Expose
    @SerializedName("redirect_uris")
    var redirectUris: List<URI>? = null
        private set

    @Expose
    @SerializedName("response_types")
    var responseTypes: List<String>? = null
        private set

    @Expose
    @SerializedName("grant_types")
    var grantTypes: List<String>? = null
        private set

    @Expose
    @SerializedName("token_endpoint_auth_method")
    var tokenEndpointAuthMethod: String? = null
        private set

    /**
     * Kept as a boxed Long so an absent value stays null instead of 0.
     */
    @Expose
    @SerializedName("client_id_issued_at")
    var clientIdIssuedAt: Long? = null
        private set

    @Expose
    @SerializedName("scope")
    var scopes: String? = null
        private set

    @Expose
    @SerializedName("client_name")
    var clientName: String? = null
        private set

    @Expose
    @SerializedName("token_endpoint_auth_signing_alg")
    var tokenEndpointAuthSigningAlgorithm: String? = null
        private set

    @Expose
    @SerializedName("software_statement")
    var softwareStatement: String? = null
        private set

    @Expose
    @SerializedName("software_id")
    var softwareId: String? = null
        private set

    @Expose
    @SerializedName("software_version")
    var softwareVersion: String? = null
        private set

    @Expose
    @SerializedName("subject_type")
    var subjectType: String? = null
        private set

    /**
     * Set by the server when registration is refused; logged as the failure message.
     */
    @Expose
    @SerializedName("error")
    var error: String? = null
        private set

    /**
     * The one value ClientRegistration stores, under "dcr_client_id".
     */
    @Expose
    @SerializedName("client_id")
    var clientId: String? = null
        private set

    @Expose
    @SerializedName("logo_uri")
    var logoUri: Uri? = null
        private set

    @Expose
    @SerializedName("tos_uri")
    var tosUri: URI? = null
        private set

    @Expose
    @SerializedName("policy_uri")
    var policyUri: URI? = null
        private set

    @Expose
    @SerializedName("contacts")
    var contacts: List<String>? = null
        private set
}
