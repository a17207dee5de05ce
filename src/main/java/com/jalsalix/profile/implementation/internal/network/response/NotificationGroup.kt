/*
 * Holds one channel's per-category settings; Moshi maps each upper-case JSON key to the camel-case
 * property beside it, parsed as a NotificationValue.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

/**
 * All properties are nullable with null defaults, so a missing key leaves that category null, and
 * callers must null-check it before reading its flag or value.
 */
data class NotificationGroup(
        @Json(name = "CHEERS_INVITES") var cheersInvites: NotificationValue? = null,
        @Json(name = "FRIEND_ACTIVITY") var friendsActivity: NotificationValue? = null,
        @Json(name = "FRIEND_REQUESTS") var friendsRequests: NotificationValue? = null,
        @Json(name = "HOURS_BEFORE") var hoursBefore: NotificationValue? = null,
        @Json(name = "NEW_CARD") var newCard: NotificationValue? = null,
        @Json(name = "NEW_CONNECTIONS") var newConnections: NotificationValue? = null,
        @Json(name = "NIKE_NEWS") var nikeNews: NotificationValue? = null,
        @Json(name = "NOTIFICATIONS") var notifications: NotificationValue? = null,
        @Json(name = "ONE_DAY_BEFORE") var oneDayBefore: NotificationValue? = null,
        @Json(name = "ONE_WEEK_BEFORE") var oneWeekBefore: NotificationValue? = null,
        @Json(name = "ORDER_EVENT") var orderEvent: NotificationValue? = null,
        @Json(name = "TEST_NOTIFICATION") var testNotifications: NotificationValue? = null,
)
