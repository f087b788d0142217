/*
 * Holds one immutable snapshot of the cream constructor screen. Because it is a data class, each
 * change is made with copy, and the defaults describe a screen that is still loading and has no
 * data yet.
 */
package com.veldelix.app.ui.constructor

import com.veldelix.app.data.model.AIReview
import com.veldelix.app.data.model.ConstructorCreamBase
import com.veldelix.app.data.model.ConstructorSubstance

data class CreamUiState(
    val loading: Boolean = true,
    val substances: List<ConstructorSubstance> = emptyList(),
    val base: ConstructorCreamBase? = null,
    val percents: Map<String, Double> = emptyMap(),
    val dispenserCount: Int = 1,
    val aiLoading: Boolean = false,
    val aiReview: AIReview? = null,
    val aiError: String? = null,
    val addingToCart: Boolean = false,
    val added: Boolean = false,
    val error: String? = null,
    val builderName: String? = null,
    val builderRationale: String? = null,
)
