/*
 * Holds the formula builder's immutable state: a step index starting at 0, the chosen form, and
 * categories and goals kept as sets, so a repeated pick is stored only once.
 */
package com.veldelix.app.ui.constructor

data class FormulaBuilderUiState(
    val step: Int = 0,
    val form: String = "capsule",
    val age: String = "",
    val sex: String = "",
    val experience: String = "",
    val categories: Set<String> = emptySet(),
    val goals: Set<String> = emptySet(),
    val generating: Boolean = false,
    val error: String? = null,
)
