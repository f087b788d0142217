/*
 * Fetches the article list once when the screen enters composition and shows a header, a spinner
 * while loading, then one card per article. Tapping a card navigates to the route
 * "articles/<slug>". ArticleCard lays out the title, an optional three-line description and a meta
 * row. Meta emits its icon, gap and text straight into that row instead of wrapping them in a
 * layout of its own. All text comes from I18n lookups by section and key, and the colours come
 * from the app theme.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.veldelix.app.data.model.Article
import com.veldelix.app.data.model.formatPublishedDate
import com.veldelix.app.data.model.localizedShortDescription
import com.veldelix.app.data.model.localizedTitle
import com.veldelix.app.data.model.readingTimeMinutes
import com.veldelix.app.data.repository.ArticleRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textMuted
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary

/** Опубликованные статьи, новые сверху; нажатие открывает статью по slug. */
@Composable
fun ArticlesScreen(navController: NavHostController) {
    // Starts empty, so the list area is blank until the first fetch finishes.
    var articles by remember { mutableStateOf<List<Article>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }

    // Keyed on Unit, so it runs once each time this screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        // On failure the list stays empty, as on the other list screens.
        runCatching { ArticleRepository.list() }.onSuccess { articles = it }
        // Reached after both success and failure, because runCatching never rethrows, so the
        // spinner always goes away.
        loading = false
    }

    LazyColumn(
        Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Title and subtitle share one item, so they scroll together and the 12 dp spacing applies
        // only between this block and the items after it.
        item {
            Text(I18n.t("home", "articles_title"), color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(I18n.t("home", "articles_subtitle"), color = textSecondary, fontSize = 14.sp)
        }
        // Placed after the header and before the cards. While loading the list is still empty, so
        // the spinner is the only thing under the header.
        if (loading) item { CircularProgressIndicator(color = primary) }
        // Keys by id so rows keep their identity when the list changes. Lazy lists require unique
        // keys, so two articles with the same id would fail at runtime.
        items(articles, key = { it.id }) { article ->
            ArticleCard(article) { navController.navigate("articles/${article.slug}") }
        }
    }
}

@Composable
private fun ArticleCard(article: Article, onClick: () -> Unit) {
    // Order matters: clip comes before background so the white fill gets rounded corners, and
    // clickable comes before padding so the whole card, padding included, takes taps with a
    // clipped ripple.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).clickable(onClick = onClick).padding(16.dp),
    ) {
        Text(article.localizedTitle, color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp)
        // With no short description, both the text and its spacer are skipped, so the title sits
        // straight above the meta row with no empty gap.
        article.localizedShortDescription?.let {
            Spacer(Modifier.height(6.dp))
            // Long descriptions are cut to three lines and end with an ellipsis.
            Text(it, color = textSecondary, fontSize = 14.sp, lineHeight = 20.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The date and its trailing spacer appear only when publishedAt is set, so the reading
            // time moves to the start when there is no date.
            if (article.publishedAt != null) {
                Meta(Icons.Outlined.CalendarToday, article.formatPublishedDate())
                Spacer(Modifier.width(12.dp))
            }
            // Always shown, e.g. 5 minutes gives "5 " followed by the localized minutes word.
            Meta(Icons.Outlined.AccessTime, "${article.readingTimeMinutes()} ${I18n.t("components", "reading_minutes")}")
            // Weight works here because Meta's children land directly in this Row. The flexible
            // spacer pushes the details arrow to the far end.
            Spacer(Modifier.weight(1f))
            Text(I18n.t("components", "details_arrow"), color = primary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
    }
}

@Composable
private fun Meta(icon: ImageVector, text: String) {
    Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = textMuted)
    Spacer(Modifier.width(4.dp))
    Text(text, color = textMuted, fontSize = 12.sp)
}
