/*
 * Serves the user's profile from an in-memory entry, a JSON file in the cache directory, or the
 * identity services over Retrofit, and broadcasts each profile it loads to observers. Each
 * mutating call (field patch, field delete, avatar upload with crop, avatar delete) sends its
 * request and, on success, re-fetches the full profile through fetchGetProfile. That method is
 * where profileCached, the cache file and the channel are refreshed after a network load. Failed
 * responses are mapped by getProfileException, logged, recorded to telemetry and thrown.
 */
package com.jalsalix.profile.implementation.internal

import android.net.Uri
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.flynet.nike.interceptors.GatewayHeaderAuthInterceptor
import com.jalsalix.flynet.nike.interceptors.OAuthRefreshInterceptor
import com.jalsalix.profile.Profile
import com.jalsalix.profile.ProfileDelete
import com.jalsalix.profile.ProfileException
import com.jalsalix.profile.ProfileUpdate
import com.jalsalix.profile.implementation.ProfileManager
import com.jalsalix.profile.implementation.makeDeleteRequest
import com.jalsalix.profile.implementation.makeNetworkModel
import com.jalsalix.profile.implementation.internal.network.CropRequest
import com.jalsalix.profile.implementation.internal.network.Field
import com.jalsalix.profile.implementation.internal.network.IdentityAccountService
import com.jalsalix.profile.implementation.internal.network.IdentityAvatarService
import com.jalsalix.profile.implementation.internal.network.NO_INTERNET_STATUS_CODE
import com.jalsalix.profile.implementation.internal.network.ProfileFieldsRequest
import com.jalsalix.profile.implementation.internal.network.toProfile
import com.jalsalix.profile.implementation.internal.network.response.ProfileNetworkModel
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.HandledException
import com.jalsalix.telemetry.Tag
import com.jalsalix.telemetry.TelemetryProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber

private const val PROFILE_CACHE_KEY = "PROFILE_CACHE"

/**
 * Throws ProfileException.Unknown when the auth provider has no upmId. Every call site evaluates
 * it as a request argument inside its try block, so the throw passes through the
 * InterruptedIOException catches unchanged.
 */
private fun getUpmID(configuration: ProfileManager.Configuration) =
    configuration.authProvider.upmId ?: throw ProfileException.Unknown("No UpmId")

/**
 * Coroutines started with launch (init and clearCache) run on Dispatchers.Default and are not
 * awaited by any method.
 */
internal class DefaultProfileRepository(
    private val configuration: ProfileManager.Configuration,
    private val cacheUtils: CacheUtils,
    httpClient: OkHttpClient
) : ProfileRepository, CoroutineScope by CoroutineScope(Dispatchers.Default) {

    private val telemetryProvider: TelemetryProvider = configuration.telemetryProvider
    private val authProvider: AuthProvider = configuration.authProvider
    // For example, clientName "shop" and clientVersion "3.1" give "shop:3.1", which is sent as
    // clientIdentifier or experienceName on every request.
    private val clientIdentifier = "${configuration.clientName}:${configuration.clientVersion}"
    // Conflated: only the latest profile is kept, send does not suspend, and a new collector first
    // receives the most recent profile sent.
    private val channel = BroadcastChannel<Profile>(CONFLATED)
    // In-memory copy of the cached profile. It is set by init's disk read and by fetchGetProfile,
    // and cleared by clearCache. Its timeStamp backs profileCacheDate.
    private var profileCached: CacheEntity<ProfileNetworkModel>? = null

    private val kotlinConverterFactory = MoshiConverterFactory.create(
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    )

    // newBuilder derives a client that shares httpClient's connection pool and leaves httpClient
    // itself unchanged. Both Retrofit instances use this client, so every profile and avatar
    // request passes through the gateway header interceptor and then the OAuth refresh
    // interceptor.
    private val profileClient = httpClient.newBuilder()
        .addInterceptor(GatewayHeaderAuthInterceptor(authProvider))
        .addInterceptor(OAuthRefreshInterceptor(authProvider))
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(configuration.profileServiceHost)
        .client(profileClient)
        .addConverterFactory(kotlinConverterFactory)
        .build()

    // Same client and converter as retrofit; only the base URL differs, pointing avatar calls at
    // avatarServiceHost.
    private val retrofitAvatar = Retrofit.Builder()
        .baseUrl(configuration.avatarServiceHost)
        .client(profileClient)
        .addConverterFactory(kotlinConverterFactory)
        .build()

    private val identityAccountService = retrofit.create(IdentityAccountService::class.java)
    private val identityAvatarService = retrofitAvatar.create(IdentityAvatarService::class.java)

    // Loads the disk cache in the background so that isProfileCached and profileCacheDate reflect
    // a previous session. A loaded profile is also pushed to observers. A fetch that finishes
    // first can be overwritten here by the older disk entry.
    init {
        launch {
            profileCached = cacheUtils.getObjectOrNull(
                CACHE_KEY, Types.newParameterizedType(
                    CacheEntity::class.java, ProfileNetworkModel::class.java
                )
            )
            profileCached?.entity?.let {
                channel.send(it.toProfile())
            }
        }
    }

    override fun isProfileCached(): Boolean {
        // False until init's disk read or a fetch completes, when no cache file exists, and after
        // clearCache.
        return profileCached?.entity != null
    }

    override fun profileCacheDate(): Date? {
        return profileCached?.let { Date(it.timeStamp) }
    }

    // Each collection opens its own subscription to the broadcast channel.
    override fun observeProfile(): Flow<Profile> = ProfileNotNullFlow(
        channel.asFlow()
    )

    // Checks memory first, then the cache file, then the network. A profile found only on disk is
    // returned without being stored in profileCached, so the next call reads the file again until
    // a fetch happens.
    override suspend fun getProfile(): Profile {
        val profileNetworkModel = profileCached?.entity ?: cacheUtils.getObjectOrNull<CacheEntity<ProfileNetworkModel>>(
            CACHE_KEY, Types.newParameterizedType(
                CacheEntity::class.java, ProfileNetworkModel::class.java
            )
        )?.entity

        return profileNetworkModel?.toProfile() ?: fetchGetProfile()
    }

    // Patches the profile with the fields built from profileUpdate, then returns a fresh full
    // profile so that the cache and observers see the server's result rather than the local
    // update.
    override suspend fun updateProfile(profileUpdate: ProfileUpdate): Profile {
        val request = makeNetworkModel(profileUpdate)

        try {
            val response = identityAccountService.patchProfile(
                clientIdentifier = clientIdentifier,
                upmId = getUpmID(configuration),
                request
            )
            if (!response.isSuccessful) {
                val exception = getProfileException(response)
                Timber.d("Error updating fields for profile")
                telemetryProvider.record(
                    HandledException(
                        exception = exception, breadcrumb = Breadcrumb(
                            message = "Error updating fields for profile",
                            level = BreadcrumbLevel.ERROR,
                            breadcrumbId = "updateProfile",
                            tags = listOf(
                                Tag(TELEMETRY_TAG),
                                Tag(
                                    VALIDATION_TAG
                                )
                            )
                        )
                    )
                )
                throw exception
            }

            return fetchGetProfile()
        } catch (e: InterruptedIOException) {
            // The Timeout carries the cause's message, not the InterruptedIOException's own
            // message; it is null when there is no cause. Other IOExceptions propagate unchanged.
            throw ProfileException.Timeout(e.cause?.message)
        }
    }

    // Same flow as updateProfile, but it sends a field-deletion request built from profileDelete.
    override suspend fun deleteProfile(profileDelete: ProfileDelete): Profile {
        val exception: ProfileException

        try {
            val response = identityAccountService.deleteFields(
                clientIdentifier = clientIdentifier,
                upmId = getUpmID(configuration),
                request = profileDelete.makeDeleteRequest()
            )
            if (!response.isSuccessful) {
                exception = getProfileException(response)
                Timber.d("Error deleting fields from profile")
                telemetryProvider.record(
                    HandledException(
                        exception = exception, breadcrumb = Breadcrumb(
                            message = "Error deleting fields from profile",
                            level = BreadcrumbLevel.ERROR,
                            breadcrumbId = "deleteProfile",
                            tags = listOf(Tag(TELEMETRY_TAG), Tag(VALIDATION_TAG))
                        )
                    )
                )
                throw exception
            }

            return fetchGetProfile()
        } catch (e: InterruptedIOException) {
            throw ProfileException.Timeout(e.cause?.message)

        }
    }

    override suspend fun updateAvatar(
        imageUri: Uri,
    ): Profile {

        // The whole image is read into memory before any request is made. This read sits outside
        // the try, so a null stream fails with this Unknown message rather than being rewrapped.
        val byteArray: ByteArray = configuration.application.contentResolver
            ?.openInputStream(imageUri)
            ?.use { it.readBytes() }
            ?: throw ProfileException.Unknown("Unable to read bytes from file.")

        // The part is always named "File" with file name avatar.jpg and type image/jpeg, whatever
        // the source image format is.
        val partMultipartBody = MultipartBody.Part.createFormData("File", "avatar.jpg",
            byteArray.toRequestBody("image/jpeg".toMediaTypeOrNull()))

        try {
            val response = identityAvatarService.upload(
                experienceName = clientIdentifier,
                upmId = getUpmID(configuration),
                file = partMultipartBody,
                maxSize = 500
            )

            if (!response.isSuccessful) {
                val exception = getProfileException(response)
                Timber.d("Error uploading avatar image")
                telemetryProvider.record(
                    HandledException(
                        exception = exception, breadcrumb = Breadcrumb(
                            message = "Error uploading avatar image",
                            level = BreadcrumbLevel.ERROR,
                            breadcrumbId = "uploadAvatar",
                            tags = listOf(Tag(TELEMETRY_TAG), Tag(VALIDATION_TAG))
                        )
                    )
                )
                throw exception
            }

            // do the crop and save
            val previewAvatar = response.body()?.entity?.preview
                ?: throw ProfileException.Unknown("Upload returned no preview")

            // Crops the full preview: its width and height are used as the crop size, and the
            // offsets keep their defaults of 0.
            val cropRequest = CropRequest(
                crop = CropRequest.Crop(previewAvatar.width, previewAvatar.height),
                preview = CropRequest.Preview(previewAvatar.filename)
            )

            val cropResponse = identityAvatarService.cropAndSave(
                experienceName = clientIdentifier,
                upmId = getUpmID(configuration),
                request = cropRequest
            )

            if (!cropResponse.isSuccessful) {
                val exception = getProfileException(cropResponse)
                Timber.d("Error cropping and saving avatar to profile")
                telemetryProvider.record(
                    HandledException(
                        exception = exception, breadcrumb = Breadcrumb(
                            message = "Error cropping and saving avatar to profile",
                            level = BreadcrumbLevel.ERROR,
                            breadcrumbId = "cropAndSaveAvatar",
                            tags = listOf(Tag(TELEMETRY_TAG), Tag(VALIDATION_TAG))
                        )
                    )
                )
                throw exception
            }

            return fetchGetProfile()

        } catch (e: Exception) {
            throw ProfileException.Unknown(e.cause?.message)
        }
    }

    // Deletes the avatar, then re-fetches so that the returned and broadcast profile reflect the
    // removal.
    override suspend fun deleteAvatar(): Profile {
        val exception: ProfileException

        try {
            val response = identityAvatarService.delete(
                experienceName = clientIdentifier,
                upmId = getUpmID(configuration)
            )

            if (!response.isSuccessful) {
                exception = getProfileException(response)
                Timber.d("Error deleting avatar from profile")
                telemetryProvider.record(
                    HandledException(
                        exception = exception, breadcrumb = Breadcrumb(
                            message = "Error deleting avatar from profile",
                            level = BreadcrumbLevel.ERROR,
                            breadcrumbId = "deleteAvatar",
                            tags = listOf(Tag(TELEMETRY_TAG), Tag(VALIDATION_TAG))
                        )
                    )
                )
                throw exception
            }

            return fetchGetProfile()
        } catch (e: InterruptedIOException) {
            throw ProfileException.Timeout(e.cause?.message)
        }
    }

    /**
     * Forgets the in-memory entry at once; the file is deleted asynchronously, so this returns
     * before it is gone.
     */
    override fun clearCache() {
        // The channel is not cleared, so new observers still receive the last profile that was
        // sent.
        profileCached = null
        launch {
            cacheUtils.delete(CACHE_KEY)
        }
    }

    private suspend fun fetchGetProfile(): Profile {
        val exception: ProfileException

        try {
            // Asks for every Field value, so the cached model always holds the full field set.
            val fieldsRequest = ProfileFieldsRequest()
            fieldsRequest.fields = Field.values().asList()

            val response = identityAccountService.getProfile(
                clientIdentifier = clientIdentifier,
                upmId = getUpmID(configuration),
                fieldsRequest = fieldsRequest
            )

            if (!response.isSuccessful) {
                exception = getProfileException(response)
                Timber.d("Error fetching profile from network")
                telemetryProvider.record(
                    HandledException(
                        exception = exception, breadcrumb = Breadcrumb(
                            message = "Error fetching profile from network",
                            level = BreadcrumbLevel.ERROR,
                            breadcrumbId = "fetchProfile",
                            tags = listOf(Tag(TELEMETRY_TAG), Tag(VALIDATION_TAG))
                        )
                    )
                )
                throw exception
            }

            val profileNetworkModel = response.body()
                ?: throw ProfileException.Unknown("Unable to create Profile")

            val profile = profileNetworkModel.toProfile()
            // The cache is written before the channel send, so an observer reacting to the new
            // profile already sees isProfileCached as true.
            profileCached = writeProfileToCache(profileNetworkModel)
            channel.send(profile)
            return profile
        } catch (e: InterruptedIOException) {
            throw ProfileException.Timeout(e.cause?.message)
        }
    }

    // Returns the entity even when the disk write fails; only the in-memory cache is updated in
    // that case, and the failure is recorded to telemetry instead of thrown.
    private suspend fun writeProfileToCache(profileNetworkModel: ProfileNetworkModel): CacheEntity<ProfileNetworkModel> {
        val entity = CacheEntity(entity = profileNetworkModel, System.currentTimeMillis())

        try {
            cacheUtils.writeObjectToDisk(
                CACHE_KEY, entity, Types.newParameterizedType(
                    CacheEntity::class.java,
                    ProfileNetworkModel::class.java
                )
            )
        } catch (e: IOException) {
            Timber.d("Unable to write profile to disk cache")
            telemetryProvider.record(
                HandledException(
                    exception = e, breadcrumb = Breadcrumb(
                        message = "Unable to write profile to disk cache",
                        level = BreadcrumbLevel.ERROR,
                        breadcrumbId = "profileCache"
                    )
                )
            )
        }

        return entity
    }

    // Maps a failed response to a typed exception. For example, a 400 with a body gives
    // InvalidField holding the body text (an empty string when there is none), while a 500 gives
    // InternalServerError(500). Reading errorBody consumes it.
    private fun getProfileException(response: Response<*>): ProfileException =
        when (response.code()) {
            NO_INTERNET_STATUS_CODE -> ProfileException.NoInternetConnection("No Internet connection")
            HttpURLConnection.HTTP_BAD_REQUEST -> ProfileException.InvalidField(
                listOf(
                    response.errorBody()?.string() ?: ""
                )
            )
            HttpURLConnection.HTTP_CLIENT_TIMEOUT -> ProfileException.Timeout("Request timed out")
            HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> ProfileException.Timeout("Gateway timed out")
            else -> ProfileException.InternalServerError(response.code())
        }

    companion object {
        /**
         * Shared file name for the init read, the getProfile fallback, writeProfileToCache and
         * clearCache, so all four act on the same file.
         */
        private const val CACHE_KEY = "PROFILE_CACHE"
        private const val TELEMETRY_TAG = "profile"
        private const val VALIDATION_TAG = "validation"
    }
}
