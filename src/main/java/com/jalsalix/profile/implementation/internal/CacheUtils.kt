/*
 * Stores values as JSON files in the app's cache directory, using one Moshi instance with Kotlin
 * reflection support. There are two sets of calls. save, read and delete run blocking file work
 * inside suspendCoroutine, so the work happens on the calling coroutine's thread. getObjectOrNull
 * and writeObjectToDisk switch to Dispatchers.IO and take an explicit reflect Type. Every method
 * resolves its file name against context.cacheDir, so a value is read or removed only by passing
 * the same name it was written under.
 */
package com.jalsalix.profile.implementation.internal

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CacheUtils(
    private val context: Context
) {

    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Serialises entity through toJson and overwrites the file. An IOException from opening or
     * writing resumes the caller with that exception.
     */
    suspend inline fun <reified T> save(entity: CacheEntity<T>, fileName: String) {
        suspendCoroutine<Unit> { continuation ->
            try {
                val file = File(context.cacheDir, fileName)
                FileOutputStream(file.path).use {
                    it.write(toJson(entity).toByteArray())
                    it.close()
                    continuation.resume(Unit)
                }
            } catch (e: IOException) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Returns null when the file is absent; otherwise decodes the whole file as a CacheEntity of
     * T. Errors that are not IOException, such as the Exception fromJson throws when decoding
     * yields null, leave the block and reach the caller as thrown.
     */
    suspend inline fun <reified T> read(fileName: String): CacheEntity<T>? {
        return suspendCoroutine { continuation ->
            try {
                val file = File(context.cacheDir, fileName)
                if (!file.exists()) {
                    continuation.resume(null)
                    return@suspendCoroutine
                }

                FileInputStream(file).use {
                    val json = String(it.readBytes())
                    it.close()
                    continuation.resume(fromJson<T>(json))
                }
            } catch (e: IOException) {
                continuation.resumeWithException(e)
            }
        }
    }

    suspend fun delete(fileName: String) {
        suspendCoroutine<Unit> { continuation ->
            try {
                val file = File(context.cacheDir, fileName)

                if (file.exists()) {
                    // The boolean result of delete is ignored, so the caller resumes with Unit
                    // whether or not the file was removed.
                    file.delete()
                }
                continuation.resume(Unit)
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Reads [fileName] from the cache directory as [type]; null when the file is absent or does
     * not hold a [type].
     */
    suspend fun <T> getObjectOrNull(fileName: String, type: Type): T? = withContext(Dispatchers.IO) {
        val file = File(context.cacheDir, fileName)
        // runCatching turns any decoding failure into null, so a corrupt file looks the same to
        // callers as a missing one.
        if (!file.exists()) null else runCatching { moshi.adapter<T>(type).fromJson(file.readText()) }.getOrNull()
    }

    /**
     * Writes [entity] as [type] to [fileName] in the cache directory, replacing any earlier file.
     */
    @Throws(IOException::class)
    suspend fun <T> writeObjectToDisk(fileName: String, entity: T, type: Type) = withContext(Dispatchers.IO) {
        // writeText truncates any existing file and encodes as UTF-8; IO errors propagate to the
        // caller.
        File(context.cacheDir, fileName).writeText(moshi.adapter<T>(type).toJson(entity))
    }

    private inline fun <reified T> toJson(entity: CacheEntity<T>): String {
        val type: ParameterizedType = Types.newParameterizedType(
            CacheEntity::class.java,
            Any::class.java
        )

        val adapter: JsonAdapter<CacheEntity<T>> = moshi.adapter(type)

        return adapter.toJson(entity)
    }

    private inline fun <reified T> fromJson(json: String): CacheEntity<T> {
        val type: ParameterizedType = Types.newParameterizedType(
            CacheEntity::class.java,
            T::class.java
        )

        val adapter: JsonAdapter<CacheEntity<T>> = moshi.adapter(type)

        return adapter.fromJson(json) ?: throw Exception("Cached profile not found")
    }
}
