/*
 * Draws a two-label pill switch whose active side follows I18n.lang, recomputed on each
 * composition. The language decides the knob's animated target and which label turns white over
 * the primary-colored knob. A tap plays a click sound, then calls I18n.toggle. The knob is drawn
 * before the label row, so the text sits over it.
 */
package com.veldelix.app.i18n

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veldelix.app.platform.playClickSound
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textSecondary

/**
 * A compact pill-style RU / EN toggle. Tapping it
 * switches the app language.
 */
@Composable
fun LanguageToggle(modifier: Modifier = Modifier) {
    val isEn = I18n.lang == AppLang.EN

    // In the 82dp track, the 38dp knob spans 2–40dp at offset 2 and 42–80dp at offset 42. That
    // leaves a 2dp margin on each side, matching the 2dp vertical inset (30dp track, 26dp knob).
    val knobOffset by animateDpAsState(
        targetValue = if (isEn) 42.dp else 2.dp, label = "langKnob",
    )

    val trackColor = Color(0xFFF1F5F9)
    val activeBg = primary
    val inactiveText = textSecondary
    val activeText = Color.White

    // Remembered so the same source survives recomposition; with indication null, taps show no
    // ripple.
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .width(82.dp).height(30.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(trackColor)
            .clickable(interactionSource = interaction, indication = null) {
                // The sound plays before the language flips, and both run on every tap.
                playClickSound()
                I18n.toggle() // flip language app-wide
            },
    ) {
        // sliding knob
        Box(
            modifier = Modifier
                .offset(x = knobOffset, y = 2.dp)
                .width(38.dp).height(26.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(activeBg),
        )
        // labels on top
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each half takes weight 1f of 82dp, giving 41dp, so each label centers roughly over
            // one knob position.
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // The label is white when its side holds the knob; otherwise it uses the secondary
                // text color.
                Text("RU", fontSize = 11.sp, fontWeight = FontWeight.Bold,
                    color = if (!isEn) activeText else inactiveText)
            }
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                Text("EN", fontSize = 11.sp, fontWeight = FontWeight.Bold,
                    color = if (isEn) activeText else inactiveText)
            }
        }
    }
}
