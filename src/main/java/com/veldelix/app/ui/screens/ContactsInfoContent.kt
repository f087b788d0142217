/*
 * Builds the fixed contact block of the contacts screen: a heading, icon rows for phone, email and
 * address, a tinted working-hours box and a gray box of company requisites. Content emits
 * everything straight into the caller's Column. Each ContactInfoRow takes its value lines as a
 * ColumnScope lambda, so whatever Text calls the caller passes stack under the row's label.
 * Headings and labels are looked up through I18n in the "contacts" group, while contact values and
 * requisites are literal strings. Nothing here holds state, so for a given locale every
 * recomposition produces the same layout.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryBg
import com.veldelix.app.ui.theme.textMuted
import com.veldelix.app.ui.theme.textPrimary

/**
 * Content is a ColumnScope extension, so it can only be called inside a Column; it adds its
 * children straight into the caller's Column, which controls their alignment and width.
 */
internal object ContactsInfoContent {
    /**
     * The gaps are fixed Spacers: 20dp between the contact rows, 24dp before the hours box and
     * 16dp before the requisites box. A new row therefore needs its own Spacer.
     */
    @Composable
    fun ColumnScope.Content() {
                Text(I18n.t("contacts", "our_contacts"), color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(20.dp))
                // The trailing lambda runs inside ContactInfoRow's inner Column, below the label
                // and its 4dp spacer, so both numbers stack under the phone label.
                ContactInfoRow(Icons.Outlined.Phone, I18n.t("contacts", "phone")) {
                    Text("+7 (000) 000-00-01", color = primary, fontSize = 14.sp)
                    Text("+7 (000) 000-00-02", color = primary, fontSize = 14.sp)
                }
                Spacer(Modifier.height(20.dp))
                // This lambda follows the same pattern as the phone row: each Text becomes one
                // more line under the email label.
                ContactInfoRow(Icons.Outlined.Email, I18n.t("contacts", "email")) {
                    Text("info@company.example", color = primary, fontSize = 14.sp)
                    Text("support@company.example", color = primary, fontSize = 14.sp)
                }
                Spacer(Modifier.height(20.dp))
                ContactInfoRow(Icons.Outlined.LocationOn, I18n.t("contacts", "address")) {
                    Text("г. Примерный, ул. Примерная, д. 1", color = textPrimary, fontSize = 14.sp)
                    // Smaller muted text marks this line as secondary to the address above.
                    Text("ТЦ \"Пример\", 3 этаж", color = textMuted, fontSize = 13.sp)
                }
                Spacer(Modifier.height(24.dp))
                // Clip comes before background so the fill follows the 12dp rounded corners;
                // padding comes after background so the tinted area includes the 16dp inset.
                Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(primaryBg).padding(16.dp)) {
                    // The inner Column adds no arrangement, so the title row, the 8dp spacer and
                    // the two WorkRow lines sit flush one under another.
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon is decorative because the text beside it carries the
                            // meaning.
                            Icon(Icons.Outlined.Schedule, contentDescription = null, modifier = Modifier.size(16.dp), tint = primary)
                            Spacer(Modifier.width(8.dp))
                            Text(I18n.t("contacts", "work_hours"), color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        }
                        Spacer(Modifier.height(8.dp))
                        // Each WorkRow pairs a day label with its hours; the weekend row puts the
                        // day_off text where a time would go.
                        WorkRow(I18n.t("contacts", "work_weekdays"), I18n.t("contacts", "work_time"))
                        WorkRow(I18n.t("contacts", "work_weekend"), I18n.t("contacts", "day_off"))
                    }
                }

                // Requisites
                Spacer(Modifier.height(16.dp))
                // The modifier order matches the hours box above (clip, then background, then
                // padding), with a fixed gray instead of a theme colour.
                Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0xFFF9FAFB)).padding(16.dp)) {
                    // spacedBy puts 6dp between the title and each requisite, with no gap above
                    // the first child.
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(I18n.t("contacts", "requisites"), color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        // Labels and values here are literal strings, not I18n keys, so they read
                        // the same in every locale.
                        REQUISITES.forEach { (label, value) -> Requisite(label, value) }
                    }
                }
    }
}

// Реквизиты компании; их же показывает страница "О компании".
internal val REQUISITES: List<Pair<String, String>> = listOf(
    "Наименование" to "ООО \"Пример\"",
    "ИНН/КПП" to "0000000000/000000000",
    "ОГРН" to "0000000000000",
    "Банк" to "Точка ПАО Банка \"ФК Открытие\" г. Москва",
    "р/с" to "000 000 000 000 000 000 00",
    "к/с" to "301 018 108 452 500 009 99",
    "БИК" to "044 525 999",
)

/** Icon on the left, label over its lines on the right. */
@Composable
private fun ContactInfoRow(icon: ImageVector, label: String, content: @Composable ColumnScope.() -> Unit) {
    // Top alignment keeps the icon tile level with the label when the content column runs to
    // several lines; centring would push the tile down as the column grows.
    Row(verticalAlignment = Alignment.Top) {
        // The 40dp tile is clipped to 10dp corners before the tinted fill is drawn, and the
        // centred 20dp icon leaves 10dp of fill on every side.
        Box(Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)).background(primaryBg), contentAlignment = Alignment.Center) {
            // The icon has no content description, because the label Text beside it already names
            // the row.
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = primary)
        }
        Spacer(Modifier.width(12.dp))
        Column {
            Text(label, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(4.dp))
            // content is called in this Column's scope, which is why its type is ColumnScope.() ->
            // Unit; its lines appear under the label in the order the caller writes them.
            content()
        }
    }
}

/**
 * SpaceBetween on a full-width Row pushes the day to the left edge and the time to the right edge,
 * so the times in stacked rows line up on the right.
 */
@Composable
private fun WorkRow(day: String, time: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(day, color = textMuted, fontSize = 13.sp)
        Text(time, color = textPrimary, fontSize = 13.sp)
    }
}

/**
 * One requisite is drawn as a single "label: value" Text, so a long value wraps under the label
 * rather than into a separate column; the 16sp line height keeps the wrapped 12sp lines close
 * together.
 */
@Composable
private fun Requisite(label: String, value: String) {
    Text("$label: $value", color = textMuted, fontSize = 12.sp, lineHeight = 16.sp)
}
