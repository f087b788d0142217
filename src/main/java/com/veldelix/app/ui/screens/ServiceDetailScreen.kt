/*
 * Shows one service looked up by its id: a spinner while the lookup runs, then a scrolling list
 * with a back link, the service card and a card that leads to the contacts screen. Both state
 * holders and the LaunchedEffect are keyed on serviceId, so moving to another id sets loading back
 * to true and starts a fresh lookup. When the lookup gives null, the list shows only the back link
 * and a not-found heading. All labels come from the service_detail section of I18n.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.veldelix.app.data.model.Service
import com.veldelix.app.data.model.localizedAdditionalInfo
import com.veldelix.app.data.model.localizedDescription
import com.veldelix.app.data.model.localizedShortDescription
import com.veldelix.app.data.model.localizedTitle
import com.veldelix.app.data.repository.ServiceRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.components.BulletItem
import com.veldelix.app.ui.components.ColoredBox
import com.veldelix.app.ui.components.LegalH3
import com.veldelix.app.ui.components.LegalParagraph
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryBg
import com.veldelix.app.ui.theme.textPrimary

/**
 * Looks up key in the service_detail section of I18n; every label on this screen goes through it.
 */
private fun serviceDetailTr(key: String) = I18n.t("service_detail", key)

/** Услуга: описание, что входит, дополнительная информация и запрос через форму контактов. */
@Composable
fun ServiceDetailScreen(navController: NavHostController, serviceId: String) {
    // A null here means either not loaded yet or not found, and only loading tells the two apart,
    // so the two values are always read together.
    var service by remember(serviceId) { mutableStateOf<Service?>(null) }
    var loading by remember(serviceId) { mutableStateOf(true) }
    // Runs once per serviceId. Loading is cleared only after the lookup returns, so the list never
    // renders while the result is still unknown. If the screen leaves composition first, the
    // coroutine is cancelled and neither value is set.
    LaunchedEffect(serviceId) {
        service = ServiceRepository.byId(serviceId)
        loading = false
    }

    // Copied into a local val because service is a delegated var, which Kotlin will not smart-cast
    // after the null check below.
    val current = service
    if (loading) {
        Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = primary) }
    } else LazyColumn(
        Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The back link navigates to the services route and pops up to and including it. Going
        // back from several detail pages therefore leaves one list entry rather than a stack of
        // copies.
        item {
            Text(
                "← ${serviceDetailTr("back")}", color = primary, fontSize = 14.sp,
                modifier = Modifier.clickable { navController.navigate(Screen.Services.route) { popUpTo(Screen.Services.route) { inclusive = true } } },
            )
        }
        // Returns from the LazyColumn builder early, so with no service nothing past the back link
        // and the not-found heading is emitted.
        if (current == null) {
            item { Text(serviceDetailTr("not_found"), color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold) }
            return@LazyColumn
        }
        item {
            WhiteCard {
                Text(current.localizedTitle, color = textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                // Under the title, the full description is used when present and the short one
                // otherwise. With both null, no paragraph is drawn.
                Spacer(Modifier.height(12.dp))
                (current.localizedDescription ?: current.localizedShortDescription)?.let { LegalParagraph(it) }
                // isNullOrEmpty covers both a missing list and an empty one, so the heading never
                // appears without bullets under it.
                if (!current.features.isNullOrEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    LegalH3(serviceDetailTr("what_we_offer"))
                    Spacer(Modifier.height(8.dp))
                    current.features.forEach { BulletItem(it) }
                }
                // The additional-info block appears only when localizedAdditionalInfo is non-null,
                // drawn on the primaryBg tint.
                current.localizedAdditionalInfo?.let {
                    Spacer(Modifier.height(16.dp))
                    ColoredBox(primaryBg) { LegalParagraph(it) }
                }
            }
        }
        // The request card always shows for a found service. Its button only pushes the contacts
        // route, so back returns here, and no service id is passed along.
        item {
            WhiteCard {
                LegalH3(serviceDetailTr("interested_title"))
                Spacer(Modifier.height(6.dp))
                LegalParagraph(serviceDetailTr("interested_text"))
                Spacer(Modifier.height(12.dp))
                Button(
                    onClick = { navController.navigate(Screen.Contacts.route) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                ) { Text(serviceDetailTr("send_request")) }
            }
        }
    }
}
