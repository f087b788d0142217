/*
 * Bundles a named formula, its rationale and its BuilderComponent list into one value.
 */
package com.veldelix.app.data.model

data class FormulaBuilderResult(
    val name: String,
    val rationale: String,
    val components: List<BuilderComponent>
)
