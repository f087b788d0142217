/*
 * Holds a snapshot of the capsule builder screen: the loaded substances and tiers, per-capsule
 * amounts and jar settings, plus separate in-progress, result and error fields for the AI review
 * and the add-to-cart step.
 */
package com.veldelix.app.ui.constructor

import com.veldelix.app.data.model.AIReview
import com.veldelix.app.data.model.ConstructorDiscountTier
import com.veldelix.app.data.model.ConstructorSubstance

/**
 * The defaults describe the first frame, which is loading, with no picks and one jar of 30
 * capsules.
 */
data class CapsuleUiState(
    val isLoading: Boolean = true,
    val substances: List<ConstructorSubstance> = emptyList(),
    val tiers: List<ConstructorDiscountTier> = emptyList(),
    val amounts: Map<String, Double> = emptyMap(),       // substanceId → mg per capsule
    val capsulesPerJar: Int = 30,
    val jarCount: Int = 1,
    val isReviewing: Boolean = false,
    val aiReview: AIReview? = null,
    val aiError: String? = null,
    val isAddingToCart: Boolean = false,
    val addedToCart: Boolean = false,
    val cartError: String? = null,
    val builderName: String? = null,      // display name of the formula
    val builderRationale: String? = null, // rationale shown for the formula
)
