/*
 * Extension functions that map domain enums from com.jalsalix.profile onto the network response
 * enums, each constant going to its same-named counterpart.
 */
@file:JvmName("GenderKt")

package com.jalsalix.profile.implementation.internal.network.response

import com.jalsalix.profile.Profile

fun com.jalsalix.profile.Preferences.ShoppingGender.toNetworkShoppingGender(): Preferences.ShoppingGender {
  return when (this) {
    com.jalsalix.profile.Preferences.ShoppingGender.MENS -> {
      Preferences.ShoppingGender.MENS
    }
    com.jalsalix.profile.Preferences.ShoppingGender.WOMENS -> {
      Preferences.ShoppingGender.WOMENS
    }
  }
}

/**
 * This when has no else branch, so a new Profile.Gender constant fails compilation until it is
 * mapped here.
 */
fun Profile.Gender.toNetworkGender(): Gender {
  return when (this) {
    Profile.Gender.MALE -> Gender.MALE
    Profile.Gender.FEMALE -> Gender.FEMALE
    Profile.Gender.OTHER -> Gender.OTHER
  }
}
