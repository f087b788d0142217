/*
 * Registers the two drawables under their names and gives each one a Res.drawable accessor and an
 * init function that builds its handle. The accessors and the collector both read through
 * CommonMainDrawable0, so each name resolves to the same cached instance.
 */
@file:OptIn(InternalResourceApi::class)

package obverex.app.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String,
    org.jetbrains.compose.resources.DrawableResource>) {
  // Each key matches the name in the handle's id, so "logo_mark" goes with "drawable:logo_mark";
  // if the same key were put twice, only the later value would be kept.
  map.put("logo_mark", CommonMainDrawable0.logo_mark)
  map.put("logo_white", CommonMainDrawable0.logo_white)
}

public val Res.drawable.logo_mark: org.jetbrains.compose.resources.DrawableResource
  get() = CommonMainDrawable0.logo_mark

internal fun init_logo_mark(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:logo_mark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
    emptySet(),
        "composeResources/obverex.app.generated.resources/drawable/logo_mark.png", -1, -1),
    )
)

public val Res.drawable.logo_white: org.jetbrains.compose.resources.DrawableResource
  get() = CommonMainDrawable0.logo_white

internal fun init_logo_white(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:logo_white",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
    emptySet(),
        "composeResources/obverex.app.generated.resources/drawable/logo_white.png", -1, -1),
    )
)
