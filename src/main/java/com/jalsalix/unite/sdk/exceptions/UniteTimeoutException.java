package com.jalsalix.unite.sdk.exceptions;

/**
 * The sign-in service could not be reached (unknown host or socket timeout).
 */
public class UniteTimeoutException extends Exception {
}
