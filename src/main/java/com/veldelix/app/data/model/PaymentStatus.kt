/*
 * Defines the payment status strings as constants and maps each one to a Russian display label.
 */
package com.veldelix.app.data.model

object PaymentStatus {
    const val PENDING             = "pending"
    const val WAITING             = "waiting_confirmation"
    const val CONFIRMED           = "confirmed"
    const val FAILED              = "failed"
    const val MANUAL_VERIFICATION = "manual_verification"

    /**
     * An unknown status falls through to else and is shown as the raw string, so "refunded" would
     * display as "refunded".
     */
    fun label(status: String) = when (status) {
        PENDING             -> "Ожидает оплаты"
        WAITING             -> "Ожидает подтверждения"
        CONFIRMED           -> "Подтверждён"
        FAILED              -> "Отклонён"
        MANUAL_VERIFICATION -> "Ожидает проверки"
        else                -> status
    }
}
