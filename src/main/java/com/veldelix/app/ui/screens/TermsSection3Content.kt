package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

// tr maps a text key to the text shown on the terms screen
fun TermsSection3Content(tr: (String) -> String): @Composable ColumnScope.() -> Unit = {

    LegalH2(tr("section3_title"))

    LegalParagraph(tr("section3_p1"))
    LegalParagraph(tr("section3_p2"))
    LegalParagraph(tr("section3_p3"))
    LegalParagraph(tr("section3_p4"))
    LegalParagraph(tr("section3_p5"))
}
