package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ответ AI-проверки формулы (ai-formula-review). verdict: ok / warning / problem.
 */
@Serializable
data class AIReview(
    @SerialName("formula_code") val formulaCode: String? = null,
    val score: Int? = null,
    val verdict: String = "ok",
    val summary: String = "",
    val warnings: List<String> = emptyList(),
    val suggestions: List<String> = emptyList(),
)
