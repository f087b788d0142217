/*
 * Renders a full-screen white gate that shows a localized disclaimer and gives control back only
 * through the onConfirm callback when the accept button is tapped. All text comes from I18n.t
 * under the "disclaimer" group, and section keys are built from a number plus a suffix, so the
 * translations must hold every key the loop builds. A gradient header sits on top, a scrolling
 * list of sections fills the height left over, and the button stays pinned below it. The private
 * Section helper draws one titled block of paragraphs followed by bulleted lines.
 */
package com.veldelix.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Science
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryDark
import com.veldelix.app.ui.theme.textSecondary

/**
 * Holds no state of its own: the caller decides when the gate is shown and what acceptance does,
 * and onConfirm runs on every tap, not just the first.
 */
@Composable
fun DisclaimerGate(onConfirm: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Header
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Brush.linearGradient(listOf(primary, primaryDark)))
                    .padding(start = 20.dp, top = 28.dp, end = 20.dp, bottom = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.15f)),
                    contentAlignment = Alignment.Center
                ) {
                    // A null contentDescription keeps this decorative icon out of accessibility
                    // reading, since the title text below carries the meaning.
                    Icon(Icons.Outlined.Science, contentDescription = null, tint = Color.White, modifier = Modifier.size(28.dp))
                }
                Spacer(Modifier.height(12.dp))
                Text(I18n.t("disclaimer", "header_title"), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(I18n.t("disclaimer", "header_subtitle"), color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
            }

            // weight(1f) lets the list take only the height the header and button leave, so long
            // text scrolls here and the button keeps its own space at the bottom.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Разделы s1…s6: заголовок, абзац и пункты (у s2 их 4, у s4 — 3).
                listOf(1 to 0, 2 to 4, 3 to 0, 4 to 3, 5 to 0, 6 to 0).forEach { (n, bulletCount) ->
                    item {
                        // For the pair 2 to 4, the keys asked for are s2_title, s2_p1 and s2_b1
                        // through s2_b4; a count of 0 makes the range 1..0 empty, so that section
                        // gets no bullets.
                        Section(
                            title = I18n.t("disclaimer", "s${n}_title"),
                            paragraphs = listOf(I18n.t("disclaimer", "s${n}_p1")),
                            bullets = (1..bulletCount).map { I18n.t("disclaimer", "s${n}_b$it") },
                        )
                    }
                }
                // The warning is its own last item, so it scrolls into view after section 6
                // instead of staying fixed on screen.
                item {
                    Text(I18n.t("disclaimer", "warning"), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = primaryDark, lineHeight = 19.sp)
                }
            }

            // Accept button
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(16.dp)
            ) {
                // clip comes before background and clickable, so both the fill and the touch
                // feedback follow the rounded corners; the padding comes after clickable, so it
                // sits inside the tappable area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(primary)
                        .clickable(onClick = onConfirm)
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(I18n.t("disclaimer", "accept"), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Paragraphs always come before bullets, and an empty list draws nothing, with 6 dp between each
 * child that is drawn.
 */
@Composable
private fun Section(title: String, paragraphs: List<String>, bullets: List<String> = emptyList()) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = primaryDark)
        paragraphs.forEach { p ->
            Text(p, fontSize = 13.sp, color = textSecondary, lineHeight = 19.sp)
        }
        bullets.forEach { b ->
            Row(verticalAlignment = Alignment.Top) {
                // The bullet and its text share a top-aligned Row, so an item that wraps keeps its
                // bullet level with its first line.
                Text("•", fontSize = 13.sp, color = primary, fontWeight = FontWeight.Bold)
                Spacer(Modifier.size(8.dp))
                Text(b, fontSize = 13.sp, color = textSecondary, lineHeight = 19.sp)
            }
        }
    }
}
