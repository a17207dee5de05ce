/*
 * Holds mutable email and phone fields plus an optional, read-only verification record nested
 * inside; every field defaults to null.
 */
package com.jalsalix.profile

data class Contact(
    var emailAddress: String? = null,
    var phoneNumber: String? = null,
    var verification: Verification? = null
) {
    data class Verification(
        val isEmailAddressVerified: Boolean? = null,
        val isPhoneNumberVerificationRequired: Boolean? = null,
        val phoneNumberVerificationCountry: String? = null
    )
}
