package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.veldelix.app.ui.components.BulletItem
import com.veldelix.app.ui.theme.primaryDark

// ── Раздел 8: содержимое блока с типами данных ─
internal val PrivacyScreenSection8TypesContent: @Composable ColumnScope.() -> Unit = {
    Text(privacyScreenTr("section8_types_title"), fontSize = 14.sp, color = primaryDark, fontWeight = FontWeight.SemiBold)
    BulletItem(privacyScreenTr("section8_types_1"), Color(0xFF3B82F6))
    BulletItem(privacyScreenTr("section8_types_2"), Color(0xFF3B82F6))
    BulletItem(privacyScreenTr("section8_types_3"), Color(0xFF3B82F6))
    BulletItem(privacyScreenTr("section8_types_4"), Color(0xFF3B82F6))
}
