/*
 * Renders the fourth privacy section as a heading and four bullet items, with all text resolved
 * through privacyScreenTr.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.veldelix.app.ui.components.BulletItem
import com.veldelix.app.ui.components.LegalH2

/**
 * Keys run section4_1 to section4_4, so a fifth bullet needs a new section4_5 key.
 */
internal val PrivacySection4Content: @Composable ColumnScope.() -> Unit = {
    LegalH2(privacyScreenTr("section4_title"))
    BulletItem(privacyScreenTr("section4_1"))
    BulletItem(privacyScreenTr("section4_2"))
    BulletItem(privacyScreenTr("section4_3"))
    BulletItem(privacyScreenTr("section4_4"))
}
