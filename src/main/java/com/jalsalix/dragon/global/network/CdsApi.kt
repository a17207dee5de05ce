/*
 * Retrofit endpoints that register and remove this app instance's notification token, with headers
 * supplied on each call.
 */
package com.jalsalix.dragon.global.network

import com.jalsalix.dragon.global.model.RegisterCDSBodyParams
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Path

interface CdsApi {
    /**
     * Registration uses the "composite" path, but removal does not, so the two paths are not
     * symmetric.
     */
    @PUT("/plus/v3/notifications/me/tokens/composite/{app_instance_id}")
    suspend fun registerWithCds(@HeaderMap headers: Map<String, String>,
                                @Path("app_instance_id") appInstanceId: String,
                                @Body body: RegisterCDSBodyParams): Response<Unit>

    @DELETE("/plus/v3/notifications/me/tokens/{app_instance_id}")
    suspend fun unregisterWithCds(@HeaderMap headers: Map<String, String>,
                                  @Path("app_instance_id") appInstanceId: String): Response<Unit>
}
