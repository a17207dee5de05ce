/*
 * Converts a refresh-token request to and from a JSON object with the keys refresh_token,
 * client_id and grant_type. Writing walks the declared fields of the value's class and its
 * superclasses, and emits a key only for a field whose SerializedName matches one of those three
 * names. The value is taken from the getter, not from the field. Reading accepts the keys in any
 * order and skips all others. It fails with an IOException if any of the three is absent.
 */
package com.jalsalix.unite.sdk.net.request;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RefreshTokenRequestTypeAdapter extends TypeAdapter<RefreshTokenRequest> {

    @Override
    public void write(JsonWriter out, RefreshTokenRequest value) throws IOException {
        if (out == null) {
            throw new IOException("JsonWriter must be set!");
        }
        out.beginObject();
        List<Field> fields = new ArrayList<>();
        getAllFields(fields, value.getClass());

        for (Field field : fields) {
            // A field without SerializedName, or with another name, writes nothing, so a new key
            // needs both the annotation and a case in this switch.
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            if (annotation == null) {
                continue;
            }
            switch (annotation.value()) {
                case "refresh_token":
                    out.name(annotation.value()).value(value.getRefreshToken());
                    break;
                case "client_id":
                    out.name(annotation.value()).value(value.getClientId());
                    break;
                case "grant_type":
                    out.name(annotation.value()).value(value.getGrantType());
            }
        }
        out.endObject();
    }

    @Override
    public RefreshTokenRequest read(JsonReader in) throws IOException {
        if (in == null) {
            throw new IOException("JsonReader must be set!");
        }
        String _refreshToken = null;
        String _clientId = null;
        String _grantType = null;
        in.beginObject();
        while (in.hasNext()) {
            // A repeated key overwrites the earlier value. JsonReader.nextString also takes a
            // numeric token as its text, but throws on a JSON null.
            final String next = in.nextName();
            switch (next) {
                case "refresh_token":
                    _refreshToken = in.nextString();
                    break;
                case "client_id":
                    _clientId = in.nextString();
                    break;
                case "grant_type":
                    _grantType = in.nextString();
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        // These checks run after endObject, so a missing key is reported only once the whole
        // object has been consumed.
        if (_refreshToken == null) {
            throw new IOException("refresh_token must be set!");
        }
        if (_clientId == null) {
            throw new IOException("client_id must be set!");
        }
        if (_grantType == null) {
            throw new IOException("grant_type must be set!");
        }
        return new RefreshTokenRequest(_refreshToken, _clientId, _grantType);
    }

    /**
     * Appends the class's own fields before those of its superclasses, stopping after Object,
     * whose superclass is null. The caller uses the filled list it passed in and ignores the
     * return value.
     */
    private static List<Field> getAllFields(List<Field> fields, Class<?> type) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));
        if (type.getSuperclass() != null) {
            fields = getAllFields(fields, type.getSuperclass());
        }
        return fields;
    }
}
