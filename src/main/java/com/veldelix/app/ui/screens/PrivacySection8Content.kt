package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.veldelix.app.ui.components.ColoredBox
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

@Composable
fun ColumnScope.PrivacySection8Content() {
    LegalH2(privacyScreenTr("section8_title"))
    LegalParagraph(privacyScreenTr("section8_p1"))

    // Only the highlight gets the light blue box; the title and paragraph render directly in the
    // column.
    ColoredBox(Color(0xFFEFF6FF)) {
        PrivacyScreenSection8TypesContent()
    }
}
