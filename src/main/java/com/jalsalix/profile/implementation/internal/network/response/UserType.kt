/*
 * Lists two user kinds; the constants carry no data or serialized names.
 */
package com.jalsalix.profile.implementation.internal.network.response

enum class UserType {
    MEMBER,
    SWOOSH
}
