/*
 * Builds the About page as a LazyColumn of white cards, each filled with the Legal.kt pieces and
 * text from the "about" I18n namespace. Many keys are built from patterns, either numbered ranges
 * or lists of names. Adding a line therefore means adding both the translation key and the
 * matching number or name here. The contacts and location cards come from AboutContactsContent and
 * AboutLocationContent. The page has two actions: the services button navigates, and the map
 * button uses the UriHandler read here.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Factory
import androidx.compose.material.icons.outlined.Science
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.components.BulletItem
import com.veldelix.app.ui.components.ColoredBox
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalH3
import com.veldelix.app.ui.components.LegalParagraph
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryBg
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary

/**
 * This fixes the "about" namespace, so every key on this page is looked up there.
 */
private fun aboutTr(key: String) = I18n.t("about", key)

// Три направления блока "Что мы предлагаем".
private val ABOUT_SERVICES = listOf(
    ServiceItem(Icons.Outlined.Science, "svc_dev_t", "svc_dev_d", listOf("svc_dev_1", "svc_dev_2", "svc_dev_3")),
    ServiceItem(Icons.Outlined.Factory, "svc_prod_t", "svc_prod_d", listOf("svc_prod_1", "svc_prod_2", "svc_prod_3")),
    ServiceItem(Icons.Outlined.Description, "svc_reg_t", "svc_reg_d", listOf("svc_reg_1", "svc_reg_2", "svc_reg_3")),
)

@Composable
fun AboutScreen(navController: NavHostController) {
    // The handler is read once at the top of the screen and passed down to AboutLocationContent,
    // which takes it as a parameter.
    val uriHandler = LocalUriHandler.current
    // Items sit 16dp apart and the list ends 32dp above the bottom. The horizontal inset comes
    // from each AboutCard rather than from the list.
    LazyColumn(
        Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item { HeroItem(navController) }
        item {
            AboutCard {
                LegalH2(aboutTr("intro_title"))
                // The bold brand is followed by the lead with nothing between them, so any space
                // after the brand must be part of the intro_lead translation. For example, "Brand"
                // + " makes" reads correctly, while "Brand" + "makes" runs together.
                Text(
                    buildAnnotatedString {
                        withStyle(SpanStyle(color = textPrimary, fontWeight = FontWeight.Bold)) { append(aboutTr("intro_brand")) }
                        append(aboutTr("intro_lead"))
                    },
                    color = textSecondary, fontSize = 14.sp, lineHeight = 22.sp,
                )
                LegalParagraph(aboutTr("intro_p1"))
                LegalParagraph(aboutTr("intro_p2"))
            }
        }
        item {
            AboutCard {
                LegalH2(aboutTr("goal_title"))
                LegalParagraph(aboutTr("goal_text"))
                // The bullets below read the keys values_1 through values_4, so the range decides
                // how many keys are shown.
                LegalH3(aboutTr("values_title"))
                (1..4).forEach { BulletItem(aboutTr("values_$it")) }
                LegalH3(aboutTr("aspirations_title"))
                (1..4).forEach { BulletItem(aboutTr("aspirations_$it")) }
            }
        }
        item {
            AboutCard {
                LegalH2(aboutTr("peptides_title"))
                LegalParagraph(aboutTr("peptides_text"))
                LegalH3(aboutTr("peptides_adv_title"))
                (1..5).forEach { BulletItem(aboutTr("peptides_adv_$it")) }
                LegalH3(aboutTr("approach_title"))
                LegalParagraph(aboutTr("approach_text"))
                // Passing primaryBg overrides ColoredBox's default grey, which sets this note
                // apart from the plain paragraphs.
                ColoredBox(primaryBg) { LegalParagraph(aboutTr("production_note")) }
            }
        }
        item {
            AboutCard {
                LegalH2(aboutTr("advantages_label"))
                // Each name yields a title key and a description key; for example, "quality" reads
                // adv_quality_t and adv_quality_d. Each pair goes in its own grey box.
                listOf("quality", "expertise", "client", "reliability", "coop", "innovation").forEach {
                    ColoredBox { LegalH3(aboutTr("adv_${it}_t")); LegalParagraph(aboutTr("adv_${it}_d")) }
                }
            }
        }
        item {
            AboutCard {
                LegalH2(aboutTr("whoweare_title"))
                LegalParagraph(aboutTr("whoweare_p1"))
                LegalParagraph(aboutTr("whoweare_p2"))
                LegalH3(aboutTr("mission_title"))
                (1..2).forEach { BulletItem(aboutTr("mission_$it")) }
            }
        }
        item {
            AboutCard {
                LegalH2(aboutTr("offer_label"))
                // One ServiceCard is drawn per ABOUT_SERVICES entry, in list order.
                ABOUT_SERVICES.forEach { ServiceCard(it) }
                // This is a plain navigate without popUpTo, so Services is pushed on top of About
                // and back returns here.
                Button(
                    onClick = { navController.navigate(Screen.Services.route) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                ) { Text(aboutTr("more_services")) }
            }
        }
        // AboutContactsContent is a ColumnScope extension, so it works inside AboutCard's lambda.
        // Its parts are spaced by the card's 12dp arrangement on top of their own spacers.
        item { AboutCard { LegalH2(aboutTr("contact_label")); AboutContactsContent() } }
        item {
            AboutCard {
                LegalH2(aboutTr("history_label"))
                // The years are only parts of keys: "2010" reads history_2010_y, _t and _d, so the
                // year that is shown comes from the translation. The "today" row follows with its
                // own key names and is always last.
                listOf("2010", "2015", "2020").forEach { HistoryRow(aboutTr("history_${it}_y"), aboutTr("history_${it}_t"), aboutTr("history_${it}_d")) }
                HistoryRow(aboutTr("history_today"), aboutTr("history_today_t"), aboutTr("history_today_d"))
            }
        }
        item {
            AboutCard {
                LegalH2(aboutTr("location_label"))
                AboutLocationContent(uriHandler)
                LegalParagraph(aboutTr("location_note"))
            }
        }
    }
}

/** Белая карточка раздела с отступами от краёв экрана. */
@Composable
private fun AboutCard(content: @Composable ColumnScope.() -> Unit) {
    // Horizontal padding comes first and acts as a 16dp margin from the screen edges. Fill, the
    // rounded clip and the white background follow, and the 20dp padding last insets the content
    // inside the card. Children are spaced 12dp apart.
    Column(
        Modifier.padding(horizontal = 16.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/**
 * Uses ColoredBox's default grey. The icon-and-title row comes first, then the description, then
 * one bullet per itemKeys entry, all translated through aboutTr.
 */
@Composable
private fun ServiceCard(item: ServiceItem) = ColoredBox {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(item.icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = primary)
        Spacer(Modifier.width(8.dp))
        LegalH3(aboutTr(item.titleKey))
    }
    LegalParagraph(aboutTr(item.descKey))
    item.itemKeys.forEach { BulletItem(aboutTr(it)) }
}

@Composable
private fun HistoryRow(year: String, title: String, desc: String) {
    Row(verticalAlignment = Alignment.Top) {
        // The fixed 72dp year column keeps titles aligned across rows. Top alignment holds the
        // year beside the first line of a multi-line title.
        Text(year, color = primary, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(72.dp))
        Column { LegalH3(title); LegalParagraph(desc) }
    }
}

/** Подпись над значением в блоке контактов. */
@Composable
internal fun ContactBlock(label: String, content: @Composable ColumnScope.() -> Unit) {
    // AboutContactsContent uses this block; its 8dp bottom padding spaces consecutive blocks
    // without an extra spacer.
    Column(Modifier.padding(bottom = 8.dp)) {
        Text(label, color = textSecondary, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
        content()
    }
}

@Composable
internal fun ScheduleRow(day: String, time: String) {
    // SpaceBetween pushes the day to the left edge and the time to the right edge of the full
    // width.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(day, color = textSecondary, fontSize = 11.sp)
        Text(time, color = textPrimary, fontSize = 11.sp, fontWeight = FontWeight.Medium)
    }
}
