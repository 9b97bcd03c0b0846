package com.quatador.mobile.platform.phoenix.core

import org.bouncycastle.crypto.BufferedBlockCipher
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.modes.GCMBlockCipher

@Generated
class AESGCMBlockCipher: BufferedBlockCipher() {
    private val gcmCipher = GCMBlockCipher(AESEngine())

    @Throws(InvalidCipherTextException::class) override fun doFinal(out: ByteArray, outOff: Int): Int = gcmCipher.doFinal(out, outOff)

    override fun getOutputSize(len: Int): Int = gcmCipher.getOutputSize(len)

    override fun init(forEncryption: Boolean, params: CipherParameters) = gcmCipher.init(forEncryption, params)

    override fun processBytes(input: ByteArray, inOff: Int, len: Int, out: ByteArray, outOff: Int): Int =
            gcmCipher.processBytes(input, inOff, len, out, outOff)
}
