/*
 * Describes the sign-in service's four HTTP calls for Retrofit, which UniteConfig turns into an
 * implementation bound to its base URL with a Gson converter. Each method only builds a Call, and
 * nothing is sent until the caller executes or enqueues it. All four repeat the same nine query
 * parameters that describe the client, so adding a parameter means changing every method and every
 * caller. Paths are relative and resolve against the base URL.
 */
package com.jalsalix.unite.sdk.net;

import com.jalsalix.unite.sdk.net.request.RefreshTokenRequest;
import com.jalsalix.unite.sdk.net.response.RefreshTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The sign-in service's calls (Retrofit). Every call names the client in the same query
 * parameters: platform, SDK name and version, mobile and native flags, experience id, locale, OS
 * level and backend environment.
 */
public interface UniteNetworkService {

    /**
     * Sends the RefreshTokenRequest as the JSON body through the Gson converter. Retrofit parses
     * the answer into RefreshTokenResponse only for a successful status.
     */
    @POST("tokens/refresh")
    Call<RefreshTokenResponse> postRefreshToken(@Query("platform") String platform, @Query("sdk") String sdk,
                                                @Query("mobile") boolean mobile, @Query("native") boolean isNative,
                                                @Query("uxid") String experienceId, @Query("locale") String locale,
                                                @Query("osVersion") int osVersion, @Query("sdkVersion") String sdkVersion,
                                                @Query("backendEnvironment") String backendEnvironment,
                                                @Body RefreshTokenRequest request);

    /**
     * Void discards any body the service returns. The reason travels only as a query parameter.
     */
    @POST("logout")
    Call<Void> reportLogout(@Query("platform") String platform, @Query("sdk") String sdk,
                            @Query("mobile") boolean mobile, @Query("native") boolean isNative,
                            @Query("uxid") String experienceId, @Query("locale") String locale,
                            @Query("osVersion") int osVersion, @Query("sdkVersion") String sdkVersion,
                            @Query("backendEnvironment") String backendEnvironment,
                            @Query("reason") String logoutReason);

    /**
     * The code and message go into the query string, which Retrofit URL-encodes, so a long message
     * lengthens the URL itself.
     */
    @POST("errors")
    Call<Void> reportError(@Query("platform") String platform, @Query("sdk") String sdk,
                           @Query("mobile") boolean mobile, @Query("native") boolean isNative,
                           @Query("uxid") String experienceId, @Query("locale") String locale,
                           @Query("osVersion") int osVersion, @Query("sdkVersion") String sdkVersion,
                           @Query("backendEnvironment") String backendEnvironment,
                           @Query("errorCode") String errorCode, @Query("errorMessage") String errorMessage);

    /**
     * The token goes into the Authorization header exactly as passed, so the caller must supply
     * any scheme prefix. The response body is read as a single Boolean.
     */
    @GET("userState")
    Call<Boolean> getUserState(@Query("platform") String platform, @Query("sdk") String sdk,
                               @Query("mobile") boolean mobile, @Query("native") boolean isNative,
                               @Query("uxid") String experienceId, @Query("locale") String locale,
                               @Query("osVersion") int osVersion, @Query("sdkVersion") String sdkVersion,
                               @Query("backendEnvironment") String backendEnvironment,
                               @Query("userState") String userState, @Header("Authorization") String accessToken);
}
