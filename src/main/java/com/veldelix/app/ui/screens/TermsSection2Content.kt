/*
 * Returns a composable lambda with a ColumnScope receiver instead of drawing anything itself, so
 * the caller chooses which Column hosts section 2 of the terms. Every string comes from tr by key.
 * The section has a heading, five TermBox calls that each pair a number key with a text key, and a
 * closing notice in a rounded, orange-tinted box with an icon. The tr calls run each time the
 * lambda is composed, not when the function is called.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.theme.TextSecondary

// tr maps a text key to the text shown on the terms screen
fun TermsSection2Content(tr: (String) -> String): @Composable ColumnScope.() -> Unit = {

    LegalH2(tr("section2_title"))

    TermBox(tr("section2_211_num"), tr("section2_211_text"))
    TermBox(tr("section2_212_num"), tr("section2_212_text"))
    TermBox(tr("section2_213_num"), tr("section2_213_text"))
    TermBox(tr("section2_214_num"), tr("section2_214_text"))
    TermBox(tr("section2_215_num"), tr("section2_215_text"))

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFFFF7ED))
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Top alignment keeps the icon beside the first line of the notice when the text wraps,
        // instead of centring it.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // A null contentDescription makes the icon decorative for accessibility services, so
            // only the notice text is announced.
            Icon(
                imageVector = Icons.Outlined.ErrorOutline,
                contentDescription = null,
                tint = Color(0xFFEA580C),
                modifier = Modifier.size(22.dp)
            )
            Spacer(Modifier.width(12.dp))
            Column {
                // Row measures its children in order, so this text gets only the width left after
                // the 22dp icon and the 12dp spacer, and it wraps within that width.
                Text(
                    text = tr("section2_216_text"),
                    color = TextSecondary,
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                )
            }
        }
    }
}
