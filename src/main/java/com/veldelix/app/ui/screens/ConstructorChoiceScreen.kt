/*
 * Shows the entry screen for the constructors: a header and three tappable cards, each navigating
 * to its own route for the capsule constructor, the cream constructor and the formula builder. No
 * state is held. ChoiceCard lays out an icon beside three lines of text and forwards the tap to
 * the lambda given by the screen.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Medication
import androidx.compose.material.icons.outlined.Spa
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary

/** Выбор конструктора: капсулы, крем или AI-подбор состава. */
@Composable
fun ConstructorChoiceScreen(navController: NavHostController) {
    LazyColumn(
        Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header's title, subtitle and intro all come from the "constructor_choice" section
        // and differ only in size and colour.
        item {
            Text(I18n.t("constructor_choice", "title"), color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(I18n.t("constructor_choice", "subtitle"), color = textSecondary, fontSize = 14.sp)
            Text(I18n.t("constructor_choice", "intro"), color = textSecondary, fontSize = 13.sp)
        }
        item {
            // Each card calls navigate without popUpTo, so the chosen screen is pushed on top and
            // back returns to this choice screen.
            ChoiceCard(
                icon = Icons.Outlined.Medication,
                title = I18n.t("constructor_choice", "capsule_title"),
                subtitle = I18n.t("constructor_choice", "capsule_subtitle"),
                description = I18n.t("constructor_choice", "capsule_description"),
            ) { navController.navigate(Screen.Constructor.route) }
        }
        item {
            ChoiceCard(
                icon = Icons.Outlined.Spa,
                title = I18n.t("constructor_choice", "cream_title"),
                subtitle = I18n.t("constructor_choice", "cream_subtitle"),
                description = I18n.t("constructor_choice", "cream_description"),
            ) { navController.navigate(Screen.CreamConstructor.route) }
        }
        // The third card takes its texts from the "formula_builder" section, not
        // "constructor_choice", and leads to Screen.FormulaBuilder.
        item {
            ChoiceCard(
                icon = Icons.Outlined.AutoAwesome,
                title = I18n.t("formula_builder", "entry_title"),
                subtitle = I18n.t("formula_builder", "entry_subtitle"),
                description = I18n.t("formula_builder", "entry_description"),
            ) { navController.navigate(Screen.FormulaBuilder.route) }
        }
    }
}

/**
 * The whole card is the click target, and it has no separate button.
 */
@Composable
private fun ChoiceCard(icon: ImageVector, title: String, subtitle: String, description: String, onClick: () -> Unit) {
    Card(
        Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so accessibility services read only the texts
            // beside it.
            Icon(icon, contentDescription = null, tint = primary, modifier = Modifier.size(32.dp))
            // Fixed 14dp gap between the 32dp icon and the text column.
            Spacer(Modifier.width(14.dp))
            // Title, subtitle and description are stacked here. The subtitle uses the primary
            // colour and the description the secondary text colour at 12sp.
            Column {
                Text(title, color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Text(subtitle, color = primary, fontSize = 13.sp)
                Text(description, color = textSecondary, fontSize = 12.sp)
            }
        }
    }
}
