/*
 * Serializable discount tier read from snake_case keys; a null capsulesPerJar matches any jar size
 * when bestDiscount filters tiers.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConstructorDiscountTier(
    val id: String,
    @SerialName("capsules_per_jar") val capsulesPerJar: Int? = null,
    @SerialName("min_jars") val minJars: Int = 1,
    @SerialName("max_jars") val maxJars: Int? = null,
    @SerialName("discount_percent") val discountPercent: Double = 0.0,
    val description: String? = null
)
