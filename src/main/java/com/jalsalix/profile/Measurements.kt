/*
 * Holds optional body measurements for a profile; every field defaults to null, so an unset value
 * stays absent.
 */
package com.jalsalix.profile

@Suppress("MagicNumber")
data class Measurements(
    val bottomSize: ClothingSize? = null,
    val topSize: ClothingSize? = null,
    val shoeSize: String? = null,
    val heightInCentimeters: Double? = null,
    val weightInKilograms: Double? = null
) {
    /**
     * Sizes are declared smallest to largest, so ordinal comparisons follow that order.
     */
    @Suppress("MagicNumber")
    enum class ClothingSize {
        XS,
        S,
        M,
        L,
        XL,
        XXL,
        XXXL
    }
}
