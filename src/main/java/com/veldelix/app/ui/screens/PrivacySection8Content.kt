/*
 * Renders policy section eight as a heading and one paragraph, each resolved by key through
 * privacyScreenTr, followed by a primaryBg box holding PrivacyScreenSection8TypesContent.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.veldelix.app.ui.components.ColoredBox
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph
import com.veldelix.app.ui.theme.primaryBg

@Composable
fun ColumnScope.PrivacySection8Content() {
    LegalH2(privacyScreenTr("section8_title"))
    LegalParagraph(privacyScreenTr("section8_p1"))

    ColoredBox(primaryBg) {
        PrivacyScreenSection8TypesContent()
    }
}
