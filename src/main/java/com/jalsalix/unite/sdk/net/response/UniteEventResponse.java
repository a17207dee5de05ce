package com.jalsalix.unite.sdk.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A sign-in event as the sign-in pages send it in a URL fragment: which view sent which event,
 * the tokens of a successful sign-in, and the messages and code of a failure.
 */
public class UniteEventResponse implements Serializable {
    private String event;
    private String view;
    private String provider;
    private List<ErrorMessage> messages;
    private String code;
    private String stateKey;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_in")
    private String expiresIn;
    @SerializedName("user_id")
    private String userId;

    public String getEvent() {
        return event;
    }

    public String getView() {
        return view;
    }

    public String getProvider() {
        return provider;
    }

    public List<ErrorMessage> getMessages() {
        return messages;
    }

    public String getCode() {
        return code;
    }

    public String getStateKey() {
        return stateKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getUserId() {
        return userId;
    }
}
