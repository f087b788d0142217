/*
 * Draws a dark rounded strip with the version, an update pill and a close icon. It keeps no state,
 * so the caller decides when it shows and what the update and dismiss callbacks do.
 */
package com.veldelix.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.SystemUpdate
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
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryDark

/** Баннер «доступно обновление»: версия, кнопка обновить и крестик. */
@Composable
fun UpdateBanner(
    version: String,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The end padding is only 6dp because the close icon carries its own 6dp inner padding.
    // Together these leave the glyph about 12dp from the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(primaryDark)
            .padding(start = 14.dp, end = 6.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Outlined.SystemUpdate, contentDescription = null, tint = Color.White, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(10.dp))
        // A "v" is prefixed to the given text, so "2.4.1" shows as "v2.4.1". Weight 1 pushes the
        // pill and the close icon to the end.
        Text("v$version", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        // Clip before background and clickable rounds both the white fill and the ripple. Padding
        // comes last, so the 12 by 6dp inset is part of the tap area.
        Text(
            text = I18n.t("nav", "update"),
            color = primary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 6.dp),
        )
        // The 4dp start padding sits outside the 32dp box. The inner 6dp leaves a 20dp glyph (32 −
        // 2·6), while taps count across the full 32dp.
        Icon(
            Icons.Outlined.Close,
            contentDescription = I18n.t("common", "close"),
            tint = Color.White,
            modifier = Modifier.padding(start = 4.dp).size(32.dp).clip(RoundedCornerShape(10.dp)).clickable(onClick = onDismiss).padding(6.dp),
        )
    }
}
