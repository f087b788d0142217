/*
 * Adds this package's composeResources folder to the front of relative paths, both for reading
 * bytes and for building URIs; the empty nested objects are receivers for extension accessors such
 * as Res.drawable.logo_mark.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package obverex.app.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi

public object Res {
  /**
   * The path "drawable/logo_mark.png" reads the same file that init_logo_mark points to.
   */
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray = org.jetbrains.compose.resources.readResourceBytes(
      "composeResources/obverex.app.generated.resources/" + path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String = org.jetbrains.compose.resources.getResourceUri(
      "composeResources/obverex.app.generated.resources/" + path)

  public object string

  public object plurals

  public object array

  public object drawable

  public object font
}
