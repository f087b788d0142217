package coil3.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import kotlin.jvm.functions.Function2

/** Captures the content arguments and forwards them, with the composer, to SubcomposeAsyncImageKt. */
class SubcomposeAsyncImageKtExternalSyntheticLambda1(
    val scope: SubcomposeAsyncImageScope,
    val modifier: Modifier,
    val painter: Painter?,
    val contentDescription: String?,
    val alignment: Alignment,
    val contentScale: ContentScale,
    val alpha: Float,
    val colorFilter: ColorFilter?,
    val clip: Boolean,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer, Int, Any?> {
    /**
     * The composer and flags come from the caller on each invocation, while every other argument
     * is the value captured at construction, so repeated calls reuse the same content arguments.
     */
    override fun invoke(composer: Composer, flags: Int): Any? {
        // The argument order must match the target's parameter list exactly: captured values
        // first, then composer and flags last.
        return SubcomposeAsyncImageKt.`$r8$lambda$zp_Spd95z9UOLWU3sTSavwi0818`(
            scope,
            modifier,
            painter,
            contentDescription,
            alignment,
            contentScale,
            alpha,
            colorFilter,
            clip,
            changed,
            changed1,
            composer,
            flags,
        )
    }
}
