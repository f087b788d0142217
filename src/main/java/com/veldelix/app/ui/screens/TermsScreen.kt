/*
 * Renders the terms screen as one scrolling list: a header item, then a single item holding a
 * padded column of sections spaced 16 dp apart, each wrapped by Section and ending with a contact
 * footer. Every visible string comes from I18n under the "terms" namespace, and the local tr
 * function is handed to the section composables as a function reference. TermBox and Bullet are
 * internal building blocks for numbered clauses and bulleted lines.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.veldelix.app.ui.theme.Background
import com.veldelix.app.ui.theme.PrimaryBg
import com.veldelix.app.ui.theme.TextPrimary
import com.veldelix.app.ui.theme.TextSecondary

@Composable
fun TermsScreen(navController: NavHostController) {
    // Every key is looked up in the "terms" namespace, so "section1_title" means terms.section1_title.
    fun tr(key: String) = I18n.t("terms", key)

    // Only the bottom gets content padding, 32 dp, so the footer is not flush with the screen edge
    // when scrolled to the end.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Background),
        contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 32.dp)
    ) {
        item { TermsScreenHeaderItem(navController, ::tr) }
        item {
            // All sections share one list item, so the lazy list composes them together rather
            // than one by one.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Section { TermsScreenSection1Content(::tr) }
                Section(TermsSection2Content(::tr))
                Section(TermsSection3Content(::tr))
                Section { TermsSection4(::tr) }
                Section { TermsSection5(::tr) }
                Section { TermsSection6(::tr) }
                Section { Footer() }
            }
        }
    }
}

// ── Helpers ───────────────────────────────────────────────────────────────

// Section is the shared one of PrivacyScreen.kt.

/** Contact block under the last section, from the contact_* keys. */
@Composable
private fun Footer() = ColoredBox(bgColor = PrimaryBg) {
    Text(I18n.t("terms", "contact_title"), color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    // The four contact lines appear in this fixed order, at 13 sp under the 14 sp title.
    listOf("contact_company", "contact_inn", "contact_address", "contact_site").forEach {
        Text(I18n.t("terms", it), color = TextSecondary, fontSize = 13.sp, lineHeight = 20.sp)
    }
}

@Composable
internal fun TermBox(num: String, text: String) = ColoredBox {
    Text(buildAnnotatedString {
        // pushStyle and pop bracket only num, so TermBox("1.", "text") shows "1." bold in
        // TextPrimary and " text" in the outer TextSecondary color.
        pushStyle(SpanStyle(color = TextPrimary, fontWeight = FontWeight.Bold))
        append(num)
        pop()
        append(" "); append(text)
    }, color = TextSecondary, fontSize = 14.sp, lineHeight = 22.sp)
}

@Composable
internal fun Bullet(text: String) = Row(verticalAlignment = Alignment.Top) {
    Text("•", color = TextSecondary, fontSize = 14.sp)
    Spacer(Modifier.width(8.dp))
    Text(text, color = TextSecondary, fontSize = 14.sp, lineHeight = 22.sp)
}
