package com.jalsalix.ktx.kotlin

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Returns true if [value] is not null, letting the compiler treat it as non-null afterwards.
 */
@OptIn(ExperimentalContracts::class)
fun isNotNull(value: Any?): Boolean {
    contract { returns(true) implies (value != null) }
    return value != null
}
