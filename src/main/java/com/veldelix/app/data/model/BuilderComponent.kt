package com.veldelix.app.data.model

/**
 * Компонент формулы: вещество, количество в мг, процент и пояснение.
 */
data class BuilderComponent(
    val substanceId: String,
    val amountMg: Double? = null,
    val percent: Double? = null,
    val reason: String = ""
)
