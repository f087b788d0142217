/*
 * Fills the tinted partners box of section five with a semibold title and four bullet items, all
 * text resolved through privacyScreenTr.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.veldelix.app.ui.components.BulletItem
import androidx.compose.material3.Text

internal val PrivacySection5PartnersContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = privacyScreenTr("section5_partners_title"),
        fontWeight = FontWeight.SemiBold,
        color = Color(0xFF854D0E),
        fontSize = 14.sp,
    )
    BulletItem(privacyScreenTr("section5_partners_1"), color = Color(0xFFCA8A04))
    BulletItem(privacyScreenTr("section5_partners_2"), color = Color(0xFFCA8A04))
    BulletItem(privacyScreenTr("section5_partners_3"), color = Color(0xFFCA8A04))
    BulletItem(privacyScreenTr("section5_partners_4"), color = Color(0xFFCA8A04))
}
