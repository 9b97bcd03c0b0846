/*
 * Generates, stores, looks up and uses an elliptic-curve key pair to sign strings, build a JWK,
 * encrypt and decrypt. A pair made by generateDCRKeyPair with the Bouncy Castle provider is kept
 * as Base64 strings in encrypted shared preferences through saveDcrKeyPair. getDcrKeyPair prefers
 * those strings and falls back to an Android Keystore entry under KEY_NAME. The availability
 * checks guard encrypt and both decrypt methods. These return their input unchanged when no pair
 * is present, and an empty string when the lookup yields null. Generating a pair stores nothing,
 * so it must be saved before the other methods can find it.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.Build
import android.util.Base64
import androidx.annotation.RequiresApi
import com.google.gson.JsonObject
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.SignatureException
import java.security.cert.CertificateException
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlin.jvm.JvmStatic
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.KDF2BytesGenerator
import org.bouncycastle.jce.spec.IESParameterSpec

/**
 * Keeps no state: each call reopens the encrypted preferences and, where needed, reloads the
 * Android Keystore, so nothing is cached between calls.
 */
@RequiresApi(Build.VERSION_CODES.M)
object KeyStoreUtils {

    /**
     * Alias of the Android Keystore entry that is read as the fallback pair; nothing in this
     * object creates that entry.
     */
    private const val KEY_NAME = "dcrKey"
    /**
     * Preference keys for the stored pair; getDcrKeyPair uses them only when both values are
     * present and non-blank.
     */
    private const val KEY_PUBLIC_NAME = "dcrPublicKey"
    private const val KEY_PRIVATE_NAME = "dcrPrivateKey"
    /**
     * Named curve passed to ECGenParameterSpec; its 256-bit field makes generateJwkFromPublicKey
     * report the curve as P-256.
     */
    private const val ELLIPTIC_CURVE_PARAMETER_SPEC = "secp256r1"

    /**
     * Generates JWK object from public key
     * @param publicKey Public key
     * @return JSON object of JWK construct
     */
    @JvmStatic
    fun generateJwkFromPublicKey(publicKey: PublicKey): JsonObject {
        val jwk = JsonObject()
        jwk.addProperty("kty", publicKey.algorithm)
        jwk.addProperty("use", "sig")
        // The cast throws ClassCastException for any key that is not an elliptic-curve key.
        val ecPublicKey = publicKey as ECPublicKey
        // The curve name comes from the field size in bits; for secp256r1 that is 256, giving
        // "P-256".
        jwk.addProperty("crv", "P-" + ecPublicKey.params.curve.field.fieldSize)
        // Coordinates are the BigInteger's two's-complement bytes in URL-safe Base64 with padding;
        // trim removes the trailing newline that Base64 appends when NO_WRAP is not set.
        val xOctets = ecPublicKey.w.affineX.toByteArray()
        val x = Base64.encodeToString(xOctets, Base64.URL_SAFE)
        jwk.addProperty("x", x.trim())
        val yOctets = ecPublicKey.w.affineY.toByteArray()
        val y = Base64.encodeToString(yOctets, Base64.URL_SAFE)
        jwk.addProperty("y", y.trim())
        return jwk
    }

    /**
     * Creates a signature of the input
     * @param input Input string
     * @param keyPair KeyPair
     */
    @JvmStatic
    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class,
        SignatureException::class,
        InvalidKeyException::class
    )
    /**
     * Produces the DER-encoded ECDSA signature over the UTF-8 bytes in URL-safe Base64; trim
     * removes the trailing newline.
     */
    fun sign(input: String, keyPair: KeyPair): String {
        // Get private key from key pair
        val privateKey = keyPair.private
        // Encode input as UTF-8 encoded data
        val utf8Input = input.toByteArray(Charset.forName("UTF8"))

        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(privateKey)
        signature.update(utf8Input)

        val rawSig = signature.sign()
        val encodedSig = Base64.encodeToString(rawSig, Base64.URL_SAFE)
        return encodedSig.trim()
    }

    /**
     * Get DCR KeyPair from the system storage
     * @param context Reference to Application Context
     * @return KeyPair
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun getDcrKeyPair(context: Context): KeyPair? {
        val sharedPreferences = EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context)
        val encodedB64PublicKey = sharedPreferences.getString(KEY_PUBLIC_NAME, null)
        val encodedB64PrivateKey = sharedPreferences.getString(KEY_PRIVATE_NAME, null)
        // The Keystore is loaded before the branch, even when the stored strings are used, since
        // AndroidKeyStore must be loaded before it can be queried.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        if (encodedB64PublicKey != null && !encodedB64PublicKey.isBlank() && encodedB64PrivateKey != null && !encodedB64PrivateKey.isBlank()) {
            // Uses the same provider as generateDCRKeyPair; the specs match the X.509 and PKCS#8
            // encodings that saveDcrKeyPair writes.
            val kf = KeyFactory.getInstance("EC", "BC")
            val pubKey = kf.generatePublic(X509EncodedKeySpec(Base64.decode(encodedB64PublicKey , Base64.URL_SAFE)))
            val privKey = kf.generatePrivate(PKCS8EncodedKeySpec(Base64.decode(encodedB64PrivateKey, Base64.URL_SAFE)))
            return KeyPair(pubKey, privKey)
        } else if (keyStore.isKeyEntry(KEY_NAME)) {
            // Keystore entries expose only the private key directly, so the public key is taken
            // from the entry's certificate.
            val privateKey = keyStore.getKey(KEY_NAME, null) as PrivateKey
            val publicKey = keyStore.getCertificate(KEY_NAME).publicKey
            return KeyPair(publicKey, privateKey)
        }
        // Neither stored strings nor a Keystore entry exist.
        return null
    }

    /**
     * Removes the DCR key pair from the encrypted shared preferences.
     * @param context Application context
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun clearDcrKeyPair(context: Context) {
        // Only the stored strings are removed; a Keystore entry under KEY_NAME remains, so
        // isDcrKeyPairAvailable and getDcrKeyPair can still find a pair afterward.
        val sharedPreferencesEditor = EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context).edit()
        sharedPreferencesEditor.remove(KEY_PUBLIC_NAME)
        sharedPreferencesEditor.remove(KEY_PRIVATE_NAME)
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        sharedPreferencesEditor.apply()
    }

    /**
     * Stores the pair as URL-safe Base64 of its standard encodings, X.509 for the public key and
     * PKCS#8 for the private key, which is the form getDcrKeyPair decodes; any earlier pair is
     * overwritten.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun saveDcrKeyPair(context: Context, keyPair: KeyPair) {
        val encodedB64PublicKey = Base64.encode(keyPair.public.encoded, Base64.URL_SAFE).toString(Charsets.UTF_8)
        val encodedB64PrivateKey = Base64.encode(keyPair.private.encoded, Base64.URL_SAFE).toString(Charsets.UTF_8)
        val sharedPreferencesEditor = EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context).edit()
        sharedPreferencesEditor.putString(KEY_PUBLIC_NAME, encodedB64PublicKey)
        sharedPreferencesEditor.putString(KEY_PRIVATE_NAME, encodedB64PrivateKey)
        sharedPreferencesEditor.apply()
    }

    /**
     * Generates a new DCR KeyPair
     * @return KeyPair
     */
    @JvmStatic
    @Throws(
        NoSuchProviderException::class,
        NoSuchAlgorithmException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class
    )
    /**
     * Each call returns a fresh pair and stores nothing.
     */
    fun generateDCRKeyPair(): KeyPair {
        val keyPairGenerator = KeyPairGenerator.getInstance("EC", "BC")
        keyPairGenerator.initialize(ECGenParameterSpec(ELLIPTIC_CURVE_PARAMETER_SPEC))
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * Check if DCR KeyPair is available
     * @param context Reference to Application Context
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun isDcrKeyPairAvailable(context: Context): Boolean {
        val androidKeyStore = KeyStore.getInstance("AndroidKeyStore")
        androidKeyStore.load(null)
        // The stored strings are checked first; the Keystore entry is consulted only when they are
        // missing.
        return isBouncyCastleDcrKeyPairAvailable(context) || androidKeyStore.isKeyEntry(KEY_NAME)
    }

    /**
     * Check if Bouncy Castle DCR KeyPair is available in the shared preferences
     * @param context Reference to Application Context
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun isBouncyCastleDcrKeyPairAvailable(context: Context): Boolean {
        val sharedPreferences = EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context)
        val encodedB64PublicKey = sharedPreferences.getString(KEY_PUBLIC_NAME, null)
        val encodedB64PrivateKey = sharedPreferences.getString(KEY_PRIVATE_NAME, null)
        // True when both strings exist, even if blank, whereas getDcrKeyPair also requires them to
        // be non-blank.
        return !(encodedB64PublicKey == null || encodedB64PrivateKey == null)
    }

    /**
     * Decrypt the data using the DCR private key
     * @param context Application Context
     * @param data String that needs to be decrypted
     * @return String Decrypted string
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun decrypt(context: Context, data: String): String {

        // Without any pair, the input is returned as-is rather than decrypted.
        if (!isDcrKeyPairAvailable(context)) {
            return data
        }

        // An empty string is returned if a pair was reported available but the lookup still yields
        // null.
        val androidKeyStore = getDcrKeyPair(context) ?: return ""
        val privateKey = androidKeyStore.private
        // The cipher transformation is the private key's algorithm name.
        val cipher = Cipher.getInstance(privateKey.algorithm)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        // Reads standard Base64, the form that encrypt produces.
        val output = cipher.doFinal(Base64.decode(data, Base64.DEFAULT))
        return String(output, StandardCharsets.UTF_8)
    }

    /**
     * Decrypt the data using the DCR private key with ECIES and AES-GCM
     * @param context Application Context
     * @param data String that needs to be decrypted
     * @return String Decrypted string
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun decryptWithECIESEncryptionCofactorVariableIVX963SHA256AESGCM(context: Context, data: String): String {

        // Only the stored pair is checked here, so when only a Keystore entry exists the input
        // comes back unchanged.
        if (!isBouncyCastleDcrKeyPairAvailable(context)) {
            return data
        }

        val keyPair = getDcrKeyPair(context) ?: return ""
        val privateKey = keyPair.private
        // The ciphertext arrives as URL-safe Base64, unlike the standard Base64 that decrypt
        // expects.
        val dataByteArray = Base64.decode(data, Base64.URL_SAFE)

        // No derivation or encoding vectors, 128-bit MAC and cipher key sizes, and no nonce.
        val algorithm = IESParameterSpec(
            null,
            null,
            128,
            128,
            null
        )

        // The key agreement is ECDH, and keys are derived with KDF2 over SHA-256.
        val cipher = IESCipherGCM(IESEngineGCM(
            ECDHBasicAgreement(),
            KDF2BytesGenerator(SHA256Digest()),
            AESGCMBlockCipher()
        ))

        cipher.engineInit(Cipher.DECRYPT_MODE, privateKey, algorithm, SecureRandom())
        val output = cipher.engineDoFinal(dataByteArray, 0, dataByteArray.size)

        return String(output, Charsets.UTF_8)
    }

    /**
     * Encrypt string using public key and returns output as base 64 encoded String
     * @param context Application Context
     * @param data String that needs to be encrypted
     * @return base64 encoded string
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun encrypt(context: Context, data: String): String {

        if (!isDcrKeyPairAvailable(context)) {
            return data
        }

        // As in decrypt, an empty string is returned when the lookup yields null.
        val keyPair = getDcrKeyPair(context) ?: return ""
        val publicKey = keyPair.public

        val cipher = Cipher.getInstance(publicKey.algorithm)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        // Encrypts the UTF-8 bytes and returns standard Base64 with line breaks, which decrypt
        // reads.
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.DEFAULT)
    }

}
