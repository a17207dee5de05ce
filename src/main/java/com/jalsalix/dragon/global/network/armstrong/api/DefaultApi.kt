/*
 * Each call is a suspend function returning Retrofit's Response, so an HTTP error status comes
 * back as a non-successful Response rather than an exception, while network failures still throw.
 * Paths have no leading slash, so they resolve under the base path: with ApiClient's default base,
 * athlete/briefs/42 becomes /armstrong/athlete/briefs/42, whereas a leading slash would drop the
 * armstrong segment.
 */
package com.jalsalix.dragon.global.network.armstrong.api

import com.jalsalix.dragon.global.network.armstrong.model.AthleteBrief
import com.jalsalix.dragon.global.network.armstrong.model.AthleteBriefGetResponse
import com.jalsalix.dragon.global.network.armstrong.model.AthleteBriefUpdateRequest
import com.jalsalix.dragon.global.network.armstrong.model.Athlete
import com.jalsalix.dragon.global.network.armstrong.model.CreateAssetParams
import com.jalsalix.dragon.global.network.armstrong.model.CreateAssetResult
import com.jalsalix.dragon.global.network.armstrong.model.RemoteConfig
import com.jalsalix.dragon.global.network.armstrong.model.UpdateAssetParams
import com.jalsalix.dragon.global.network.armstrong.model.UpdateAthleteParams
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The armstrong backend's routes, relative to ApiClient's base path.
 */
interface DefaultApi {
    @GET("config")
    suspend fun getConfig(): Response<RemoteConfig>

    @GET("athlete/briefs")
    suspend fun getAthleteBriefs(): Response<AthleteBriefGetResponse>

    /**
     * Path values are URL-encoded, so an id containing a slash stays one segment.
     */
    @GET("athlete/briefs/{id}")
    suspend fun getAthleteBriefById(@Path("id") id: String): Response<AthleteBrief>

    @PATCH("athlete/briefs/{briefId}")
    suspend fun updateAthleteBrief(@Path("briefId") briefId: String, @Body athleteBriefUpdateRequest: AthleteBriefUpdateRequest): Response<AthleteBrief>

    @POST("assets")
    suspend fun createAsset(@Body createAssetParams: CreateAssetParams): Response<CreateAssetResult>

    /**
     * Response<Unit> ignores any body; check isSuccessful to know the update took.
     */
    @PATCH("assets/{assetId}")
    suspend fun updateAsset(@Path("assetId") assetId: String, @Body updateAssetParams: UpdateAssetParams): Response<Unit>

    @DELETE("assets/{assetId}")
    suspend fun deleteAsset(@Path("assetId") assetId: String): Response<Unit>

    @GET("athletes/{nuID}")
    suspend fun getAthleteById(@Path("nuID") nuID: String): Response<Athlete>

    @PATCH("athletes/{nuID}")
    suspend fun updateAthlete(@Path("nuID") nuID: String, @Body updateAthleteParams: UpdateAthleteParams): Response<Athlete>
}
