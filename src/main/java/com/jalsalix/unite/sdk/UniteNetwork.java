package com.jalsalix.unite.sdk;

import android.content.Context;
import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.jalsalix.unite.sdk.exceptions.UniteFatalException;
import com.jalsalix.unite.sdk.exceptions.UniteNoCredentialException;
import com.jalsalix.unite.sdk.exceptions.UniteServiceException;
import com.jalsalix.unite.sdk.exceptions.UniteTimeoutException;
import com.jalsalix.unite.sdk.net.UniteNetworkService;
import com.jalsalix.unite.sdk.net.request.RefreshTokenRequest;
import com.jalsalix.unite.sdk.net.response.RefreshTokenResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Handles backend calls
 */
class UniteNetwork {
    private static final String TAG = UniteNetwork.class.getName();

    /**
     * Access and swoosh refreshes use separate locks, so one kind never waits on the other.
     * Callers of the same kind run one at a time.
     */
    private static final Object getValidAccessTokenLock = new Object();
    private static final Object getValidSwooshAccessTokenLock = new Object();
    private static final Object getUserStateLock = new Object();

    /**
     * A token refreshed within the last 30 seconds is reused as is, even when it is being verified
     * or reported invalid.
     */
    private static final long refreshTimeoutInMS = 30000;

    /**
     * Send the refresh network request for the refresh token and save the updated credential to the
     * UniteAccountManager
     *
     * @param context              Context
     * @param uniteNetworkService  Retrofit service object for backend calls
     * @param accessCredential     Credential being refreshed
     * @param shouldRefreshSwoosh  Whether it is a normal or swoosh access credential that should be
     *                             refreshed
     * @return Refreshed access or swoosh token
     * @throws UniteTimeoutException
     * @throws UniteServiceException
     * @throws UniteFatalException
     */
    private static String sendNetworkRequestAndSaveCredential(final Context context,
                                                              UniteNetworkService uniteNetworkService,
                                                              UniteAccessCredential accessCredential,
                                                              final boolean shouldRefreshSwoosh)
            throws UniteTimeoutException, UniteServiceException, UniteFatalException {
        // This stays null when the backend rejects the refresh token, so callers get null instead
        // of an exception.
        String currentToken = null;
        try {
            // Refresh Unite token
            String refreshToken = accessCredential.getRefreshToken();
            String clientId = accessCredential.getClientId();

            // Refresh token for Swoosh
            if (shouldRefreshSwoosh) {
                refreshToken = accessCredential.getSwooshRefreshToken();
                clientId = accessCredential.getSwooshClientId();
            }

            RefreshTokenRequest refreshTokenRequest =
                    new RefreshTokenRequest(refreshToken, clientId, "refresh_token");

            // execute() is a blocking call. On the main thread Android throws
            // NetworkOnMainThreadException, which is rethrown unchanged below.
            retrofit2.Response<RefreshTokenResponse> response = uniteNetworkService.postRefreshToken("android", "uniteSDK",
                    true, true, accessCredential.getExperienceId(), UniteConfig.getDeviceLocale(), Build.VERSION.SDK_INT,
                    "2.10.6", accessCredential.getBackendEnvironment(), refreshTokenRequest).execute();

            int statusCode = response.code();
            // Any 2xx status counts as success. 400 and 401 are handled separately, and every
            // other status becomes a service error.
            if (statusCode >= 200 && statusCode < 300) {
                Log.d(TAG, "Successful refresh response, Parsing response...");
                RefreshTokenResponse refreshResponse = response.body();
                String refreshedRefreshToken = refreshResponse.getRefreshToken();
                String refreshedExpiresIn = refreshResponse.getExpiresIn();
                currentToken = refreshResponse.getAccessToken();

                Log.d(TAG, "Saving refreshed credential to UniteAccountManager...");
                // Update the credential with new access and refresh tokens depending on the token type that was refreshed
                if (shouldRefreshSwoosh) {
                    accessCredential.setSwooshAccessToken(currentToken);
                    accessCredential.setSwooshRefreshToken(refreshedRefreshToken);
                    accessCredential.setSwooshExpiresIn(refreshedExpiresIn);

                    // Update the time stamp of when we last refreshed
                    long currentTimeMillis = System.currentTimeMillis();
                    // The timestamp is stored as decimal milliseconds and read back with
                    // Long.valueOf in the token getters.
                    final String confTimeStamp = String.valueOf(currentTimeMillis);
                    accessCredential.setSwooshRefreshTimestamp(confTimeStamp);
                } else {
                    accessCredential.setAccessToken(currentToken);
                    accessCredential.setRefreshToken(refreshedRefreshToken);
                    accessCredential.setExpiresIn(refreshedExpiresIn);

                    // Update the time stamp of when we last refreshed
                    long currentTimeMillis = System.currentTimeMillis();
                    final String confTimeStamp = String.valueOf(currentTimeMillis);
                    accessCredential.setRefreshTimestamp(confTimeStamp);
                }

                // The credential is persisted only after all of its fields are updated.
                UniteAccountManager.saveCredential(context, accessCredential);
            } else if (statusCode == 401 || statusCode == 400) {
                Log.d(TAG, "Refresh token was invalid");
                // Refresh token invalidated, we take no action and return null
            } else {
                // All other error codes are reported as service errors
                throw new UniteServiceException("HTTP status: " + statusCode + " Msg: " + response.message());
            }
        } catch (final UnknownHostException e) {
            throw new UniteTimeoutException();
        } catch (SocketTimeoutException e) {
            throw new UniteTimeoutException();
        } catch (final NetworkOnMainThreadException e) {
            throw e;
        } catch (final UniteServiceException e) {
            throw e;
        } catch (final Exception e) {
            Log.e(TAG, "!!!Unexpected Fatal Exception!!! Please report this to the Unite Team.", e);
            throw new UniteFatalException(e);
        }

        return currentToken;
    }

    /**
     * Retrieve an valid access token
     *
     * @param selfContext    Context
     * @param uniteNetworkService  The Retrofit backend call interface
     * @param isForVerify    Skip the token validity check and refresh unless a refresh happened very recently
     * @return Valid access token
     * @throws com.jalsalix.unite.sdk.exceptions.UniteTimeoutException
     * @throws UniteServiceException
     * @throws UniteFatalException
     */
    protected static String getValidAccessToken(final Context selfContext, UniteNetworkService uniteNetworkService,
                                                final boolean isForVerify) throws UniteTimeoutException, UniteServiceException, UniteFatalException {
        Log.d(TAG, "getValidAccessToken()");
        // Checking and refreshing under a single lock makes a second caller re-read the credential
        // this caller just saved. The same refresh token is therefore not sent twice.
        synchronized (getValidAccessTokenLock) {
            // Default value of valid access token
            String accessToken = null;

            final UniteAccessCredential accessCredential = UniteAccountManager.lastUsedCredentialForCurrentApplication(selfContext);

            // With no stored credential, null is returned and no request is made.
            if (accessCredential == null) {
                return accessToken;
            }

            // Determine if the unite token needs to be refreshed
            if (accessCredential.isAccessTokenValid() && !isForVerify) {
                accessToken = accessCredential.getAccessToken();
            } else {
                // The stored refresh timestamp must parse as a long. A NumberFormatException from
                // this line is not caught in this method.
                long lastRefreshTimeStamp = Long.valueOf(accessCredential.getRefreshTimestamp());
                long now = System.currentTimeMillis();
                // Example: a refresh at 1000000 reuses the token for now in [1000000, 1030000).
                // From 1030000 onward it refreshes. A clock that has moved back before the stored
                // time also forces a refresh.
                if (now < (lastRefreshTimeStamp + refreshTimeoutInMS) && now >= lastRefreshTimeStamp) {
                    accessToken = accessCredential.getAccessToken();
                } else {
                    final boolean shouldRefreshSwoosh = false;
                    accessToken = sendNetworkRequestAndSaveCredential(selfContext, uniteNetworkService, accessCredential, shouldRefreshSwoosh);
                }
            }
            return accessToken;
        }
    }

    /**
     * Retrieve an valid swoosh access token
     *
     * @param selfContext    Context
     * @param uniteNetworkService  The Retrofit backend call interface
     * @param isForVerify    Skip the token validity check and refresh unless a refresh happened very recently
     * @return Valid swoosh access token
     * @throws com.jalsalix.unite.sdk.exceptions.UniteTimeoutException
     * @throws UniteServiceException
     * @throws UniteFatalException
     */
    protected static String getValidSwooshAccessToken(final Context selfContext, UniteNetworkService uniteNetworkService,
                                                      final boolean isForVerify) throws UniteTimeoutException, UniteServiceException, UniteFatalException {
        Log.d(TAG, "getValidSwooshAccessToken()");
        // This mirrors getValidAccessToken, but uses the swoosh fields, the swoosh timestamp and
        // its own lock.
        synchronized (getValidSwooshAccessTokenLock) {
            // Default value of valid access token
            String swooshAccessToken = null;

            final UniteAccessCredential accessCredential = UniteAccountManager.lastUsedCredentialForCurrentApplication(selfContext);

            if (accessCredential == null) {
                return swooshAccessToken;
            }

            // Determine if the swoosh token needs to be refreshed
            if (accessCredential.isSwooshAccessTokenValid() && !isForVerify) {
                swooshAccessToken = accessCredential.getSwooshAccessToken();
            } else {
                long lastRefreshTimeStamp = Long.valueOf(accessCredential.getSwooshRefreshTimestamp());
                long now = System.currentTimeMillis();
                if (now < (lastRefreshTimeStamp + refreshTimeoutInMS) && now >= lastRefreshTimeStamp) {
                    swooshAccessToken = accessCredential.getSwooshAccessToken();
                } else {
                    final boolean shouldRefreshSwoosh = true;
                    swooshAccessToken = sendNetworkRequestAndSaveCredential(selfContext, uniteNetworkService, accessCredential, shouldRefreshSwoosh);
                }
            }
            return swooshAccessToken;
        }
    }

    /**
     * Reports a logout to the backend
     *
     * @param clientCredential credential of the logged out user, or null to use the global configuration
     * @param logoutReason     reason for the logout
     * @param uniteNetworkService  network service object used to make all the backend requests
     */
    protected static void reportLogout(final UniteAccessCredential clientCredential, final String logoutReason,
                                       UniteNetworkService uniteNetworkService) {
        String experienceId;
        String backendEnvironment;
        // A null credential falls back to the experience id and backend environment of the global
        // configuration.
        if (clientCredential != null) {
            experienceId = clientCredential.getExperienceId();
            backendEnvironment = clientCredential.getBackendEnvironment();
        } else {
            experienceId = UniteConfig.INSTANCE.getExperienceId();
            backendEnvironment = UniteConfig.INSTANCE.getBackendEnvironment();
        }

        Call<Void> call = uniteNetworkService.reportLogout("android", "uniteSDK", true, true, experienceId,
                UniteConfig.getDeviceLocale(), Build.VERSION.SDK_INT, "2.10.6", backendEnvironment,
                logoutReason);

        // The report is sent asynchronously and the caller does not wait. The outcome is only
        // logged, so failures never reach the caller.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                Log.d("TAG", "report logout success");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "Connection error while reporting logout", t);
            }
        });
    }

    /**
     * Makes a error reporting request to the backend
     *
     * @param errorCode   error code
     * @param errorMsg    error message
     * @param uniteConfig configuration providing the network service and backend environment
     */
    protected static void reportError(final String errorCode, final String errorMsg, final UniteConfig uniteConfig) {
        final String experienceId = uniteConfig.getExperienceId();
        final String backendEnvironment = uniteConfig.getBackendEnvironment();

        UniteNetworkService uniteNetworkService = uniteConfig.getUniteNetworkService();

        Call<Void> call = uniteNetworkService.reportError("android", "uniteSDK", true, true,
                experienceId, UniteConfig.getDeviceLocale(), Build.VERSION.SDK_INT, "2.10.6",
                backendEnvironment, errorCode, errorMsg);

        // As with logout reporting, the outcome is only logged and never surfaces to the caller.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                Log.d("TAG", "report error success");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "Connection error while reporting error", t);
            }
        });
    }

    /**
     * Retrieve the status of a user state
     *
     * @param selfContext    Context
     * @param uniteConfig    Configuration providing the network service and backend environment
     * @param userState      The userState to be queried
     * @return Status of the user state with its expiration time
     * @throws com.jalsalix.unite.sdk.exceptions.UniteTimeoutException
     * @throws UniteServiceException
     */
    protected static UniteAccountManager.UserStateStatusWithExpiration
    getUserState(final Context selfContext, final UniteConfig uniteConfig, final String userState)
            throws UniteTimeoutException, UniteServiceException, UniteNoCredentialException, UniteFatalException {
        Log.d(TAG, "getUserState()");
        // All user-state queries run one at a time, including the access token lookup they depend
        // on.
        synchronized (getUserStateLock) {
            UniteNetworkService uniteNetworkService = uniteConfig.getUniteNetworkService();

            final String accessToken = UniteAccountManager.getAccessTokenSync(selfContext, uniteNetworkService);
            final String backendEnvironment = uniteConfig.getBackendEnvironment();
            final String experienceId = uniteConfig.getExperienceId();

            // A null token means no user is logged in, and this is reported as
            // UniteNoCredentialException before any request is sent.
            if (accessToken == null) {
                Log.e(TAG, "getUserState invoked when no user was logged in. User must be logged in to get user state. UserState: " + userState);
                throw new UniteNoCredentialException();
            }

            try {
                retrofit2.Response<Boolean> response = uniteNetworkService.getUserState("android",
                        "uniteSDK", true, true, experienceId, UniteConfig.getDeviceLocale(), Build.VERSION.SDK_INT,
                        "2.10.6", backendEnvironment, userState, accessToken).execute();

                int statusCode = response.code();
                // Only an exact 200 is accepted here, unlike the refresh call, which takes any
                // 2xx.
                if (statusCode == 200) {
                    final Boolean isValid = response.body();
                    long expiration = 0;
                    try {
                        // Read the x-nike-unite-user-state-ttl header from the response to determine the expiration of the current user state
                        expiration = System.currentTimeMillis() + (Long.parseLong(response.headers().get("X-NIKE-UNITE-USER-STATE-TTL")) * 1000);
                    } catch (Exception e) {
                        // ignored
                    }
                    // The Boolean body is unboxed here. A null body throws, and that lands in the
                    // generic catch as UniteFatalException.
                    if (isValid) {
                        return new UniteAccountManager.UserStateStatusWithExpiration(UniteUserStateStatus.VALID, expiration);
                    } else {
                        return new UniteAccountManager.UserStateStatusWithExpiration(UniteUserStateStatus.INVALID, expiration);
                    }
                } else {
                    throw new UniteServiceException("HTTP status: " + statusCode + " Msg: " + response.message());
                }
            } catch (final UnknownHostException e) {
                // Unable to contact server
                throw new UniteTimeoutException();
            } catch (SocketTimeoutException e) {
                // Unable to contact server
                throw new UniteTimeoutException();
            } catch (final NetworkOnMainThreadException e) {
                throw e;
            } catch (final UniteServiceException e) {
                throw e;
            } catch (final Exception e) {
                Log.e(TAG, "!!!Unexpected Fatal Exception!!! Please report this to the Unite Team.", e);
                throw new UniteFatalException(e);
            }
        }
    }

    /**
     * Read the characters from the input stream and write those characters to the
     * byte array output stream
     *
     * @param inputStream Input stream to read from
     * @return byte array containing characters read from input stream
     * @throws IOException
     */
    protected static byte[] readInputStream(InputStream inputStream) throws IOException {
        // The stream is read to the end in 4096-byte chunks. It is not closed here, so the caller
        // owns it. An empty stream gives an empty array.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] temp = new byte[4096];

        int bytesRead;
        while ((bytesRead = inputStream.read(temp, 0, temp.length)) != -1) {
            byteArrayOutputStream.write(temp, 0, bytesRead);
        }

        byteArrayOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }
}
