package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

// ── Раздел 7: права пользователя ─────────────────────────────
internal val PrivacyScreenSection7Content: @Composable ColumnScope.() -> Unit = {
    LegalH2(privacyScreenTr("section7_title"))
    LegalParagraph(privacyScreenTr("section7_p1"))
    RightBox(privacyScreenTr("section7_r1_title"), privacyScreenTr("section7_r1_desc"))
    RightBox(privacyScreenTr("section7_r2_title"), privacyScreenTr("section7_r2_desc"))
    RightBox(privacyScreenTr("section7_r3_title"), privacyScreenTr("section7_r3_desc"))
    RightBox(privacyScreenTr("section7_r4_title"), privacyScreenTr("section7_r4_desc"))
}
