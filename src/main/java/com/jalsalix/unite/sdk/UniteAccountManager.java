package com.jalsalix.unite.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsalix.unite.sdk.exceptions.UniteFatalException;
import com.jalsalix.unite.sdk.exceptions.UniteServiceException;
import com.jalsalix.unite.sdk.exceptions.UniteTimeoutException;
import com.jalsalix.unite.sdk.net.UniteNetworkService;

/**
 * Keeps the signed-in user's credential on the device (private shared preferences, as JSON) and
 * hands out access tokens, refreshed through {@link UniteNetwork} when needed.
 */
public final class UniteAccountManager {
    private static final String PREFS_NAME = "com.jalsalix.unite.sdk.accounts";
    private static final String KEY_CREDENTIAL = "credential";
    private static final String LOGOUT_REASON = "userLogout";

    /**
     * A user state's status and when it expires (milliseconds since the epoch; 0 when unknown).
     */
    public static class UserStateStatusWithExpiration {
        public final UniteUserStateStatus status;
        public final long expiration;

        public UserStateStatusWithExpiration(UniteUserStateStatus status, long expiration) {
            this.status = status;
            this.expiration = expiration;
        }
    }

    private UniteAccountManager() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveCredential(Context context, UniteAccessCredential credential) {
        preferences(context).edit()
                .putString(KEY_CREDENTIAL, UniteConfig.INSTANCE.getGson().toJson(credential)).commit();
    }

    /**
     * The stored credential, or null when no user is signed in.
     */
    public static UniteAccessCredential lastUsedCredentialForCurrentApplication(Context context) {
        final String json = preferences(context).getString(KEY_CREDENTIAL, null);
        return json == null ? null : UniteConfig.INSTANCE.getGson().fromJson(json, UniteAccessCredential.class);
    }

    public static String getAccessTokenSync(Context context, UniteNetworkService uniteNetworkService)
            throws UniteTimeoutException, UniteServiceException, UniteFatalException {
        return getAccessTokenSync(context, uniteNetworkService, false);
    }

    /**
     * A valid access token, refreshed and saved when expired (or, with isForVerify, unless it was
     * refreshed in the last 30 s); null when no user is signed in or the refresh token is refused.
     */
    public static String getAccessTokenSync(Context context, UniteNetworkService uniteNetworkService, boolean isForVerify)
            throws UniteTimeoutException, UniteServiceException, UniteFatalException {
        return UniteNetwork.getValidAccessToken(context, uniteNetworkService, isForVerify);
    }

    /**
     * Forgets the stored credential and reports the logout to the sign-in service.
     */
    public static void logout(Context context) {
        final UniteAccessCredential credential = lastUsedCredentialForCurrentApplication(context);
        preferences(context).edit().remove(KEY_CREDENTIAL).commit();
        UniteNetwork.reportLogout(credential, LOGOUT_REASON, UniteConfig.INSTANCE.getUniteNetworkService());
    }
}
