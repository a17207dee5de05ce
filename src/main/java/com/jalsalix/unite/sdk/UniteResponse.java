/*
 * Holds one parsed Unite event for client callbacks. The string constructor parses the JSON with
 * the configured Gson into a UniteEventResponse and copies out the event, view, credential, social
 * provider, error text and code, and completed user state, and the getters return those fields.
 * getContext joins view and event so callers can compare the result against the CONTEXT_
 * constants. updateIsSameUserAsLastLogin compares a login UUID against the one kept in
 * SharedPreferences.
 */
package com.jalsalix.unite.sdk;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.jalsalix.unite.sdk.net.response.ErrorMessage;
import com.jalsalix.unite.sdk.net.response.UniteEventResponse;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the various data that is contained in a Unite event into a delegate callback handled by the client
 */
public class UniteResponse implements Serializable {
    public static final String VIEW_JOIN = "join";
    public static final String VIEW_LOGIN = "login";
    public static final String VIEW_RESET_PASSWORD = "resetPassword";
    public static final String VIEW_APP_LANDING = "appLanding";

    public static final String EVENT_SUCCESS = "success";
    public static final String EVENT_FAIL = "fail";
    public static final String EVENT_SOCIAL_REQUEST = "social";
    public static final String EVENT_REFRESH_REQUEST = "tokenRefresh";
    public static final String EVENT_LOADED = "loaded";

    /**
     * Context strings take the form view.event, so these match what getContext returns, e.g.
     * login.success.
     */
    public static final String CONTEXT_JOIN_SUCCESS = VIEW_JOIN + '.' + EVENT_SUCCESS;
    public static final String CONTEXT_LOGIN_SUCCESS = VIEW_LOGIN + '.' + EVENT_SUCCESS;
    public static final String CONTEXT_USER_STATE_SUCCESS = "userState" + '.' + EVENT_SUCCESS;

    /**
     * SharedPreferences key under which updateIsSameUserAsLastLogin keeps the UUID of the most
     * recent login.
     */
    public static final String SHARED_PREF_LAST_LOGIN_UUID = "lastLoginUUID";

    private static final String TAG = UniteResponse.class.getName();

    private UniteEventResponse uniteEvent;

    private String event;

    private UniteAccessCredential accessCredential;

    private String socialProvider;

    private String errorMessage;

    private int errorCode;

    private String view;

    private String completedUserState;

    private boolean isSameUserAsLastLogin;

    /**
     * Leaves every field at its default, so the event stays null until setEvent is called.
     */
    public UniteResponse() {
    }

    /**
     * Fields stay at their defaults when parsing yields no event object, e.g. for an empty string,
     * and getEvent then returns null.
     */
    public UniteResponse(String eventString) {
        Gson gson = UniteConfig.INSTANCE.getGson();
        uniteEvent = !(gson instanceof Gson) ? gson.fromJson(eventString, UniteEventResponse.class) : GsonInstrumentation.fromJson(gson, eventString, UniteEventResponse.class);
        // Error fields start as empty text and zero, so callers see these values for any event
        // that is not a fail.
        errorMessage = "";
        errorCode = 0;
        if (uniteEvent != null) {
            accessCredential = UniteAccessCredential.extractCredentialFromEvent(uniteEvent);
            event = uniteEvent.getEvent();
            view = uniteEvent.getView();
            // The provider is copied only for social events; other events leave it null.
            if (EVENT_SOCIAL_REQUEST.equals(event)) {
                socialProvider = uniteEvent.getProvider();
            }

            // For a fail event, message texts are joined with single spaces and then trimmed:
            // texts "Invalid" and "password" give " Invalid password", which becomes "Invalid
            // password".
            if (EVENT_FAIL.equals(event) && uniteEvent.getMessages() != null) {
                final StringBuilder builder = new StringBuilder();
                for (ErrorMessage message : uniteEvent.getMessages()) {
                    builder.append(' ').append(message.getText());
                }
                errorMessage = builder.toString().trim();

                // A non-numeric or null code throws NumberFormatException, which is swallowed, so
                // errorCode keeps 0.
                try {
                    errorCode = Integer.parseInt(uniteEvent.getCode());
                } catch (NumberFormatException e) {
                    //ignore
                }
            }

            // The state key is recorded only for the userState.success context; otherwise
            // getCompletedUserState returns null.
            if ("userState".equals(view) && EVENT_SUCCESS.equals(event)) {
                completedUserState = uniteEvent.getStateKey();
            }
        }
    }

    public UniteEventResponse getUniteEvent() {
        return uniteEvent;
    }

    public UniteAccessCredential getAccessCredential() {
        return accessCredential;
    }

    protected void setAccessCredential(final UniteAccessCredential accessCredential) {
        this.accessCredential = accessCredential;
    }

    /**
     * Joins view and event with a dot, and a null part prints as "null": view login with no event
     * gives "login.null".
     */
    public String getContext() {
        return view + '.' + event;
    }

    public String getCompletedUserState() {
        return completedUserState;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(final String event) {
        this.event = event;
    }

    public String getView() {
        return view;
    }

    public String getSocialProvider() {
        return socialProvider;
    }

    public void setSocialProvider(final String socialProvider) {
        this.socialProvider = socialProvider;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The stored UUID is read and compared before the new one is written, so the flag reflects the
     * previous login; with no stored value, the default empty string is compared.
     */
    protected void updateIsSameUserAsLastLogin(final String uuid, final SharedPreferences sharedPreferences) {
        final String lastLoginUuid = sharedPreferences.getString(SHARED_PREF_LAST_LOGIN_UUID, "");
        isSameUserAsLastLogin = lastLoginUuid.equals(uuid);

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SHARED_PREF_LAST_LOGIN_UUID, uuid);
        // commit writes synchronously, so the UUID is stored before this method returns.
        editor.commit();
    }

    public boolean isSameUserAsLastLogin() {
        return isSameUserAsLastLogin;
    }

    private String parseErrorMessageFromJson(final JSONObject uniteJson) {
        String errorMessage = "";
        if (uniteJson != null) {
            try {
                final JSONArray messages = uniteJson.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    errorMessage = errorMessage + ' ' + messages.getJSONObject(i).get("text");
                }
                errorMessage = errorMessage.trim();
            } catch (JSONException e) {
                Log.e(TAG, "Field not found in JSON object", e);
            }
        }
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private int parseErrorCodeFromJson(final JSONObject uniteJson) {
        int errorCode = 0;
        if (uniteJson != null) {
            try {
                errorCode = uniteJson.getInt("code");
            } catch (JSONException e) {
                Log.e(TAG, "Field not found in JSON object", e);
            }
        }
        return errorCode;
    }

    /**
     * True only when the event is exactly "success"; a null event gives false.
     */
    public boolean isSuccessful() {
        return EVENT_SUCCESS.equals(event);
    }

    private JSONObject getJsonObjectFromEventString(String eventString) {
        JSONObject uniteJson = null;
        try {
            if (eventString.length() > 0) {
                uniteJson = new JSONObject(eventString);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failure to parse event into JSON object", e);
        }
        return uniteJson;
    }
}
