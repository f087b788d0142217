package com.veldelix.app.platform

// Хост Supabase в ссылках на картинки заменяется на хост прокси.
private const val SUPABASE_HOST = "YOUR_PROJECT_REF.supabase.co"
private const val PROXY_HOST = "images-proxy.example"

fun proxiedImageUrl(url: String?): String? {
    if (url.isNullOrBlank()) return url
    // Null, blank and non-Supabase URLs come back unchanged; replace swaps every occurrence.
    if (!url.contains(SUPABASE_HOST)) return url
    return url.replace(SUPABASE_HOST, PROXY_HOST)
}
