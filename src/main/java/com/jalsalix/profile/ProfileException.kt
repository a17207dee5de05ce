package com.jalsalix.profile

/**
 * ProfileExceptions model the errors of a profile operation.
 */
sealed class ProfileException : RuntimeException() {
    /**
     * Exception thrown when a profile operation times out.
     * @param message The detail message for this exception.
     */
    data class Timeout(
        override var message: String? = null
    ) : ProfileException()

    /**
     * Exception thrown when a profile request indicates an internal server error.
     * @param statusCode The status code that indicates the error.
     */
    data class InternalServerError(
        var statusCode: Int? = null
    ) : ProfileException()

    /**
     * Exception thrown when a connection cannot be established with the internet.
     * @param message The detail message for this exception.
     */
    data class NoInternetConnection(
        override var message: String? = null
    ) : ProfileException()

    /**
     * Exception thrown when the submitted profile value does not meet the required constraints.
     * @param info A collection of information about which values are invalid and why.
     */
    data class InvalidField(var info: List<String>? = null) : ProfileException()

    /**
     * An unclassified profile exception.
     * @param description The description of the error.
     * @param info Additional information passed on to this profile exception.
     */
    data class Unknown(var description: String? = null, var info: List<String>? = null) : ProfileException()
}
