/*
 * Holds the three values sent as the body of a token refresh call, fixed once constructed. Because
 * of @JsonAdapter, Gson writes it through RefreshTokenRequestTypeAdapter instead of reflecting
 * over the fields.
 */
package com.jalsalix.unite.sdk.net.request;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the token refresh call: an OAuth refresh_token grant.
 */
@JsonAdapter(RefreshTokenRequestTypeAdapter.class)
public class RefreshTokenRequest {
    @SerializedName("refresh_token")
    private final String refreshToken;
    @SerializedName("client_id")
    private final String clientId;
    @SerializedName("grant_type")
    private final String grantType;

    /**
     * Stores each argument as given, with no null or empty check here.
     */
    public RefreshTokenRequest(String refreshToken, String clientId, String grantType) {
        this.refreshToken = refreshToken;
        this.clientId = clientId;
        this.grantType = grantType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGrantType() {
        return grantType;
    }
}
