/*
 * Holds the two drawable handles, each built by its init function on first read and then cached.
 */
package obverex.app.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  val logo_mark: DrawableResource by
      lazy { init_logo_mark() }

  val logo_white: DrawableResource by
      lazy { init_logo_white() }
}
