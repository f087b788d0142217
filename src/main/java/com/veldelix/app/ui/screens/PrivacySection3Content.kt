package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.veldelix.app.ui.components.LegalH2
import kotlin.collections.listOf

/**
 * Renders four boxes in a fixed order, each with a title and exactly four items. Keys follow
 * section3_b<box>_<item>, so a new item or box needs new keys under that pattern for privacyScreenTr.
 */
internal val PrivacySection3Content: @Composable ColumnScope.() -> Unit = {
    LegalH2(privacyScreenTr("section3_title"))

    PurposeBox(
        title = privacyScreenTr("section3_b1_title"),
        items = listOf(
            privacyScreenTr("section3_b1_1"),
            privacyScreenTr("section3_b1_2"),
            privacyScreenTr("section3_b1_3"),
            privacyScreenTr("section3_b1_4"),
        )
    )
    PurposeBox(
        title = privacyScreenTr("section3_b2_title"),
        items = listOf(
            privacyScreenTr("section3_b2_1"),
            privacyScreenTr("section3_b2_2"),
            privacyScreenTr("section3_b2_3"),
            privacyScreenTr("section3_b2_4"),
        )
    )
    PurposeBox(
        title = privacyScreenTr("section3_b3_title"),
        items = listOf(
            privacyScreenTr("section3_b3_1"),
            privacyScreenTr("section3_b3_2"),
            privacyScreenTr("section3_b3_3"),
            privacyScreenTr("section3_b3_4"),
        )
    )
    PurposeBox(
        title = privacyScreenTr("section3_b4_title"),
        items = listOf(
            privacyScreenTr("section3_b4_1"),
            privacyScreenTr("section3_b4_2"),
            privacyScreenTr("section3_b4_3"),
            privacyScreenTr("section3_b4_4"),
        )
    )
}
