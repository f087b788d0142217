/*
 * Lays out the contact part of the About page as plain siblings in the calling Column. The parts
 * are the address, the phone and email, the company details from REQUISITES, and a tinted
 * working-hours box. Headings and schedule labels come from the "about" I18n namespace, while the
 * address, phone, email and REQUISITES values are fixed in code. Nothing here holds state or
 * reacts to input; it only emits text.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.Primary
import com.veldelix.app.ui.theme.PrimaryBg
import com.veldelix.app.ui.theme.TextPrimary
import com.veldelix.app.ui.theme.TextSecondary

/**
 * A ColumnScope extension, so it must be called inside a Column that stacks these sections
 * vertically.
 */
@Composable
internal fun ColumnScope.AboutContactsContent() {
    // Each section heading repeats this 12sp bold TextPrimary style and is followed by a small
    // spacer before its body.
    Text(
        I18n.t("about", "legal_address"),
        color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold
    )
    // This gap is only 4dp, against 8dp under the other headings, so the single address line sits
    // closer to its heading.
    Spacer(Modifier.height(4.dp))
    // Unlike the headings, this text does not go through I18n, so it shows verbatim in every
    // locale.
    Text(
        "000000, \u041f\u0440\u0438\u043c\u0435\u0440\u043d\u0430\u044f \u043e\u0431\u043b\u0430\u0441\u0442\u044c, \u0433. \u041f\u0440\u0438\u043c\u0435\u0440\u0441\u043a, \u0443\u043b. \u0422\u0435\u0441\u0442\u043e\u0432\u0430\u044f, \u0434. 1, \u043e\u0444. 1",
        color = TextSecondary, fontSize = 13.sp, lineHeight = 18.sp
    )

    // 16dp spacers separate the three sections and the hours box.
    Spacer(Modifier.height(16.dp))
    Text(
        I18n.t("about", "contacts_title"),
        color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold
    )
    Spacer(Modifier.height(8.dp))
    // ContactBlock adds 8dp below itself, which separates phone from email without a spacer. After
    // email, that 8dp plus the next 16dp spacer gives a 24dp gap before the next heading.
    ContactBlock(I18n.t("about", "phone_label")) {
        // The value Text fills ContactBlock's slot, under its 10sp label.
        Text("+7 (000) 000-00-00", color = TextSecondary, fontSize = 13.sp)
    }
    ContactBlock(I18n.t("about", "email_label")) {
        Text("support@company.example", color = TextSecondary, fontSize = 13.sp)
    }

    Spacer(Modifier.height(16.dp))
    Text(
        I18n.t("about", "requisites_title"),
        color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold
    )
    Spacer(Modifier.height(8.dp))
    // Each entry is destructured as a label/value pair, and display order follows REQUISITES. An
    // empty list leaves the heading with nothing under it.
    REQUISITES.forEach { (label, value) ->
        Text(
            buildAnnotatedString {
                // Only the label span overrides the colour and weight; the value inherits
                // TextSecondary from the Text, so a label "X" with value "1" renders "X: "
                // emphasised and "1" plain.
                withStyle(SpanStyle(color = TextPrimary, fontWeight = FontWeight.SemiBold)) {
                    append("$label: ")
                }
                append(value)
            },
            color = TextSecondary,
            fontSize = 11.sp,
            lineHeight = 16.sp,
        )
    }

    Spacer(Modifier.height(16.dp))
    // Modifier order matters: clipping before the background rounds the tinted fill, and padding
    // after the background keeps the tint under the 12dp inset. Reordering would give square
    // corners or an untinted margin.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(PrimaryBg)
            .padding(12.dp),
    ) {
        // This Column stacks the title row above the two ScheduleRow lines inside the tinted box.
        Column {
            // The 13dp icon and the 11sp title are centred vertically against each other.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Decorative only, since the title beside it carries the meaning, so screen
                // readers skip it.
                Icon(
                    Icons.Outlined.Schedule,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = Primary,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    I18n.t("about", "work_hours_title"),
                    color = TextPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(6.dp))
            // ScheduleRow puts the day on the left and the time on the right. The weekdays row
            // comes first, then the weekend row with its day-off label.
            ScheduleRow(I18n.t("about", "work_weekdays"), I18n.t("about", "work_time"))
            ScheduleRow(I18n.t("about", "work_weekend"), I18n.t("about", "day_off"))
        }
    }
}
