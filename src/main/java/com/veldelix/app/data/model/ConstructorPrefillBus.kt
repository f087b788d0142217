package com.veldelix.app.data.model

/**
 * Holds a pending prefill for the constructor until it is read and cleared.
 */
object ConstructorPrefillBus {
    data class Prefill(
        val form: String,
        val values: Map<String, Double>,
        val name: String,
        val rationale: String
    )

    /**
     * A later assignment replaces a prefill that was never read.
     */
    var pending: Prefill? = null
}
