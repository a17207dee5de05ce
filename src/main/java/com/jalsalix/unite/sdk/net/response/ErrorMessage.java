package com.jalsalix.unite.sdk.net.response;

import java.io.Serializable;

/**
 * One message of a failed sign-in event.
 */
public class ErrorMessage implements Serializable {
    private String text;

    public String getText() {
        return text;
    }
}
