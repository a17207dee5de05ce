/*
 * One labeled value of a social post, tagged with its field type.
 */
package com.jalsalix.dragon.global.model

data class SocialPostField(
    val label: String,
    val value: String,
    val fieldType: SocialPostFieldType
)
