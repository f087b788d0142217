/*
 * Draws the location card of the About page: a white circle with an emoji, the translated city, a
 * fixed street line and a button that opens a map. The UriHandler comes from the caller, so this
 * composable only builds the click action around it. It holds no state of its own.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryBg
import com.veldelix.app.ui.theme.primaryDark
import com.veldelix.app.ui.theme.textSecondary

// ════════════════════════════════════════════════════════════
//  LOCATION CARD
// ════════════════════════════════════════════════════════════
@Composable
internal fun ColumnScope.AboutLocationContent(uriHandler: UriHandler) {
    // Clip comes before background so the fill follows the rounded corners, and padding comes
    // after so it falls inside the filled area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(primaryBg)
            .padding(20.dp),
        contentAlignment = Alignment.TopStart,
    ) {

        // fillMaxWidth lets CenterHorizontally centre the circle, the texts and the button across
        // the whole card, not just within the widest child.
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {

            // ── App icon in circle ─────────────────────────
            Surface(
                modifier = Modifier.size(44.dp),
                shape = androidx.compose.foundation.shape.CircleShape,
                color = androidx.compose.ui.graphics.Color.White,
            ) {
                // Surface does not center its child, so the 10dp top padding pushes the 22sp glyph
                // down toward the middle of the 44dp circle, since (44 - 22) / 2 = 11.
                Text("🔬", fontSize = 22.sp, modifier = Modifier.fillMaxWidth().padding(top = 10.dp))
            }

            // This 10dp gap separates the circle from the city name.
            Spacer(Modifier.height(10.dp))

            // City
            Text(I18n.t("about", "location_city"), fontSize = 13.sp, fontWeight = FontWeight.Bold,
                color = primaryDark)

            // This street line is fixed text, unlike the city, which I18n translates.
            Text("ул. Примерная, д. 1, оф. 1", fontSize = 12.sp, color = textSecondary)

            // The larger 16dp gap sets the button apart from the address text above it.
            Spacer(Modifier.height(16.dp))

            // Open in Maps
            val openMaps = remember(uriHandler) {
                {
                    // This runs only when the button is tapped. The map query is a fixed string,
                    // so it does not follow the city translated through I18n.
                    uriHandler.openUri(
                        "https://maps.google.com/maps?q=Примерный,+улица+Примерная,+1&hl=ru&z=15"
                    )
                }
            }
            // The remembered lambda is keyed on uriHandler, so it stays the same object across
            // recompositions. The Button therefore gets a stable onClick until the handler itself
            // changes.
            Button(
                onClick = openMaps,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primary),
            ) {
                // One line with an ellipsis stops a long translated label from making the button
                // taller.
                Text(I18n.t("about", "show_on_map"), maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
