/*
 * Draws section 6 of the privacy screen as a composable lambda on ColumnScope: a heading, then two
 * subtitled groups of four bullets, each text looked up by key through privacyScreenTr. Each group
 * sits in its own Column spaced 8 dp, with a 4 dp spacer before the second subtitle. The caller's
 * outer column stacks these pieces.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veldelix.app.ui.components.BulletItem
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.theme.TextPrimary

// ── Раздел 6: технические и организационные меры ─
internal val PrivacyScreenSection6Content: @Composable ColumnScope.() -> Unit = {
    LegalH2(privacyScreenTr("section6_title"))
    Text(
        privacyScreenTr("section6_tech_title"),
        fontSize = 14.sp, color = TextPrimary, fontWeight = FontWeight.SemiBold
    )
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The technical bullets share one fixed ARGB color that sets them apart from the
        // organisational group; keys run section6_tech_1 to section6_tech_4.
        BulletItem(privacyScreenTr("section6_tech_1"), Color(0xFF22C55E))
        BulletItem(privacyScreenTr("section6_tech_2"), Color(0xFF22C55E))
        BulletItem(privacyScreenTr("section6_tech_3"), Color(0xFF22C55E))
        BulletItem(privacyScreenTr("section6_tech_4"), Color(0xFF22C55E))
    }

    Spacer(Modifier.height(4.dp))
    Text(privacyScreenTr("section6_org_title"), fontSize = 14.sp, color = TextPrimary, fontWeight = FontWeight.SemiBold)

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The organisational bullets share a second fixed color, and their Column uses the same
        // spacing so both groups look alike.
        BulletItem(privacyScreenTr("section6_org_1"), Color(0xFF3B82F6))
        BulletItem(privacyScreenTr("section6_org_2"), Color(0xFF3B82F6))
        BulletItem(privacyScreenTr("section6_org_3"), Color(0xFF3B82F6))
        BulletItem(privacyScreenTr("section6_org_4"), Color(0xFF3B82F6))
    }
}
