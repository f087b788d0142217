package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

// ── Раздел 7: права пользователя ─────────────────────────────
internal val PrivacyScreenSection7Content: @Composable ColumnScope.() -> Unit = {
    LegalH2(tr("section7_title"))
    LegalParagraph(tr("section7_p1"))
    RightBox(tr("section7_r1_title"), tr("section7_r1_desc"))
    RightBox(tr("section7_r2_title"), tr("section7_r2_desc"))
    RightBox(tr("section7_r3_title"), tr("section7_r3_desc"))
    RightBox(tr("section7_r4_title"), tr("section7_r4_desc"))
}
