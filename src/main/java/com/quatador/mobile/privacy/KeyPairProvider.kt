/*
 * Creates, checks and loads EC signing key pairs in the Android keystore, keyed by alias.
 * generateKeyPairWithKeyAlias creates a P-256 key restricted to signing with SHA-256 digests.
 * isKeyPairAvailableWithKeyAlias and retrieveKeyPairWithKeyAlias query the same lazily created
 * keystore, loading it before each lookup. JwtProvider reads pairs through
 * retrieveKeyPairWithKeyAlias, and two alias constants are exposed for callers.
 */
package com.quatador.mobile.privacy

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.Signature
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.ECGenParameterSpec
import javax.security.auth.x500.X500Principal
import kotlin.jvm.JvmStatic
import java.io.IOException

/**
 * Provides access to keyPair needed to create DCR and DPoP services.
 */
@RequiresApi(Build.VERSION_CODES.M)
object KeyPairProvider {
    private const val KEY_STORE_TYPE = "AndroidKeyStore"
    private const val EC_ALGORITHM = "EC"
    private const val SIGNATURE_ALGORITHM = "SHA256withECDSA"
    private const val CERT_SUBJECT_CN = "CN=%s"
    private const val EC_SPEC = "secp256r1"

    const val KEY_ALIAS_DCR = "dcrKey"
    const val KEY_ALIAS_PRIVACY_AGENT_AUTH = "sdk_privacy_agentAuthKey"

    /*
     * This method generates a new key pair for the specified key alias which can be used for signing
     */
    @JvmStatic
    @Throws(
        NoSuchProviderException::class,
        NoSuchAlgorithmException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class
    )
    fun generateKeyPairWithKeyAlias(keyAlias: String) {
        val keyPairGenerator =
            KeyPairGenerator.getInstance(EC_ALGORITHM, KEY_STORE_TYPE)
        // Sign-only purpose and the SHA-256 digest match SHA256withECDSA; secp256r1 is the curve
        // that JwtProvider reports as P-256.
        var keyBuilder =
            KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_SIGN
            )
                .setAlgorithmParameterSpec(
                    ECGenParameterSpec(EC_SPEC)
                )
                .setDigests(KeyProperties.DIGEST_SHA256)
        // The certificate subject is a fixed CN. The keystore issues a self-signed certificate
        // holding the public key, and retrieveKeyPairWithKeyAlias later reads the key from it.
        val certSubject = String.format(CERT_SUBJECT_CN, "KryptoNight")
        keyBuilder = keyBuilder.setCertificateSubject(X500Principal(certSubject))
        keyPairGenerator.initialize(keyBuilder.build())
        // Generating through the AndroidKeyStore provider stores the pair under the alias; the
        // returned object is not kept here.
        val keyPair = keyPairGenerator.genKeyPair()
        val signature = Signature.getInstance(SIGNATURE_ALGORITHM)
        signature.initSign(keyPair.private)
    }

    @JvmStatic
    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class
    )
    fun isKeyPairAvailableWithKeyAlias(keyAlias : String): Boolean {
        // The keystore must be loaded before it is queried, and this keystore type loads with a
        // null parameter. A missing alias gives false.
        keyStore.load(null)
        return keyStore.isKeyEntry(keyAlias)
    }

    /*
     * This method retrieves the key pair with specified alias
     */
    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class,
        UnrecoverableKeyException::class
    )
    @JvmStatic
    internal fun retrieveKeyPairWithKeyAlias(keyAlias : String): KeyPair? {
        if(!isKeyPairAvailableWithKeyAlias(keyAlias)) return null
        // Keystore keys carry no password, hence null. The cast fails if the alias holds an entry
        // that is not a private key.
        val privateKey = keyStore.getKey(
            keyAlias,
            null
        ) as PrivateKey
        // The public key is taken from the alias's certificate, because getKey returns only the
        // private key.
        val publicKey = keyStore.getCertificate(keyAlias).publicKey
        return KeyPair(publicKey, privateKey)
    }

    /**
     * Created on first use and shared by every method here; loading happens in
     * isKeyPairAvailableWithKeyAlias, not at creation.
     */
    val keyStore: KeyStore by lazy {
        KeyStore.getInstance(KEY_STORE_TYPE)
    }
}
