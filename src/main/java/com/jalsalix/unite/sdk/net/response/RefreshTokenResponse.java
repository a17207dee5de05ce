package com.jalsalix.unite.sdk.net.response;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token refresh call: the new access token, its lifetime in seconds and the refresh
 * token to use next.
 */
@JsonAdapter(RefreshTokenResponseTypeAdapter.class)
public class RefreshTokenResponse {
    @SerializedName("refresh_token")
    private final String refreshToken;
    @SerializedName("expires_in")
    private final String expiresIn;
    @SerializedName("access_token")
    private final String accessToken;

    public RefreshTokenResponse(String refreshToken, String expiresIn, String accessToken) {
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
