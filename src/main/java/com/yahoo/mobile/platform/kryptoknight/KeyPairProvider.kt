package com.yahoo.mobile.platform.kryptoknight

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import javax.security.auth.x500.X500Principal

@RequiresApi(Build.VERSION_CODES.M)
object KeyPairProvider {
    const val KEY_ALIAS_PRIVACY_AGENT_AUTH = "sdk_privacy_agentAuthKey"
    const val KEY_ALIAS_DCR = "dcrKey"
    /**
     * Lazy so the keystore is obtained once, on first access through keyStore.
     */
    private val keyStoreLazy = lazy { KeyStore.getInstance("AndroidKeyStore") }

    @JvmStatic
    internal fun retrieveKeyPairWithKeyAlias(keyAlias: String): KeyPair? {
        /*
         * Step 1: Check for the KeyPair for the given key alias
         */
        if (!isKeyPairAvailableWithKeyAlias(keyAlias)) {
            // Null means no key entry exists under this alias; callers are expected to generate
            // one.
            return null
        }

        /*
         * Step 2: The KeyPair is available, so need to fetch the same from the KeyStore
         */
        val privateKey = keyStore.getKey(keyAlias, null) as PrivateKey
        // The public key is not a separate entry; it is read from the certificate the generator
        // stored with the private key.
        val publicKey = keyStore.getCertificate(keyAlias).publicKey
        return KeyPair(publicKey, privateKey)
    }

    /**
     * <p> Generate a new KeyPair from the key alias and store it </p>
     *
     * @param keyAlias - key alias to generate new KeyPair
     */
    @JvmStatic
    fun generateKeyPairWithKeyAlias(keyAlias: String) {
        /*
         * Step 1: Create a KeyPair generator object
         */
        val keyPairGenerator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore"
        )

        /*
         * Step 2: Setup encryption parameters
         */
        val encryptionParametersBuilder = KeyGenParameterSpec.Builder(
            keyAlias, // The alias for the key Android uses to identify the KeyPairs for signing
            KeyProperties.PURPOSE_SIGN
        ).setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setCertificateSubject(X500Principal(String.format("CN=%s", "KryptoNight")))
        // Keys are P-256 and usable only for signing with SHA-256 digests.
        val builtEncryptionParameters = encryptionParametersBuilder.build()

        /*
         * Step 3: Initialize the key generator with above encryption parameters
         */
        keyPairGenerator.initialize(builtEncryptionParameters)

        /*
         * Step 4: Generate the keys
         */
        val keyPair = keyPairGenerator.genKeyPair()

        /*
         * Step 5: Verify that the recently created key pair can be used for signing
         */
        val signature = Signature.getInstance("SHA256withECDSA")
        // initSign throws if the freshly generated private key cannot sign, so a failed check
        // surfaces here as an exception. The Signature object is then discarded; the keys are
        // already stored under the alias by the generator.
        signature.initSign(keyPair.private)
    }

    @JvmStatic
    fun isKeyPairAvailableWithKeyAlias(keyAlias: String): Boolean {
        // The AndroidKeyStore must be loaded with a null parameter before any lookup; every read
        // path goes through here, so retrieveKeyPairWithKeyAlias relies on this call.
        keyStore.load(null)
        return keyStore.isKeyEntry(keyAlias)
    }

    val keyStore: KeyStore
        get() = keyStoreLazy.value
}
