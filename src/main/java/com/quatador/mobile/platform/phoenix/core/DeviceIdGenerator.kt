package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.Build

import androidx.annotation.VisibleForTesting

import com.quatador.mobile.platform.phoenix.core.GlobalUtils.ByteUtils
import com.quatador.mobile.platform.phoenix.core.GlobalUtils.DeviceInfoUtils
import com.quatador.mobile.platform.phoenix.core.GlobalUtils.HashAlgorithmUtils

import java.nio.ByteBuffer

/**
 * Device id format is generated in the below format:
 * BYTE - 0       0:       1 bit       reserved for future use
 *                1-2:     2 bits      reserved for security use
 *                3-8:     6 bits      last 6 digit of SDK major version number in binary
 * BYTE 1-8:      FNV-1a 64 hash of the device id
 * BYTE 9-11:     FNV-1a 64 hash of the build fingerprint
 * BYTE 12-15:    last 4 bytes of the current time in milliseconds
 * BYTE 16-20:    FNV-1a 64 hash of bytes 0-15
 */
object DeviceIdGenerator {
    /**
     * Builds the 21-byte id in a fixed order (1 + 8 + 3 + 4 + 5 bytes), so the buffer is exactly
     * full and each put advances the position for the next slice.
     */
    fun generateDeviceId(context: Context): String {
        val byteBuffer = ByteBuffer.allocate(21)
        val byte0 = getDeviceIdByte0()
        byteBuffer.put(byte0)
        val byteArray1to8 = getDeviceIdByte1to8(context)
        byteBuffer.put(byteArray1to8)
        val byteArray9to11 = getDeviceIdByte9to11()
        byteBuffer.put(byteArray9to11)
        val byteArray12to15 = getDeviceIdByte12to15()
        byteBuffer.put(byteArray12to15)
        // The checksum covers only bytes 0 to 15, which is 1 + 8 + 3 + 4 = 16, so it must be
        // computed after those puts and before its own bytes are written.
        val byteArray16to20 = getDeviceIdByte16to20(
            // byteArray16to20 is generated from the first 16 bytes written above
            byteBuffer.array().copyOf(1 + byteArray1to8.size + byteArray9to11.size + byteArray12to15.size)
        )
        byteBuffer.put(byteArray16to20)
        // 21 bytes give a 42-character hex string.
        return ByteUtils.byteArrayToHexString(byteBuffer.array())
    }
    @VisibleForTesting
    fun getDeviceIdByte0(): Byte {
        /**
         * When doing bitwise OR operation with 1000 0000 which will make the first bit 1 while
         * making the reserved bits 0 for security purpose
         *
         * Do sign extension since Phoenix SDK major version is currently 8 so 001000 0000 will become
         * 1111 1000 0000 and since Kotlin does not allow assignment from Int to Byte we do a 0xFF bitwise
         * AND operation to have 1000 0000 which resides inside a byte.
         */
        val byte0 = 0x80 or getSdkMajorVersionByte("8.49.2").toInt()
        // Masking with 0xFF keeps the low 8 bits so the Int fits a Byte, e.g. 0x80 or 8 is 0x88,
        // giving byte 0x88.
        return (byte0 and 0xFF).toByte()
    }

    @VisibleForTesting
    fun getDeviceIdByte12to15(): ByteArray {
        /**
         * ByteUtils#longToByteArray() convert long to byte array, to get last 4 bytes,
         * it will be same as the result (big-endian) as [ByteBuffer.putLong().putInt()].array()
         */
        val byteArray = ByteUtils.longToByteArray(System.currentTimeMillis())
        // Keeps the low 4 bytes of the 8-byte millisecond time, so this slice wraps around and
        // does not order ids over long spans.
        return byteArray.copyOfRange(byteArray.size - 4, byteArray.size)
    }

    /**
     * First get byte array from hex string returned by FNV1A64 hash algorithm
     * and get the first 5 bytes from the return byte array
     */
    @VisibleForTesting
    fun getDeviceIdByte16to20(first16BytesArray: ByteArray): ByteArray {
        // The hash input is the hex text of the bytes, not the raw bytes, so changing the hex
        // casing or format changes this checksum.
        val byte16to20Str = ByteUtils.byteArrayToHexString(first16BytesArray)
        return ByteUtils.hexStringToByteArray(HashAlgorithmUtils.computeFNV1A64(byte16to20Str))
            .copyOf(5)
    }

    @VisibleForTesting
    fun getDeviceIdByte1to8(context: Context): ByteArray {
        // The same device id always yields the same 8 bytes; only bytes 12 to 15 and the checksum
        // vary between calls.
        val byte1to8InputString = "YAHOO${DeviceInfoUtils.getDeviceId(context)}OOHAY"
        return ByteUtils.hexStringToByteArray(HashAlgorithmUtils.computeFNV1A64(byte1to8InputString))
            .copyOf(8)
    }

    @VisibleForTesting
    fun getDeviceIdByte9to11(): ByteArray {
        // Only the first 3 bytes of the 8-byte fingerprint hash are kept.
        val byte9to11InputString = "YAHOO${Build.FINGERPRINT}OOHAY"
        return ByteUtils.hexStringToByteArray(HashAlgorithmUtils.computeFNV1A64(byte9to11InputString))
            .copyOf(3)
    }

    @VisibleForTesting
    fun getSdkMajorVersionByte(sdkVersion: String): Byte {
        // split always returns at least one element, even for an empty string, so a non-numeric
        // first part is caught by the NumberFormatException path.
        val versionNumbers: List<String> = sdkVersion.split(".")
        if (versionNumbers.isNotEmpty()) {
            return try {
                // Bitwise AND with 0b00111111 to get the last 6 digits of major SDK version.
                (versionNumbers[0].toInt() and 0x3F).toByte()
            } catch (e: NumberFormatException) {
                // A major version that is not a number yields 0, leaving only the top bit set in
                // byte 0.
                0
            }
        }
        return 0
    }
}
