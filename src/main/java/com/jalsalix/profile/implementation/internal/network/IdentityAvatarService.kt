package com.jalsalix.profile.implementation.internal.network

import com.jalsalix.profile.implementation.internal.network.response.AvatarResponse

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * IdentityAvatarService is a Retrofit service interface that defines
 * RESTful endpoints for avatar operations.
 */
internal interface IdentityAvatarService {
    /**
     * DELETE request to remove an avatar from the specified user.
     *
     * @param experienceName The name of the experience.
     * @param upmId The user's upmId.
     * @return A [Response] object wrapping a [Unit].
     */
    @DELETE("profile/services/users/{upmId}/avatar")
    suspend fun delete(
        @Header("x-nike-ux-id") experienceName: String?,
        @Path("upmId") upmId: String,
    ): Response<Unit>

    /**
     * POST request to upload a new avatar for the specified user.
     *
     * @param experienceName The name of the experience.
     * @param upmId The user's upmId.
     * @param file The new avatar file as a multipart body.
     * @param maxSize The maximum size of the avatar.
     * @return A [Response] object wrapping an [AvatarResponse].
     */
    @Multipart
    @POST("profile/services/users/{upmId}/avatar")
    suspend fun upload(
        @Header("x-nike-ux-id") experienceName: String?,
        @Path("upmId") upmId: String,
        @Part file: MultipartBody.Part,
        @Query("maxSize") maxSize: Int? = null,
    ): Response<AvatarResponse>

    /**
     * PUT request to crop and save the specified user's avatar.
     *
     * @param experienceName The name of the experience.
     * @param upmId The user's upmId.
     * @param request The [CropRequest] body, specifying the crop region.
     * @return A [Response] object wrapping an [AvatarResponse].
     */
    @PUT("profile/services/users/{upmId}/avatar")
    suspend fun cropAndSave(
        @Header("x-nike-ux-id") experienceName: String?,
        @Path("upmId") upmId: String,
        @Body request: CropRequest,
    ): Response<AvatarResponse>
}
