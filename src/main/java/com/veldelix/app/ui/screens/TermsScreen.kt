package com.veldelix.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.components.ColoredBox
import com.veldelix.app.ui.theme.Amber
import com.veldelix.app.ui.theme.AmberDark
import com.veldelix.app.ui.theme.Background
import com.veldelix.app.ui.theme.Red
import com.veldelix.app.ui.theme.RedDark
import com.veldelix.app.ui.theme.TextPrimary
import com.veldelix.app.ui.theme.TextSecondary

@Composable
fun TermsScreen(navController: NavHostController) {
    // Every key is looked up in the "terms" namespace, so "s1" here means terms.s1.
    fun tr(key: String) = I18n.t("terms", key)

    // The whole terms body is a single lazy item, so it composes in one go; the lazy list only
    // separates the header from the body.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Background),
        contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 32.dp)
    ) {
        item { TermsHeader(navController) }
        item {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each Section spaces its own children 12dp apart, while the enclosing Column puts
                // 16dp between sections.
                Section { TermBox("1.", tr("s1")) }
                Section {
                    Surface(shape = RoundedCornerShape(8.dp), color = AmberDark,
                        border = BorderStroke(1.dp, Amber.copy(alpha = 0.4f))) {
                        // The warning glyph is prepended outside the translation and shows in
                        // every language.
                        Text("⚠ ${tr("age")}",
                            modifier = Modifier.padding(12.dp),
                            color = Amber, fontSize = 14.sp,
                            fontWeight = FontWeight.Bold, lineHeight = 22.sp)
                    }
                }
                Section { TermBox("2.", tr("s2")) }
                // This red box holds the s3p* strings and the ColoredBox below holds the s4p*
                // strings, so they fill the places of sections 3 and 4 without a printed number.
                Section {
                    Surface(shape = RoundedCornerShape(8.dp), color = RedDark,
                        border = BorderStroke(1.dp, Red.copy(alpha = 0.4f))) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Text(tr("s3p1"), color = Red, fontSize = 13.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp)
                            Spacer(Modifier.height(8.dp))
                            Bullet(tr("s3p2"))
                            Bullet(tr("s3p3"))
                            Bullet(tr("s3p4"))
                        }
                    }
                }
                Section {
                    ColoredBox {
                        Text(tr("s4p1"), color = TextSecondary, fontSize = 14.sp, lineHeight = 22.sp)
                        Text(tr("s4p2"), color = TextSecondary, fontSize = 14.sp, lineHeight = 22.sp)
                        Text(tr("s4p3"), color = TextSecondary, fontSize = 14.sp, lineHeight = 22.sp)
                    }
                }
                Section { TermBox("5.", tr("s5")) }
                Section { TermBox("6.", tr("s6")) }
                Section { TermBox("7.", tr("s7")) }
                Section { Footer() }
            }
        }
    }
}

// ── Helpers ───────────────────────────────────────────────────────────────

@Composable
private fun Section(content: @Composable ColumnScope.() -> Unit) =
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), content = content)

@Composable
private fun TermBox(num: String, text: String) = ColoredBox {
    Text(buildAnnotatedString {
        // Only the number gets bold TextPrimary; pop() ends that span, so the body text after it
        // falls back to the Text's TextSecondary colour and normal weight.
        pushStyle(SpanStyle(color = TextPrimary, fontWeight = FontWeight.Bold))
        append(num)
        pop()
        append(" "); append(text)
    }, color = TextSecondary, fontSize = 14.sp, lineHeight = 22.sp)
}

/**
 * Top alignment keeps the bullet level with the first line when the text wraps.
 */
@Composable
private fun Bullet(text: String) = Row(verticalAlignment = Alignment.Top) {
    Text("•", color = TextSecondary, fontSize = 14.sp)
    Spacer(Modifier.width(8.dp))
    Text(text, color = TextSecondary, fontSize = 14.sp, lineHeight = 22.sp)
}
