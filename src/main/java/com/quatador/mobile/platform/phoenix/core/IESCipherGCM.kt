/*
 * Decrypts ECIES messages through the JCA cipher interface by passing the work to an IESEngineGCM.
 * Callers must first use the engineInit overload that takes an AlgorithmParameterSpec, which
 * stores the EC private key parameter and the IES spec. engineDoFinal then builds IES parameters
 * from that spec and runs the engine over the input in one pass. Every other engine method does
 * nothing or returns 0 or null.
 */
package com.quatador.mobile.platform.phoenix.core

import androidx.annotation.VisibleForTesting
import java.security.AlgorithmParameters
import java.security.InvalidKeyException
import java.security.Key
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.BadPaddingException
import javax.crypto.CipherSpi
import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.params.AsymmetricKeyParameter
import org.bouncycastle.crypto.params.ECKeyParameters
import org.bouncycastle.crypto.params.IESWithCipherParameters
import org.bouncycastle.crypto.parsers.ECIESPublicKeyParser
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil
import org.bouncycastle.jce.spec.IESParameterSpec

// Cipher that decrypts ECIES messages with an IESEngineGCM; only the single-shot doFinal is implemented.
class IESCipherGCM (@JvmField val engine:IESEngineGCM)
    : CipherSpi() {
    /**
     * Set only by the AlgorithmParameterSpec overload of engineInit; reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    @VisibleForTesting
    lateinit var key : AsymmetricKeyParameter
    @VisibleForTesting
    lateinit var engineSpec : IESParameterSpec

    /**
     * Does nothing, so key and engineSpec stay unset after this overload.
     */
    override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters, random: SecureRandom) {
    }

    override fun engineSetPadding(padding: String) {
    }

    override fun engineGetParameters(): AlgorithmParameters? {
    return null;
    }

    override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int): Int {
        return 0;
    }

    override fun engineGetKeySize(key: Key): Int {
        return 0;
    }

    override fun engineGetIV(): ByteArray? {
        return null;
    }

    @Throws(BadPaddingException::class)
    public override fun engineDoFinal(input: ByteArray, inputOffset: Int, inputLen: Int): ByteArray {
        // Derivation and encoding vectors, plus MAC and cipher key sizes, are copied from the
        // stored spec on every call.
        val ies = IESWithCipherParameters(engineSpec.getDerivationV(),
                engineSpec.getEncodingV(), engineSpec.getMacKeySize(), engineSpec.getCipherKeySize())
        // Throws ClassCastException if the stored key is not an EC key; its domain parameters let
        // the parser read the ephemeral public key carried in the input.
        val domainParameters = (key as ECKeyParameters).getParameters()
        try {
            engine.init(key, ies, ECIESPublicKeyParser(domainParameters))
            return engine.processBlock(input,   0, input.size)
        } catch (e: InvalidCipherTextException) {
            // Engine failures are rethrown as BadPaddingException, the checked exception that JCA
            // callers of doFinal expect.
            throw BadPaddingException(e.message)
        }
    }

    override fun engineInit(opmode: Int, key: Key, random: SecureRandom) {
    }

    override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int): ByteArray? {
        return null;
    }

    @Throws(InvalidKeyException::class)
    public override fun engineInit(opmode: Int, key: Key, engineSpec: AlgorithmParameterSpec, random: SecureRandom) {
        // Throws ClassCastException unless key is a PrivateKey and engineSpec is an
        // IESParameterSpec; opmode and random are not read.
        this.key = ECUtil.generatePrivateKeyParameter(key as PrivateKey)
        this.engineSpec = engineSpec as IESParameterSpec
    }

    override fun engineGetBlockSize(): Int {
        return 0;
    }

    override fun engineSetMode(mode: String) {
    }

    override fun engineGetOutputSize(inputLen: Int): Int {
        return 0;
    }

    override fun engineDoFinal(input: ByteArray, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int): Int {
        return 0;
    }

    /**
     * True only once the spec-taking engineInit has stored both fields.
     */
    @VisibleForTesting
    val isEngineInitialized : Boolean
        get() = ::key.isInitialized && ::engineSpec.isInitialized
}
