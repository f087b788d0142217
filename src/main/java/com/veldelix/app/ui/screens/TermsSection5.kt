/*
 * Shows a terms section in the caller's Column: a title, an intro paragraph with three bullets
 * under it, then two more paragraphs, each text fetched from tr by key.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

@Composable
internal fun ColumnScope.TermsSection5(tr: (String) -> String) {
    LegalH2(tr("section5_title"))
    LegalParagraph(tr("section5_p1"))
    Bullet(tr("section5_p1_1"))
    Bullet(tr("section5_p1_2"))
    Bullet(tr("section5_p1_3"))
    LegalParagraph(tr("section5_p2"))
    LegalParagraph(tr("section5_p3"))
}
