/*
 * Lists services and links each one to its detail page, with a closing card that leads to the
 * contacts screen. The list starts empty and is filled by a LaunchedEffect keyed on Unit, so it
 * loads once each time the screen enters composition. Until then only the header and the closing
 * card show. Rows navigate to a services/{id} route built here as a string, while the contact
 * button uses Screen.Contacts. Labels come from the services_page section of I18n.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.veldelix.app.data.model.Service
import com.veldelix.app.data.model.localizedShortDescription
import com.veldelix.app.data.model.localizedTitle
import com.veldelix.app.data.repository.ServiceRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.components.LegalParagraph
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary

/** Услуги: список из таблицы (или FALLBACK_SERVICES) и блок "индивидуальный подход". */
@Composable
fun ServicesScreen(navController: NavHostController) {
    // remember keeps the list across recompositions. A fresh composition, such as returning to
    // this screen, starts empty again and reloads.
    var services by remember { mutableStateOf<List<Service>>(emptyList()) }
    // ServiceRepository.list() never fails: an empty or failed query gives the fallback list.
    LaunchedEffect(Unit) { services = ServiceRepository.list() }

    LazyColumn(
        Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The title and subtitle share one item, so the 12dp item spacing separates sections but
        // does not come between these two lines.
        item {
            Text(I18n.t("services_page", "title"), color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(I18n.t("services_page", "subtitle"), color = textSecondary, fontSize = 14.sp)
        }
        // Keying by id ties each row to its service rather than to its position. Two services with
        // the same id would make LazyColumn throw.
        items(services, key = { it.id }) { service ->
            ServiceRow(service) { navController.navigate("services/${service.id}") }
        }
        // The individual-approach card is always the last item, whether or not any services have
        // loaded.
        item {
            WhiteCard {
                LegalH2(I18n.t("services_page", "individual_title"))
                Spacer(Modifier.height(8.dp))
                LegalParagraph(I18n.t("services_page", "individual_text1"))
                LegalParagraph(I18n.t("services_page", "individual_text2"))
                Spacer(Modifier.height(12.dp))
                Button(
                    onClick = { navController.navigate(Screen.Contacts.route) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                ) { Text(I18n.t("services_page", "contact_us")) }
            }
        }
    }
}

@Composable
private fun ServiceRow(service: Service, onClick: () -> Unit) {
    // clip comes before background and clickable, so both the white fill and the press ripple keep
    // the 16dp corners. Padding comes last, so the padded area is part of the tap target.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).clickable(onClick = onClick).padding(16.dp),
    ) {
        Text(service.localizedTitle, color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        // The short description and its spacer appear only when localizedShortDescription is
        // non-null, so rows without one are shorter.
        service.localizedShortDescription?.let {
            Spacer(Modifier.height(6.dp))
            Text(it, color = textSecondary, fontSize = 14.sp, lineHeight = 20.sp)
        }
        Spacer(Modifier.height(8.dp))
        // The more label is plain text; taps anywhere on the row go to the Column's clickable.
        Text(I18n.t("services_page", "more"), color = primary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}
