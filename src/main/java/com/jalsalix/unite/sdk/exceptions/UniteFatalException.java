package com.jalsalix.unite.sdk.exceptions;

/**
 * An unexpected failure inside the SDK, wrapping its cause.
 */
public class UniteFatalException extends Exception {

    public UniteFatalException(Throwable cause) {
        super(cause);
    }
}
