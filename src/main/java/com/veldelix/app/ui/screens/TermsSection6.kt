/*
 * Shows a terms section in the caller's Column as a title and three paragraphs, each string looked
 * up through tr by key, in call order.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

@Composable
internal fun ColumnScope.TermsSection6(tr: (String) -> String) {
    LegalH2(tr("section6_title"))
    LegalParagraph(tr("section6_p1"))
    LegalParagraph(tr("section6_p2"))
    LegalParagraph(tr("section6_p3"))
}
