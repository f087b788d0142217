/*
 * Renders the top header of an article screen as one item of a lazy list: a gradient box with a
 * back row, the localized title, a row of metadata badges and an optional author line.
 * ArticleHeaderItem takes the article, an optional author profile and a back callback when it is
 * built, and its Content extension draws them. The metadata row hands each icon and text pair to
 * the private MetaBadge. All labels are looked up through I18n by section and key.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veldelix.app.data.model.Article
import com.veldelix.app.data.model.UserProfile
import com.veldelix.app.data.model.formatPublishedDate
import com.veldelix.app.data.model.localizedTitle
import com.veldelix.app.data.model.readingTimeMinutes
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryDark

/**
 * Holds only read-only values, so showing a different article or author means building a new
 * instance.
 */
internal class ArticleHeaderItem(
    private val article: Article,
    private val author: UserProfile?,
    private val onBack: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(listOf(primary, primaryDark)))
                .padding(horizontal = 16.dp, vertical = 20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the icon button calls onBack; the "back" label beside it is plain text
                    // and does not react to taps.
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = I18n.t("common", "back"),
                            tint = Color.White,
                        )
                    }
                    // Uses the same "back" key as the icon's contentDescription, so the visible
                    // label and the accessibility label stay identical.
                    Text(
                        text     = I18n.t("common", "back"),
                        color    = Color.White.copy(alpha = 0.9f),
                        fontSize = 14.sp,
                    )
                }

                Spacer(Modifier.height(8.dp))

                Text(
                    text       = article.localizedTitle,
                    color      = Color.White,
                    fontSize   = 24.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 28.sp,
                )

                Spacer(Modifier.height(12.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment     = Alignment.Top,
                ) {
                    // With a null publishedAt the date badge is dropped, and the row holds only
                    // the reading-time badge.
                    if (article.publishedAt != null) {
                        MetaBadge(
                            Icons.Outlined.CalendarToday,
                            article.formatPublishedDate(),
                        )
                    }
                    // Joins the minute count and the localized unit with one space, e.g.
                    // readingTimeMinutes() returning 5 gives "5 " followed by the reading_minutes
                    // string.
                    MetaBadge(
                        Icons.Outlined.AccessTime,
                        "${article.readingTimeMinutes()} ${I18n.t("components", "reading_minutes")}",
                    )
                }

                // The check is true only when the author is present and the name has non-blank
                // text, because author?.name is null when author is null. The spacer sits inside
                // the branch, so no extra gap appears when the line is hidden.
                if (!author?.name.isNullOrBlank()) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text     = "${I18n.t("components", "author")}: ${author?.name}",
                        color    = Color.White.copy(alpha = 0.9f),
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}

/** Полупрозрачная плашка с иконкой на градиенте шапки: дата, время чтения. */
@Composable
private fun MetaBadge(icon: ImageVector, text: String) {
    // clip comes before background so the translucent fill gets the rounded corners, and padding
    // comes after it so the fill also covers the padded area.
    Row(
        Modifier.clip(RoundedCornerShape(12.dp)).background(Color.White.copy(alpha = 0.2f)).padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the text beside it already carries the
        // information.
        Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White)
        Spacer(Modifier.width(4.dp))
        Text(text, color = Color.White, fontSize = 12.sp)
    }
}
