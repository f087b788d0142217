package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veldelix.app.data.model.Article
import com.veldelix.app.data.model.CategoryWithCount
import com.veldelix.app.data.model.ProductTag
import com.veldelix.app.data.model.Service
import com.veldelix.app.data.model.localizedName
import com.veldelix.app.data.model.localizedShortDescription
import com.veldelix.app.data.model.localizedTitle
import com.veldelix.app.data.model.readingTimeMinutes
import com.veldelix.app.data.repository.ArticleRepository
import com.veldelix.app.data.repository.ProductRepository
import com.veldelix.app.data.repository.ServiceRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.catalog.CatalogTagBus
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.error
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryDark
import com.veldelix.app.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private fun homeTr(key: String) = I18n.t("home", key)

@Composable
fun HomeScreen(onNavigate: (String) -> Unit) {
    // null — ошибка загрузки категорий. Списки пишутся на главном потоке, где LazyColumn их меряет
    // (хост под Robolectric возобновляет эффекты на потоке сети).
    val categories by produceState<List<CategoryWithCount>?>(emptyList()) {
        withContext(Dispatchers.Main) { value = runCatching { ProductRepository.getCategoriesWithCount() }.getOrNull() }
    }
    val tags by produceState(emptyList<ProductTag>()) {
        withContext(Dispatchers.Main) { value = runCatching { ProductRepository.getTags() }.getOrDefault(emptyList()) }
    }
    val articles by produceState(emptyList<Article>()) {
        withContext(Dispatchers.Main) { value = runCatching { ArticleRepository.list() }.getOrDefault(emptyList()) }
    }
    val services by produceState(emptyList<Service>()) { withContext(Dispatchers.Main) { value = ServiceRepository.list() } }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item { HomeHero(onNavigate) }
        if (categories == null) item { Text(homeTr("load_error"), color = error) }
        if (tags.isNotEmpty()) item {
            HomeTitle(homeTr("tags_label"))
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                tags.forEach { tag ->
                    AssistChip(
                        onClick = {
                            // Каталог подхватит тег при загрузке (CatalogViewModel.load).
                            CatalogTagBus.pendingTagId = tag.id
                            CatalogTagBus.pendingTagName = tag.localizedName
                            onNavigate(Screen.Catalog.route)
                        },
                        label = { Text(tag.localizedName) },
                    )
                }
            }
        }
        val popular = categories.orEmpty().filter { it.id != CategoryWithCount.ALL_ID }.sortedByDescending { it.count }.take(4)
        if (popular.isNotEmpty()) {
            item { HomeTitle(homeTr("popular_categories"), homeTr("all_catalog_arrow")) { onNavigate(Screen.Catalog.route) } }
            items(popular, key = { "c" + it.id }) { c ->
                HomeLinkCard(c.localizedName, "${c.count}") { onNavigate("category/${c.id}") }
            }
        }
        if (articles.isNotEmpty()) {
            item {
                HomeTitle(homeTr("articles_title"), homeTr("all_articles")) { onNavigate(Screen.Articles.route) }
                Text(homeTr("articles_subtitle"), color = textSecondary, fontSize = 13.sp)
            }
            items(articles.take(3), key = { "a" + it.id }) { a ->
                HomeLinkCard(a.localizedTitle, "${a.readingTimeMinutes()} ${I18n.t("components", "reading_minutes")}") {
                    onNavigate("articles/${a.slug}")
                }
            }
        }
        if (services.isNotEmpty()) {
            item { HomeTitle(homeTr("services_caps")) }
            items(services, key = { "s" + it.id }) { s ->
                HomeLinkCard(s.localizedTitle, s.localizedShortDescription) { onNavigate("services/${s.id}") }
            }
        }
        item { HomeLinkCard(homeTr("constructor_title"), homeTr("constructor_sub")) { onNavigate(Screen.ConstructorChoice.route) } }
        item { HomeLinkCard(homeTr("catalog_ready_title"), homeTr("catalog_ready_sub")) { onNavigate(Screen.Catalog.route) } }
        item { HomeLinkCard(homeTr("write_us"), homeTr("write_us_sub")) { onNavigate(Screen.Contacts.route) } }
        item {
            HomeLinkCard(
                homeTr("about_company"),
                listOf(homeTr("about_desc"), homeTr("bullet_purity"), homeTr("bullet_certs"), homeTr("bullet_delivery")).joinToString("\n"),
            ) { onNavigate(Screen.About.route) }
        }
        item {
            HomeLinkCard(
                homeTr("contacts"),
                listOf(homeTr("work_hours"), homeTr("reply_day"), homeTr("city"), homeTr("delivery_region")).joinToString("\n"),
            ) { onNavigate(Screen.Contacts.route) }
        }
    }
}

@Composable
private fun HomeHero(onNavigate: (String) -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(Brush.linearGradient(listOf(primary, primaryDark)), RoundedCornerShape(16.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(homeTr("hero_desc1") + homeTr("hero_desc2"), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(
                onClick = { onNavigate(Screen.Catalog.route) },
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = primary),
            ) { Text(homeTr("to_catalog")) }
            OutlinedButton(onClick = { onNavigate(Screen.Services.route) }) { Text(homeTr("our_services"), color = Color.White) }
        }
    }
}

@Composable
private fun HomeTitle(title: String, action: String? = null, onAction: () -> Unit = {}) {
    Row(Modifier.fillMaxWidth()) {
        Text(title, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        action?.let { Text(it, color = primary, fontSize = 13.sp, modifier = Modifier.clickable(onClick = onAction)) }
    }
}

@Composable
private fun HomeLinkCard(title: String, subtitle: String?, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            subtitle?.let { Text(it, color = textSecondary, fontSize = 13.sp) }
        }
    }
}
