/*
 * Renders privacy section 11 as one heading and one paragraph, both looked up through
 * privacyScreenTr with section11_ keys.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph

@Composable
internal fun ColumnScope.PrivacyScreenSection11() {
    LegalH2(privacyScreenTr("section11_title"))
    LegalParagraph(privacyScreenTr("section11_p1"))
}
