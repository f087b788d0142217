/*
 * Provides the shared pieces of text-heavy pages: a gradient header, two heading levels, a body
 * paragraph, a bullet row and a rounded grouping box. Each piece fixes its own font size, weight
 * and theme colour, so a page only passes text and stacks the pieces in a Column. AboutScreen
 * builds its cards from these same pieces.
 */
package com.veldelix.app.ui.components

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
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

import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryDark
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary

// Общие блоки юридических страниц (Privacy, Terms).

/** Градиентная шапка: стрелка "назад", иконка и заголовок. */
@Composable
fun LegalHeader(title: String, icon: ImageVector, onBack: () -> Unit) {
    // Background comes before padding, so the gradient also fills the 16dp inset.
    // Brush.linearGradient without offsets runs corner to corner, from primary at top-left to
    // primaryDark at bottom-right.
    Column(
        Modifier
            .fillMaxWidth()
            .background(Brush.linearGradient(listOf(primary, primaryDark)))
            .padding(horizontal = 16.dp, vertical = 16.dp),
    ) {
        IconButton(onClick = onBack) {
            // The arrow is the button's only content, so screen readers announce its translated
            // description for the button.
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = I18n.t("common", "back"), tint = Color.White)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The description is null because the title Text beside it already names the page.
            Icon(icon, contentDescription = null, modifier = Modifier.size(28.dp), tint = Color.White)
            Spacer(Modifier.width(12.dp))
            Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun LegalH2(text: String, icon: ImageVector? = null) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Without an icon the spacer is skipped as well, so the heading text starts flush at the
        // left edge.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = primary)
            Spacer(Modifier.width(8.dp))
        }
        Text(text, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp)
    }
}

@Composable
fun LegalH3(text: String) =
    Text(text, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)

/**
 * This uses the same 14sp size and 22sp line height as the BulletItem text, so paragraphs and
 * bullets on one page share spacing.
 */
@Composable
fun LegalParagraph(text: String) =
    Text(text, color = textSecondary, fontSize = 14.sp, lineHeight = 22.sp)

/** Пункт списка: цветная точка и текст; точка стоит на уровне первой строки. */
@Composable
fun BulletItem(text: String, color: Color = primary) {
    Row(verticalAlignment = Alignment.Top) {
        // The 8dp top padding plus half of the 6dp dot puts the dot's centre at 11dp. That is the
        // middle of a 22sp first line at the default font scale. Clip comes before background so
        // the fill is round.
        Box(Modifier.padding(top = 8.dp).size(6.dp).clip(CircleShape).background(color))
        Spacer(Modifier.width(10.dp))
        Text(text, color = textSecondary, fontSize = 14.sp, lineHeight = 22.sp)
    }
}

/** Скруглённая подложка для группы строк; по умолчанию светло-серая. */
@Composable
fun ColoredBox(bgColor: Color = Color(0xFFF9FAFB), content: @Composable ColumnScope.() -> Unit) {
    // Clip precedes background so the fill takes the 12dp corners. Padding follows, so children
    // sit inside the fill, 8dp apart.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(bgColor)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}
