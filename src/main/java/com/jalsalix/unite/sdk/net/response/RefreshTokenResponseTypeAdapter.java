/*
 * Converts a refresh-token response to and from a JSON object with the keys access_token,
 * expires_in and refresh_token. Writing collects the declared fields of the value's class and its
 * superclasses, and outputs only those annotated with one of the three names, using the getters
 * for the values. Reading takes the keys in any order, skips unknown ones, and requires all three
 * before building the response.
 */
package com.jalsalix.unite.sdk.net.response;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RefreshTokenResponseTypeAdapter extends TypeAdapter<RefreshTokenResponse> {

    @Override
    public void write(JsonWriter out, RefreshTokenResponse value) throws IOException {
        if (out == null) {
            throw new IOException("JsonWriter must be set!");
        }
        out.beginObject();
        List<Field> fields = new ArrayList<>();
        getAllFields(fields, value.getClass());
        for (Field field : fields) {
            // Only a field annotated with one of the three names is written, so renaming an
            // annotation silently drops that key from the output.
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            if (annotation == null) {
                continue;
            }
            switch (annotation.value()) {
                case "access_token":
                    out.name(annotation.value()).value(value.getAccessToken());
                    break;
                case "expires_in":
                    out.name(annotation.value()).value(value.getExpiresIn());
                    break;
                case "refresh_token":
                    out.name(annotation.value()).value(value.getRefreshToken());
            }
        }
        out.endObject();
    }

    @Override
    public RefreshTokenResponse read(JsonReader in) throws IOException {
        if (in == null) {
            throw new IOException("JsonReader must be set!");
        }
        String _refreshToken = null;
        // expires_in is held as a string; a numeric JSON value such as 3600 is read by nextString
        // as the text "3600".
        String _expiresIn = null;
        String _accessToken = null;
        in.beginObject();
        while (in.hasNext()) {
            // If a key appears twice, the last value wins. A JSON null for any of these keys makes
            // nextString throw instead of leaving the variable null.
            final String next = in.nextName();
            switch (next) {
                case "refresh_token":
                    _refreshToken = in.nextString();
                    break;
                case "expires_in":
                    _expiresIn = in.nextString();
                    break;
                case "access_token":
                    _accessToken = in.nextString();
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        // These checks follow endObject, so an object missing, for example, access_token is read
        // fully and then rejected with an IOException.
        if (_refreshToken == null) {
            throw new IOException("refresh_token must be set!");
        }
        if (_expiresIn == null) {
            throw new IOException("expires_in must be set!");
        }
        if (_accessToken == null) {
            throw new IOException("access_token must be set!");
        }
        // The constructor order is refresh token, expires-in, access token. All three are strings,
        // so swapped arguments would still compile.
        return new RefreshTokenResponse(_refreshToken, _expiresIn, _accessToken);
    }

    /**
     * Fields are gathered subclass first, then up the chain to Object. The list passed in is
     * filled in place.
     */
    private static List<Field> getAllFields(List<Field> fields, Class<?> type) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));
        if (type.getSuperclass() != null) {
            fields = getAllFields(fields, type.getSuperclass());
        }
        return fields;
    }
}
