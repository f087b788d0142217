package com.veldelix.app.ui.constructor

import com.veldelix.app.data.model.AIReview
import com.veldelix.app.data.model.ConstructorDiscountTier
import com.veldelix.app.data.model.ConstructorSubstance

/**
 * Amounts under an id missing from substances add no volume or price; zero capsulesPerJar or
 * jarCount makes totalPrice zero.
 */
data class CapsuleUiState(
    val loading: Boolean = true,
    val substances: List<ConstructorSubstance> = emptyList(),
    val tiers: List<ConstructorDiscountTier> = emptyList(),
    val amounts: Map<String, Double> = emptyMap(),       // substanceId → mg per capsule
    val capsulesPerJar: Int = 30,
    val jarCount: Int = 1,
    val aiLoading: Boolean = false,
    val aiReview: AIReview? = null,
    val aiError: String? = null,
    val savingToCart: Boolean = false,
    val savedToCart: Boolean = false,
    val error: String? = null,
    val builderName: String? = null,      // display name of the formula
    val builderRationale: String? = null, // rationale shown for the formula
)
