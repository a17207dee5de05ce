package com.jalsalix.profile.implementation.internal.network.response

internal enum class UserType {
    MEMBER,
    SWOOSH
}
