package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.veldelix.app.ui.components.LegalH2
import kotlin.collections.listOf

/**
 * Renders four boxes in a fixed order, each with a title and exactly four items. Keys follow
 * section3_b<box>_<item>, so a new item or box needs new keys under that pattern for tr.
 */
internal val PrivacySection3Content: @Composable ColumnScope.() -> Unit = {
    LegalH2(tr("section3_title"))

    PurposeBox(
        title = tr("section3_b1_title"),
        items = listOf(
            tr("section3_b1_1"),
            tr("section3_b1_2"),
            tr("section3_b1_3"),
            tr("section3_b1_4"),
        )
    )
    PurposeBox(
        title = tr("section3_b2_title"),
        items = listOf(
            tr("section3_b2_1"),
            tr("section3_b2_2"),
            tr("section3_b2_3"),
            tr("section3_b2_4"),
        )
    )
    PurposeBox(
        title = tr("section3_b3_title"),
        items = listOf(
            tr("section3_b3_1"),
            tr("section3_b3_2"),
            tr("section3_b3_3"),
            tr("section3_b3_4"),
        )
    )
    PurposeBox(
        title = tr("section3_b4_title"),
        items = listOf(
            tr("section3_b4_1"),
            tr("section3_b4_2"),
            tr("section3_b4_3"),
            tr("section3_b4_4"),
        )
    )
}
