/*
 * Checked exception that carries only a message for service failures.
 */
package com.jalsalix.unite.sdk.exceptions;

public class UniteServiceException extends Exception {

    public UniteServiceException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
