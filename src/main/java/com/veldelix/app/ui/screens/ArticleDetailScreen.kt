/*
 * Loads one article by slug and its author's profile in a coroutine keyed on that slug, then shows
 * a spinner, the not-found screen, or a two-item list with the header and the localized body. The
 * article fetch clears the loading flag before the author is fetched, so the body can show first
 * and the author line fills in later. All three state holders are keyed on the slug, so opening
 * another slug starts again from loading and never shows the previous article.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.veldelix.app.data.model.Article
import com.veldelix.app.data.model.UserProfile
import com.veldelix.app.data.model.localizedContent
import com.veldelix.app.data.repository.ArticleRepository
import com.veldelix.app.data.repository.UserRepository
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textPrimary

/** Статья по slug: шапка (ArticleHeaderItem) и текст на текущем языке; неизвестный slug — "не найдено". */
@Composable
fun ArticleDetailScreen(navController: NavHostController, slug: String) {
    // Keying remember on the slug drops the old article, author and flag when the slug changes, in
    // step with the LaunchedEffect below.
    var article by remember(slug) { mutableStateOf<Article?>(null) }
    var author by remember(slug) { mutableStateOf<UserProfile?>(null) }
    var loading by remember(slug) { mutableStateOf(true) }

    LaunchedEffect(slug) {
        // Any exception from the lookup is caught by runCatching and becomes null, so a failed
        // load renders like an unknown slug.
        article = runCatching { ArticleRepository.bySlug(slug) }.getOrNull()
        // Cleared before the author fetch, so a slow or failing profile call never holds back the
        // article.
        loading = false
        // The author line appears once the profile loads; without one it is skipped.
        author = article?.authorId?.let { id -> runCatching { UserRepository.getProfile(id) }.getOrNull() }
    }

    // A local val lets the else branch smart-cast to a non-null Article, which a delegated var
    // does not allow.
    val current = article
    when {
        loading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = primary) }
        current == null -> NotFoundScreen(navController)
        else -> LazyColumn(Modifier.fillMaxSize().background(background)) {
            // Content is called with the header item as receiver; onBack pops the back stack
            // rather than navigating to a fixed route.
            item { with(ArticleHeaderItem(current, author, onBack = { navController.popBackStack() })) { Content() } }
            item { Text(current.localizedContent, Modifier.padding(16.dp), color = textPrimary, fontSize = 15.sp, lineHeight = 24.sp) }
        }
    }
}
