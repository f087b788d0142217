/*
 * Builds one read-only map from resource name to resource handle for each kind of resource, and
 * exposes each map as an extension property on Res. Each map is filled inside a lazy block on
 * first access, so it is built once and every later read returns the same map. Only the drawable
 * map gets entries, from _collectCommonMainDrawable0Resources; the string, string array, plural
 * and font maps stay empty.
 */
@file:OptIn(InternalResourceApi::class)

package obverex.app.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The map is declared as Map, so callers can only read it, but the collector fills it as a
 * MutableMap first; lazy is synchronized by default, so concurrent first reads run the collector
 * only once.
 */
private val allDrawableResourcesLazy : Map<String, DrawableResource> by lazy { 
    mutableMapOf<String, DrawableResource>().also { map -> 
        _collectCommonMainDrawable0Resources(map)
     }
 }

@ExperimentalResourceApi
val Res.allDrawableResources: Map<String, DrawableResource>
    get() = allDrawableResourcesLazy

private val allStringResourcesLazy : Map<String, StringResource> by lazy { 
    mutableMapOf<String, StringResource>().also { map -> 
     }
 }

@ExperimentalResourceApi
val Res.allStringResources: Map<String, StringResource>
    get() = allStringResourcesLazy

private val allStringArrayResourcesLazy : Map<String, StringArrayResource> by lazy { 
    mutableMapOf<String, StringArrayResource>().also { map -> 
     }
 }

@ExperimentalResourceApi
val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = allStringArrayResourcesLazy

private val allPluralStringResourcesLazy : Map<String, PluralStringResource> by lazy { 
    mutableMapOf<String, PluralStringResource>().also { map -> 
     }
 }

@ExperimentalResourceApi
val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = allPluralStringResourcesLazy

private val allFontResourcesLazy : Map<String, FontResource> by lazy { 
    mutableMapOf<String, FontResource>().also { map -> 
     }
 }

@ExperimentalResourceApi
val Res.allFontResources: Map<String, FontResource>
    get() = allFontResourcesLazy
