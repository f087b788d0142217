/*
 * Renders the expanded detail block of an order card: a divider, then one labelled LineRow for
 * each order field that is present. Labels come from I18n.t under the "orders" section, and fields
 * that are null add no row.
 */
package com.veldelix.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.veldelix.app.data.model.Order
import com.veldelix.app.i18n.I18n

@Composable
fun AnimatedVisibilityScope.OrderCardDetails(
    order: Order
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        // With the column's 6 dp spacing, this leaves 10 dp above the divider.
        Spacer(Modifier.height(4.dp))
        HorizontalDivider(color = Color(0xFFE5E5E5))
        // The row appears only when a first name exists. A null last name becomes empty, and trim
        // drops the trailing space, so first "A" with last null shows "A".
        order.customerName?.let { first ->
            LineRow(I18n.t("orders", "recipient"), "$first ${order.customerLastName.orEmpty()}".trim())
        }
        order.customerPhone?.let { phone ->
            LineRow(I18n.t("orders", "phone"), phone)
        }
        order.deliveryAddress?.let { address ->
            LineRow(I18n.t("orders", "address"), address)
        }
        order.deliveryMethod?.let { delivery ->
            LineRow(I18n.t("orders", "delivery"), delivery)
        }
        order.couponCode?.let { coupon ->
            LineRow(I18n.t("orders", "coupon"), coupon)
        }
        // Unlike the other fields, notes are also skipped when blank, so a comment made only of
        // spaces adds no row.
        order.notes?.takeIf { it.isNotBlank() }?.let { notes ->
            LineRow(I18n.t("orders", "comment"), notes)
        }
    }
}
