package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import java.io.IOException
import java.security.GeneralSecurityException

/**
 * The master key is created in (or loaded from) the Android Keystore using AES256_GCM_SPEC.
 *
 * The shared preferences are then created with EncryptedSharedPreferences, which encrypts
 * keys with AES-256-SIV and values with AES-256-GCM.
 *
 * @exception IOException thrown if Android KeyStore or SharedPreferences encounters an error
 * @exception GeneralSecurityException thrown if AndroidKeyStore encounters a security related exception
 */
object EncryptedSharedPreferencesImpl {
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun getEncryptedSharedPreferences(context: Context): SharedPreferences {
        // Every call reopens the same "dcrSharedPreferences" file with the same keystore master
        // key, so values persist across calls; keystore failures reach the caller as the declared
        // exceptions.
        return EncryptedSharedPreferences
            .create(
                "dcrSharedPreferences",
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }
}
