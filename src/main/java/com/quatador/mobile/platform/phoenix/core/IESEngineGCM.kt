package com.quatador.mobile.platform.phoenix.core

import java.io.ByteArrayInputStream
import org.bouncycastle.crypto.BasicAgreement
import org.bouncycastle.crypto.BufferedBlockCipher
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.crypto.DerivationFunction
import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.KeyParser
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.AsymmetricKeyParameter
import org.bouncycastle.crypto.params.IESParameters
import org.bouncycastle.crypto.params.KDFParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.util.BigIntegers

/**
 * Decrypting side of ECIES with AES-GCM and a variable IV (the "cofactor variable IV X9.63
 * SHA-256 AES-GCM" scheme): the message is the sender's ephemeral public key followed by the
 * AES-GCM ciphertext and its tag. The shared secret of the agreement is run through the KDF with
 * the ephemeral key as shared info; its output gives the AES key (cipher key size) and then the
 * IV (MAC key size).
 */
class IESEngineGCM(
    private val agree: BasicAgreement,
    private val kdf: DerivationFunction,
    private val cipher: BufferedBlockCipher
) {
    private lateinit var privateKey: AsymmetricKeyParameter
    private lateinit var params: IESParameters
    private lateinit var keyParser: KeyParser

    fun init(privateKey: AsymmetricKeyParameter, params: CipherParameters, publicKeyParser: KeyParser) {
        this.privateKey = privateKey
        this.params = params as IESParameters
        this.keyParser = publicKeyParser
    }

    @Throws(InvalidCipherTextException::class)
    fun processBlock(input: ByteArray, inOff: Int, inLen: Int): ByteArray {
        val stream = ByteArrayInputStream(input, inOff, inLen)
        val ephemeralKey = try {
            keyParser.readKey(stream)
        } catch (e: Exception) {
            throw InvalidCipherTextException("unable to read the ephemeral public key: " + e.message, e)
        }
        val encodedKeyLength = inLen - stream.available()
        val ephemeralKeyBytes = input.copyOfRange(inOff, inOff + encodedKeyLength)

        agree.init(privateKey)
        val sharedSecret = BigIntegers.asUnsignedByteArray(agree.fieldSize, agree.calculateAgreement(ephemeralKey))

        val keyLength = params.macKeySize / 8
        val cipherKeyLength = (params as? org.bouncycastle.crypto.params.IESWithCipherParameters)?.cipherKeySize?.div(8) ?: keyLength
        val derived = ByteArray(cipherKeyLength + keyLength)
        kdf.init(KDFParameters(sharedSecret, ephemeralKeyBytes))
        kdf.generateBytes(derived, 0, derived.size)
        val key = derived.copyOfRange(0, cipherKeyLength)
        val iv = derived.copyOfRange(cipherKeyLength, derived.size)

        cipher.init(false, AEADParameters(KeyParameter(key), GCM_TAG_BITS, iv))
        val bodyLength = inLen - encodedKeyLength
        val output = ByteArray(cipher.getOutputSize(bodyLength))
        var length = cipher.processBytes(input, inOff + encodedKeyLength, bodyLength, output, 0)
        length += cipher.doFinal(output, length)
        return output.copyOf(length)
    }

    private companion object {
        const val GCM_TAG_BITS = 128
    }
}
