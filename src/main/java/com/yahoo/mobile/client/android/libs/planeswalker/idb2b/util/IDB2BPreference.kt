/*
 * Keeps the auth state string and the ID token in one encrypted preferences file, and the last
 * configuration hash in a second one. Both files are opened with the same master key alias.
 * initializePreferences must run before any read or write, or the lateinit stores throw
 * UninitializedPropertyAccessException. State and token writes commit synchronously and return
 * whether the commit succeeded. The hash write is applied asynchronously and reports nothing.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme
import androidx.security.crypto.MasterKeys

object IDB2BPreference {
    private const val AUTH_STATE_STORE_NAME = "IDB2BAuthState"
    private const val KEY_AUTH_STATE = "state"
    private const val KEY_ID_TOKEN_ON_AUTH = "idToken"

    private const val CONFIG_STORE_NAME = "Configuration"
    private const val KEY_LAST_HASH = "lastHash"

    private lateinit var authStatePreferences: SharedPreferences
    private lateinit var configPreferences: SharedPreferences

    /**
     * Evaluated once, when the object is first accessed, so the Keystore master key is fetched or
     * created before either store is opened.
     */
    private val masterKeyAlias: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

    fun initializePreferences(context: Context) {
        val masterKeyAlias = masterKeyAlias

        // Key names use deterministic AES256-SIV so the same name always maps to the same stored
        // entry, and values use AES256-GCM.
        authStatePreferences = EncryptedSharedPreferences.create(
            AUTH_STATE_STORE_NAME,
            masterKeyAlias,
            context.applicationContext,
            PrefKeyEncryptionScheme.AES256_SIV,
            PrefValueEncryptionScheme.AES256_GCM
        )

        // Kept in a separate file from the auth state, so writing or clearing one file leaves the
        // other untouched.
        configPreferences = EncryptedSharedPreferences.create(
            CONFIG_STORE_NAME,
            masterKeyAlias,
            context.applicationContext,
            PrefKeyEncryptionScheme.AES256_SIV,
            PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun readIdTokenOnAuth(): String? {
        return authStatePreferences
            .getString(KEY_ID_TOKEN_ON_AUTH, null)
    }

    /**
     * Reads the previous hash of Configuration from the preferences.
     *
     * @return the hash string, or null if not found
     */
    fun readLastConfigurationHash(): String? {
        return configPreferences
            .getString(KEY_LAST_HASH, null)
    }

    fun readState(): String? {
        return authStatePreferences
            .getString(KEY_AUTH_STATE, null)
    }

    @SuppressLint("ApplySharedPref")
    fun writeIdTokenOnAuth(idToken: String?): Boolean {
        val editor = authStatePreferences.edit()

        // Null and empty tokens both remove the entry, so readIdTokenOnAuth returns null rather
        // than an empty string.
        if (idToken.isNullOrEmpty()) {
            editor.remove(KEY_ID_TOKEN_ON_AUTH)
        } else {
            editor.putString(KEY_ID_TOKEN_ON_AUTH, idToken)
        }

        // commit writes to disk synchronously and returns false if the write fails. The lint
        // suppression above covers this choice over apply.
        return editor.commit()
    }

    /**
     * Writes the hash of the latest properly initialized [com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.Configuration].
     *
     * @param lastHash the hash string
     */
    fun writeLastConfigurationHash(lastHash: String) {
        configPreferences
            .edit(commit = false) {
                putString(KEY_LAST_HASH, lastHash)
            }
    }

    @SuppressLint("ApplySharedPref")
    fun writeState(@Suppress("NullableProblems") state: String?): Boolean {
        val editor = authStatePreferences.edit()

        // Only null removes the entry here. Unlike the token, an empty state string is stored as
        // is.
        if (state == null) {
            editor.remove(KEY_AUTH_STATE)
        } else {
            editor.putString(KEY_AUTH_STATE, state)
        }

        return editor.commit()
    }
}
