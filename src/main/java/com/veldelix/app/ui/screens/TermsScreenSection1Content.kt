package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

// Body of the first terms section; `tr` is the screen's key-to-text lookup.
@Composable
internal fun ColumnScope.TermsScreenSection1Content(tr: (String) -> String) {
    // The title and paragraphs p1 to p3 appear in call order. Each new paragraph needs its own
    // key.
    LegalH2(tr("section1_title"))
    LegalParagraph(tr("section1_p1"))
    LegalParagraph(tr("section1_p2"))
    LegalParagraph(tr("section1_p3"))
}
