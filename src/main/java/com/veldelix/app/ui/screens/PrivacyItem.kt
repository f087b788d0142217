/*
 * Builds the privacy policy body as one white, rounded card for a lazy list item, stacking eleven
 * content sections in a fixed order with even spacing.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.PrivacyItem() {
    // Modifier order matters: the first 16dp padding sits outside the clip as a margin around the
    // card, clip before background rounds the white fill, and the last 20dp pads the content
    // inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Sections appear top to bottom in the order listed here, 32dp apart.
        Section { PrivacySection1Content() }
        Section { PrivacyScreenSection2() }
        Section { PrivacySection3Content() }
        Section { PrivacySection4Content() }
        Section { PrivacySection5Content() }
        Section { PrivacyScreenSection6Content() }
        Section { PrivacyScreenSection7Content() }
        Section { PrivacySection8Content() }
        Section { PrivacySection9Content() }
        Section { PrivacyScreenSection10() }
        Section { PrivacyScreenSection11() }
    }
}
