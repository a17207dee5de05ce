/*
 * A credential is created from a sign-in event by extractCredentialFromEvent, which stamps the
 * current time as the issue time and fills only the main token set and the configuration ids; the
 * swoosh tokens arrive later through setters. Times are kept as decimal strings and parsed on each
 * validity check, so expiry is the issue time plus the lifetime converted to milliseconds. Both
 * validity checks parse their pair of strings and throw NumberFormatException when either is null
 * or not a number.
 */
package com.jalsalix.unite.sdk;

import com.jalsalix.unite.sdk.net.response.UniteEventResponse;

import java.io.Serializable;

/**
 * The tokens of one signed-in user: access and refresh token with the access token's lifetime
 * (expiresIn, seconds) and the time it was issued (refreshTimestamp, decimal milliseconds), the
 * same for the swoosh token pair, and the client, experience and backend they were issued for.
 */
public class UniteAccessCredential implements Serializable {
    private String upmId;
    private String accessToken;
    private String refreshToken;
    private String expiresIn;
    private String refreshTimestamp;
    private String clientId;
    private String swooshAccessToken;
    private String swooshRefreshToken;
    private String swooshExpiresIn;
    private String swooshRefreshTimestamp;
    private String swooshClientId;
    private String experienceId;
    private String backendEnvironment;

    /**
     * The credential of a sign-in event, issued now for the configured client, or null when the
     * event carries no access token.
     */
    static UniteAccessCredential extractCredentialFromEvent(UniteEventResponse event) {
        // No access token means no credential at all, even when the event carries a user id or a
        // refresh token.
        if (event.getAccessToken() == null) {
            return null;
        }
        final UniteAccessCredential credential = new UniteAccessCredential();
        credential.upmId = event.getUserId();
        credential.accessToken = event.getAccessToken();
        credential.refreshToken = event.getRefreshToken();
        credential.expiresIn = event.getExpiresIn();
        // The issue time is the device clock at extraction, not a time taken from the event.
        credential.refreshTimestamp = String.valueOf(System.currentTimeMillis());
        credential.clientId = UniteConfig.INSTANCE.getClientId();
        credential.experienceId = UniteConfig.INSTANCE.getExperienceId();
        credential.backendEnvironment = UniteConfig.INSTANCE.getBackendEnvironment();
        return credential;
    }

    /**
     * For example refreshTimestamp "1000" and expiresIn "60" give 1000 + 60 × 1000 = 61000; both
     * strings must parse as longs.
     */
    private static long expirationOf(String refreshTimestamp, String expiresIn) {
        return Long.parseLong(refreshTimestamp) + Long.parseLong(expiresIn) * 1000;
    }

    /**
     * When the access token expires, in milliseconds since the epoch.
     */
    public long getExpirationDate() {
        return expirationOf(refreshTimestamp, expiresIn);
    }

    /**
     * A null access token returns false without parsing; otherwise missing or malformed time
     * fields throw instead of returning false.
     */
    public boolean isAccessTokenValid() {
        return accessToken != null && System.currentTimeMillis() < getExpirationDate();
    }

    /**
     * Checks the swoosh pair against its own timestamp and lifetime, independent of the main
     * token.
     */
    public boolean isSwooshAccessTokenValid() {
        return swooshAccessToken != null
                && System.currentTimeMillis() < expirationOf(swooshRefreshTimestamp, swooshExpiresIn);
    }

    public String getUpmId() {
        return upmId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Expiry is recomputed on each check, so changing expiresIn alone shifts it relative to the
     * old refreshTimestamp.
     */
    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshTimestamp() {
        return refreshTimestamp;
    }

    /**
     * Must be decimal milliseconds since the epoch, as expirationOf parses it with Long.parseLong.
     */
    public void setRefreshTimestamp(String refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSwooshAccessToken() {
        return swooshAccessToken;
    }

    public void setSwooshAccessToken(String swooshAccessToken) {
        this.swooshAccessToken = swooshAccessToken;
    }

    public String getSwooshRefreshToken() {
        return swooshRefreshToken;
    }

    public void setSwooshRefreshToken(String swooshRefreshToken) {
        this.swooshRefreshToken = swooshRefreshToken;
    }

    public void setSwooshExpiresIn(String swooshExpiresIn) {
        this.swooshExpiresIn = swooshExpiresIn;
    }

    public String getSwooshRefreshTimestamp() {
        return swooshRefreshTimestamp;
    }

    public void setSwooshRefreshTimestamp(String swooshRefreshTimestamp) {
        this.swooshRefreshTimestamp = swooshRefreshTimestamp;
    }

    public String getSwooshClientId() {
        return swooshClientId;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public String getBackendEnvironment() {
        return backendEnvironment;
    }
}
