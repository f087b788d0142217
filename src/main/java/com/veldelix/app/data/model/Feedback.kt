/*
 * Supplies display text for feedback codes: a fixed list of type labels, and I18n lookups for type
 * and status names.
 */
package com.veldelix.app.data.model

import com.veldelix.app.i18n.I18n

/**
 * Each pair is a stored type code and its Russian label; "general" matches FeedbackItem's default
 * type.
 */
val feedbackTypes: List<Pair<String, String>> = listOf(
    "general" to "Общий вопрос",
    "product_inquiry" to "Вопрос о товаре",
    "support" to "Техподдержка",
    "complaint" to "Жалоба",
    "suggestion" to "Предложение"
)

fun feedbackStatusName(status: String): String {
    return I18n.t("feedback_status", status)
}

/**
 * Reads the name from I18n under the feedback_type group, not from the feedbackTypes labels.
 */
fun feedbackTypeName(type: String): String {
    return I18n.t("feedback_type", type)
}
