package com.jalsalix.unite.sdk.exceptions;

/**
 * A call that needs a signed-in user was made while no user was logged in.
 */
public class UniteNoCredentialException extends Exception {
}
