@file:JvmName("FileUtilsKt")

package com.yahoo.mobile.client.android.monocle.util

import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun File.md5(): String {
    return inputStream().use {
        val buffer = ByteArray(1024)
        val digest = MessageDigest.getInstance("MD5")
        var numRead: Int = 0
        // Reads until read returns -1 at end of stream; only bytes actually read are fed to the
        // digest.
        while ({ numRead = it.read(buffer); numRead }() > 0) {
            digest.update(buffer, 0, numRead)
        }
        // Leading zero bytes are dropped by BigInteger, so the hex string is padded back to 32
        // characters.
        BigInteger(1, digest.digest()).toString(16).padStart(32, '0')
    }
}
