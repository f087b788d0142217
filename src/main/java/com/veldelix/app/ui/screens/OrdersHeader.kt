/*
 * Draws the orders screen's top bar as an item of a lazy list: a full-width gradient strip holding
 * a back button and a localized title. Its only outside dependency is the NavHostController passed
 * in, whose back stack the button pops.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryDark

@Composable
fun LazyItemScope.OrdersHeader(navController: NavHostController) {
    // Padding comes after background in the modifier chain, so the gradient also covers the padded
    // area. With no offsets given, linearGradient runs from the box's top-left corner to its
    // bottom-right corner, shading from primary to primaryDark.
    Box(
        Modifier
            .fillMaxWidth()
            .background(Brush.linearGradient(listOf(primary, primaryDark)))
            .padding(horizontal = 8.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Goes back to the previous destination; the Boolean returned by popBackStack is
            // discarded.
            IconButton(onClick = { navController.popBackStack() }) {
                // The auto-mirrored arrow flips to point right in right-to-left layouts.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
            }
            // The title is looked up through I18n.t under the same "orders" section used for the
            // order card labels.
            Text(I18n.t("orders", "title"), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
    }
}
