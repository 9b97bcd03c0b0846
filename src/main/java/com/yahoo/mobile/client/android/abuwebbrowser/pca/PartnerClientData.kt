/*
 * Holds one partner request parsed from a URL. isValid needs every field but originalUrl to be
 * nonempty. equals and hashCode compare scopes by content, keeping the two consistent.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.pca

data class PartnerClientData(
    val clientId: String,
    val originalUrl: String,
    val redirectUrl: String,
    val scopes: Array<String>,
    val state: String,
    val nonce: String,
) {
    fun isValid(): Boolean {
        return clientId.isNotEmpty()
                && scopes.isNotEmpty()
                && state.isNotEmpty()
                && nonce.isNotEmpty()
                && redirectUrl.isNotEmpty()
    }

    // Scopes are compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass, so it is unequal.
        if (javaClass != other?.javaClass) return false

        other as PartnerClientData

        if (clientId != other.clientId) return false
        if (originalUrl != other.originalUrl) return false
        if (redirectUrl != other.redirectUrl) return false
        // Two requests parsed from the same URL are equal even though split builds separate
        // arrays.
        if (!scopes.contentEquals(other.scopes)) return false
        if (state != other.state) return false
        if (nonce != other.nonce) return false

        return true
    }

    override fun hashCode(): Int {
        var result = clientId.hashCode()
        result = 31 * result + originalUrl.hashCode()
        result = 31 * result + redirectUrl.hashCode()
        // contentHashCode matches contentEquals, so equal requests hash alike in sets and maps.
        result = 31 * result + scopes.contentHashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + nonce.hashCode()
        return result
    }
}
