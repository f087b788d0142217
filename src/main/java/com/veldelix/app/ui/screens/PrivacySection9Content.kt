/*
 * Renders policy section nine as a heading followed by four paragraphs, each text resolved by key
 * through privacyScreenTr, so adding a paragraph needs a new key.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

@Composable
fun ColumnScope.PrivacySection9Content() {
    LegalH2(privacyScreenTr("section9_title"))
    LegalParagraph(privacyScreenTr("section9_p1"))
    LegalParagraph(privacyScreenTr("section9_p2"))
    LegalParagraph(privacyScreenTr("section9_p3"))
    LegalParagraph(privacyScreenTr("section9_p4"))
}
