/*
 * Shows a terms section in the caller's Column, passing each text key through tr and stacking the
 * resulting heading, subheadings and bullets in call order.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalH3

@Composable
internal fun ColumnScope.TermsSection4(tr: (String) -> String) {
    LegalH2(tr("section4_title"))

    LegalH3(tr("section4_h1"))
    Bullet(tr("section4_h1_1"))
    Bullet(tr("section4_h1_2"))
    // A 4 dp gap ends each of the first two bullet groups; the last group has none.
    Spacer(Modifier.size(4.dp))

    LegalH3(tr("section4_h2"))
    Bullet(tr("section4_h2_1"))
    Bullet(tr("section4_h2_2"))
    Bullet(tr("section4_h2_3"))
    Spacer(Modifier.size(4.dp))

    LegalH3(tr("section4_h3"))
    Bullet(tr("section4_h3_1"))
    Bullet(tr("section4_h3_2"))
    Bullet(tr("section4_h3_3"))
    Bullet(tr("section4_h3_4"))
}
