/*
 * Lists the modes a TagFilter can use with its tag level map.
 */
package com.jalsalix.telemetry.implementation

enum class TagFilterType {
    EXCLUSIVE, INCREASE, DECREASE
}
