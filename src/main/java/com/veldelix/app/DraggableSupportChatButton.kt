/*
 * Places the floating support-chat button inside a BoxWithConstraints and lets the user drag it
 * within the screen bounds. The box's constraints give the screen size in pixels. Fixed dp sizes
 * turn that into the allowed range: 8dp from the left and top edges, and far enough from the right
 * and bottom edges to clear the button, the bottom bar and the navigation inset. Drag events clamp
 * and update a remembered position, and a tap on the inner button opens the chat through
 * SupportChatController.
 */
package com.veldelix.app

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.veldelix.app.ui.support.SupportChatButton
import com.veldelix.app.ui.support.SupportChatController

@Composable
fun BoxWithConstraintsScope.DraggableSupportChatButton() {
    val density = LocalDensity.current
    val screenWidthPx  = constraints.maxWidth.toFloat()
    val screenHeightPx = constraints.maxHeight.toFloat()
    // These sizes are fixed rather than measured, so the clamping assumes a 56dp square button.
    val fabSizePx       = with(density) { 56.dp.toPx() }
    val fabMarginPx     = with(density) { 8.dp.toPx() }
    // Reserves 96dp for the bottom bar plus the system navigation inset, so the button never rests
    // under either.
    val navBarHeightPx  = with(density) { 96.dp.toPx() } +
            WindowInsets.navigationBars.getBottom(density)
    // Example: a 400dp-wide screen gives 400-56-8 = 336dp, which keeps the button's right edge 8dp
    // from the screen edge.
    val maxX = screenWidthPx - fabSizePx - fabMarginPx
    // Keeps a further 24dp gap above that; e.g. 800dp tall with no inset gives 800-56-96-24 =
    // 624dp. The floor at the margin keeps coerceIn's range non-empty on short screens, where it
    // would throw.
    val maxY = (screenHeightPx - fabSizePx - (navBarHeightPx +
            with(density) { 24.dp.toPx() })).coerceAtLeast(fabMarginPx)

    // Computed only on first composition; starts 16dp from the right edge at the lowest allowed
    // height.
    var fabOffset by remember {
        mutableStateOf(
            Offset(
                x = screenWidthPx - fabSizePx - with(density) { 16.dp.toPx() },
                y = maxY
            )
        )
    }

    Box(
        modifier = Modifier
            .offset { IntOffset(fabOffset.x.toInt(), fabOffset.y.toInt()) }
            .pointerInput(maxX, maxY) {
                // Consuming each change keeps parents from also acting on the drag.
                detectDragGestures { change, drag ->
                    change.consume()
                    fabOffset = Offset(
                        x = (fabOffset.x + drag.x).coerceIn(fabMarginPx, maxX),
                        y = (fabOffset.y + drag.y).coerceIn(fabMarginPx, maxY)
                    )
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        SupportChatButton(onClick = { SupportChatController.open() })
    }
}
