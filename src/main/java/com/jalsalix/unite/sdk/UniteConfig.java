package com.jalsalix.unite.sdk;

import com.google.gson.Gson;
import com.jalsalix.unite.sdk.net.UniteNetworkService;

import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's settings, one per process: the sign-in service's base URL, the app's client id,
 * experience id and backend environment. The app sets them with {@link #configure} before signing
 * in; the network service is built from the base URL on first use.
 */
public final class UniteConfig {
    public static final UniteConfig INSTANCE = new UniteConfig();

    private final Gson gson = new Gson();
    private String baseUrl;
    private String clientId;
    private String experienceId;
    private String backendEnvironment;
    private UniteNetworkService uniteNetworkService;

    private UniteConfig() {
    }

    /**
     * @param baseUrl sign-in service base URL, ending in a slash
     */
    public synchronized void configure(String baseUrl, String clientId, String experienceId, String backendEnvironment) {
        this.baseUrl = baseUrl;
        this.clientId = clientId;
        this.experienceId = experienceId;
        this.backendEnvironment = backendEnvironment;
        uniteNetworkService = null;
    }

    public synchronized UniteNetworkService getUniteNetworkService() {
        if (uniteNetworkService == null) {
            uniteNetworkService = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build().create(UniteNetworkService.class);
        }
        return uniteNetworkService;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Gson getGson() {
        return gson;
    }

    public String getClientId() {
        return clientId;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public String getBackendEnvironment() {
        return backendEnvironment;
    }

    public static String getDeviceLocale() {
        return Locale.getDefault().toLanguageTag();
    }
}
