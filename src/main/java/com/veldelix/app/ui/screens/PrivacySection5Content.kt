/*
 * Renders the fifth privacy section as a heading, a paragraph, a tinted box holding the partners
 * list, then a closing paragraph.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.veldelix.app.ui.components.ColoredBox
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

internal val PrivacySection5Content: @Composable ColumnScope.() -> Unit = {
    LegalH2(privacyScreenTr("section5_title"))
    LegalParagraph(privacyScreenTr("section5_p1"))

    ColoredBox(bgColor = Color(0xFFFEFCE8), content = PrivacySection5PartnersContent)

    LegalParagraph(privacyScreenTr("section5_p2"))
}
