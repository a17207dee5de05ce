package com.jalsalix.profile.implementation.internal.network

import com.jalsalix.profile.implementation.internal.network.response.ProfileNetworkModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * IdentityAccountService is a Retrofit service interface that defines
 * RESTful endpoints for reading and changing a user's profile.
 */
internal interface IdentityAccountService {
    /**
     * POST request that reads the given fields of the specified user's profile.
     *
     * @param clientIdentifier The calling client, as "name:version".
     * @param upmId The user's upmId.
     * @param fieldsRequest The fields to read.
     * @return A [Response] object wrapping the [ProfileNetworkModel].
     */
    @POST("identity/users/{upmId}/fields")
    suspend fun getProfile(
        @Header("x-client-identifier") clientIdentifier: String,
        @Path("upmId") upmId: String,
        @Body fieldsRequest: ProfileFieldsRequest,
    ): Response<ProfileNetworkModel>

    /**
     * PATCH request that merges the non-null values of [request] into the user's profile.
     */
    @PATCH("identity/users/{upmId}")
    suspend fun patchProfile(
        @Header("x-client-identifier") clientIdentifier: String,
        @Path("upmId") upmId: String,
        @Body request: ProfileNetworkModel,
    ): Response<Unit>

    /**
     * DELETE request that removes the given fields from the user's profile.
     */
    @HTTP(method = "DELETE", path = "identity/users/{upmId}/fields", hasBody = true)
    suspend fun deleteFields(
        @Header("x-client-identifier") clientIdentifier: String,
        @Path("upmId") upmId: String,
        @Body request: ProfileFieldsRequest,
    ): Response<Unit>
}
