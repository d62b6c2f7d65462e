/*
 * Wraps a DataStore holding the protobuf CurrentCredential. Reads go through credentials, which
 * yields one snapshot. storedWith keeps that snapshot only if a ContinuationLambda predicate
 * holds, and authorization builds the header from it. Writes go through update, which merges
 * fields, and through reset.
 */
package com.github.drabetra.unchained.data.local

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.dataStoreFile
import com.github.drabetra.unchained.data.local.Credentials.CurrentCredential
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.take
import unnamed.ContinuationLambda
import java.io.InputStream
import java.io.OutputStream

/** Keeps the one CurrentCredential in a DataStore file, so a login survives a restart. */
class CredentialStore(context: Context) {
    /**
     * DataStore allows one active instance per file in a process, so a second CredentialStore used
     * alongside this one fails.
     */
    private val store = DataStoreFactory.create(CredentialSerializer) { context.dataStoreFile("credentials.pb") }

    /** The stored credential, read once; its fields are empty until someone logs in. */
    val credentials: Flow<CurrentCredential> get() = store.data.take(1)

    /**
     * The stored credential if ContinuationLambda's [variant] holds for it: 0 it has a device code,
     * 1 a client secret, 4 an access token.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun storedWith(variant: Int): CurrentCredential? =
        credentials.firstOrNull(ContinuationLambda(2, null, variant) as suspend (CurrentCredential) -> Boolean)

    /** The header of the service's calls, "Bearer <access token>"; null before a login (the call then goes without one). */
    suspend fun authorization(): String? = storedWith(4)?.accessToken?.let { "Bearer $it" }

    /** Sets the fields given and keeps the others. */
    suspend fun update(deviceCode: String?, clientId: String?, clientSecret: String?, accessToken: String?, refreshToken: String?) {
        // updateData is an atomic read-modify-write, so concurrent calls do not drop each other's
        // fields.
        store.updateData { old ->
            old.toBuilder().apply {
                // A null argument keeps the stored field and any string replaces it. Example:
                // update(null, null, null, "t", null) changes only the access token.
                deviceCode?.let(::setDeviceCode)
                clientId?.let(::setClientId)
                clientSecret?.let(::setClientSecret)
                accessToken?.let(::setAccessToken)
                refreshToken?.let(::setRefreshToken)
            }.build()
        }
    }

    /** Empties the stored credential (ContinuationLambda variant 6). */
    @Suppress("UNCHECKED_CAST")
    suspend fun reset() {
        // Goes through updateData like update, so it is ordered after writes already pending.
        store.updateData(ContinuationLambda(2, null, 6) as suspend (CurrentCredential) -> CurrentCredential)
    }

    private object CredentialSerializer : Serializer<CurrentCredential> {
        /**
         * Used when the file does not exist yet.
         */
        override val defaultValue: CurrentCredential = CurrentCredential.getDefaultInstance()

        /**
         * parseFrom throws an IOException for bytes that are not a valid message, and DataStore
         * hands that error to readers of data.
         */
        override suspend fun readFrom(input: InputStream): CurrentCredential = CurrentCredential.parseFrom(input)

        /**
         * Writes the whole message each time, never a single field.
         */
        override suspend fun writeTo(t: CurrentCredential, output: OutputStream) = t.writeTo(output)
    }
}
