/*
 * Draws the top banner of the About list as stacked layers inside one Box: a primary-coloured
 * base, a faint remote photo, a dark overlay, a centred localized title and subtitle, and a round
 * back button in the top-left corner. Later children paint over earlier ones, so the order of
 * these layers decides what shows through. Tapping the button pops the navigation back stack.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import coil3.compose.AsyncImage

import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryDark
import com.veldelix.app.ui.theme.textPrimary

/**
 * Hero-блок: фоновое фото + тёмная полупрозрачная подложка поверх primary +
 * текст + кнопка "назад" слева-сверху.
 */
@Composable
internal fun LazyItemScope.HeroItem(navController: NavHostController) {
    // The height is fixed at 176dp, and the primary background stays visible while the image loads
    // or if it never arrives.
    Box(Modifier.fillMaxWidth().height(176.dp).background(primary), contentAlignment = Alignment.TopStart) {
        // At 25% alpha the photo only tints the primary base. Crop fills the whole box without
        // empty bars, and the title string doubles as its content description.
        AsyncImage(
            model = "https://images.pexels.com/photos/954585/pexels-photo-954585.jpeg?auto=compress&cs=tinysrgb&w=800&dpr=1",
            contentDescription = I18n.t("about", "hero_title"),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.25f,
        )
        // This 70% dark layer sits over the photo so the white text above it keeps its contrast.
        Box(Modifier.fillMaxSize().background(primaryDark.copy(alpha = 0.70f)))
        Column(Modifier.fillMaxSize().padding(horizontal = 20.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
            Text(I18n.t("about", "hero_title"), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.height(4.dp))
            Text(I18n.t("about", "hero_subtitle"), color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
        }
        // Keyed on navController, the same lambda survives recompositions. The trailing Unit drops
        // the Boolean from popBackStack so clickable gets a () -> Unit.
        val goBack = remember(navController) { { navController.popBackStack(); Unit } }
        // Padding comes before size, so the 36dp circle sits 12dp in from the corner. Clip comes
        // before background and clickable, so both the white fill and the ripple are circular.
        Box(Modifier.align(Alignment.TopStart).padding(12.dp).size(36.dp).clip(CircleShape)
            .background(Color.White.copy(alpha = 0.9f)).clickable(onClick = goBack),
            contentAlignment = Alignment.Center) {
            // AutoMirrored стрелка зеркалится для RTL-языков.
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = I18n.t("about", "back"), modifier = Modifier.size(20.dp), tint = textPrimary)
        }
    }
}
