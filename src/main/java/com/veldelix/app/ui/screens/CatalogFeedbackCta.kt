/*
 * Draws a full-width white row with rounded corners and a light grey border, with a chat icon and
 * a localized label centered in it. Tapping anywhere on the row navigates to the contacts route.
 * It holds no state and only reads the nav controller it is given.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.theme.Primary
import com.veldelix.app.ui.theme.TextSecondary

@Composable
internal fun CatalogFeedbackCta(navController: NavHostController) {
    // Modifier order matters here. The top padding comes before clip and clickable, so the 12dp
    // gap above the row is neither white nor tappable. Clipping before the background rounds the
    // white fill. The vertical padding comes after clickable, so it enlarges the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .border(1.dp, Color(0xFFE5E5E5), RoundedCornerShape(12.dp))
            .clickable { navController.navigate(Screen.Contacts.route) }
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is null because the label next to the icon already carries the
        // meaning.
        Icon(Icons.Outlined.ChatBubbleOutline, null, Modifier.size(16.dp), tint = Primary)
        Spacer(Modifier.width(8.dp))
        // The label is looked up by section "catalog" and key "feedback_cta".
        Text(I18n.t("catalog", "feedback_cta"), color = TextSecondary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
