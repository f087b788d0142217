/*
 * Renders privacy section 10: a heading, an intro paragraph, then a tinted block with a company
 * line and four contact paragraphs. Every string comes from privacyScreenTr with a section10_ key.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.veldelix.app.ui.components.ColoredBox
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph
import com.veldelix.app.ui.theme.primaryBg
import com.veldelix.app.ui.theme.primaryDark

@Composable
internal fun ColumnScope.PrivacyScreenSection10() {
    LegalH2(privacyScreenTr("section10_title"))
    LegalParagraph(privacyScreenTr("section10_p1"))
    ColoredBox(primaryBg) {
        // The company line is a plain Text styled primaryDark, SemiBold and 14sp so it stands
        // apart from the LegalParagraph lines below it.
        Text(
            privacyScreenTr("section10_company"),
            color = primaryDark, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        )
        LegalParagraph(privacyScreenTr("section10_address"))
        LegalParagraph(privacyScreenTr("section10_phone"))
        LegalParagraph(privacyScreenTr("section10_email"))
        LegalParagraph(privacyScreenTr("section10_responsible"))
    }
}
