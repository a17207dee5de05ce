/*
 * Turns a callback URL into a UniteResponse: the URL's fragment is URL-decoded as UTF-8 into a
 * JSON string, parsed by UniteResponse, and handed to the listener given at construction only when
 * the parse yields an event.
 */
package com.jalsalix.unite.sdk;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Parses the JSON event response and sends it to the listener
 */
class UniteEventParser {
    private static final String TAG = UniteEventParser.class.getName();
    private Listener listener;

    public interface Listener {
        void onUniteEvent(final UniteResponse uniteResponse);
    }

    public UniteEventParser(final Listener listener) {
        this.listener = listener;
    }

    public void handleEvent(String url) {
        Log.i(TAG, "handleEvent() - URL: " + url);
        final String eventStr = getJsonStringFromUrl(url);

        UniteResponse uniteResponse = new UniteResponse(eventStr);

        // A URL with no fragment gives an empty string, which Gson parses to no object, so the
        // event stays null and no callback fires.
        if (uniteResponse.getEvent() != null) {
            listener.onUniteEvent(uniteResponse);
        }
    }

    private String getJsonStringFromUrl(String url) {
        String eventJson = "";
        try {
            // getRef returns the text after '#', so #%7B%22event%22%3A%22success%22%7D decodes to
            // {"event":"success"}; a malformed URL or a missing fragment leaves the result empty.
            String encoded = new URL(url).getRef();
            if (encoded != null) {
                eventJson = URLDecoder.decode(encoded, "UTF-8");
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "Bad Url format", e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UTF-8 is not supported", e);
        }
        return eventJson;
    }
}
