/*
 * Renders the privacy policy screen as a scrolling list with a header item and a body item. All
 * visible text comes from privacyScreenTr. The helpers below are layout pieces for policy
 * sections: spaced columns, a heading with its paragraph, and tinted or plain boxes.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.RemoveRedEye
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.components.ColoredBox
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalHeader
import com.veldelix.app.ui.components.LegalParagraph
import com.veldelix.app.ui.theme.Background
import com.veldelix.app.ui.theme.PrimaryBg
import com.veldelix.app.ui.theme.PrimaryDark
import com.veldelix.app.ui.theme.TextPrimary
import com.veldelix.app.ui.theme.TextSecondary

// Binds every lookup of the policy files to the "privacy" namespace, so "header_title" below
// resolves under "privacy".
internal fun privacyScreenTr(key: String) = I18n.t("privacy", key)

@Composable
fun PrivacyScreen(navController: NavHostController) {
    // The 32dp bottom content padding keeps the last item clear of the bottom edge when fully
    // scrolled.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Background),
        contentPadding = PaddingValues(bottom = 32.dp)
    ) {
        item {
            // Back pops the navigation back stack, returning to whichever destination opened this
            // screen.
            LegalHeader(
                title = privacyScreenTr("header_title"),
                icon = Icons.Outlined.Shield,
                onBack = { navController.popBackStack() }
            )
        }
        // The whole policy body is a single lazy item, so its sections are composed together
        // rather than item by item.
        item { PrivacyItem() }
    }
}

@Composable
internal fun ColumnScope.PrivacySection1Content() {
    // The ColumnScope receiver means this heading and paragraph pair can only be placed inside a
    // Column, such as Section's.
    LegalH2(privacyScreenTr("section1_title"), Icons.Outlined.RemoveRedEye)
    LegalParagraph(privacyScreenTr("section1_p1"))
}

@Composable
internal fun Section(content: @Composable ColumnScope.() -> Unit) {
    // spacedBy puts 12dp between consecutive children only, not before the first or after the
    // last.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        content()
    }
}

@Composable
internal fun PurposeBox(title: String, items: List<String>) {
    // Each entry gets a "• " prefix. With an empty list, only the title shows.
    ColoredBox(bgColor = PrimaryBg) {
        Text(title, color = PrimaryDark, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        items.forEach { item ->
            Text("• $item", color = TextSecondary, fontSize = 13.sp, lineHeight = 20.sp)
        }
    }
}

@Composable
internal fun RightBox(title: String, desc: String) {
    // The title sits above the description, both using the theme text colours.
    ColoredBox {
        Text(title, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Text(desc, color = TextSecondary, fontSize = 13.sp, lineHeight = 20.sp)
    }
}
