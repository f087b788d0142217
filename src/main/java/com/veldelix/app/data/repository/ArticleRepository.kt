/*
 * Reads published articles from the Supabase "articles" table, newest first, and keeps the full
 * list in a singleton field; slug lookups skip that cache.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.supabase
import com.veldelix.app.data.model.Article
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order

/** Repository for articles. */
object ArticleRepository {

    // Process-lifetime cache of the published articles;
    // forceRefresh = true bypasses it and reloads.
    private var cache: List<Article>? = null

    /**
     * A cached empty list still counts as cached, so only a null cache or forceRefresh triggers a
     * query.
     */
    suspend fun list(forceRefresh: Boolean = false): List<Article> =
        if (!forceRefresh && cache != null) cache!!
        else supabase.from("articles")
        .select {
            filter { eq("published", true) }
            order("published_at", Order.DESCENDING)
        }
        .decodeList<Article>()
        .also { cache = it }

    /**
     * Unlike list, this query has no published filter, so it can return an unpublished article.
     */
    suspend fun bySlug(slug: String): Article? =
        supabase.from("articles")
            .select { filter { eq("slug", slug) }; limit(1) }
            .decodeList<Article>().firstOrNull()
}
