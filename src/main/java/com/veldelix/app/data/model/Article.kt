/*
 * Serializable article model with optional English fields, plus extension properties that pick
 * display text through localized and helpers that compute reading time and a dotted publish date.
 */
package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Article(
    val id: String,
    val title: String,
    val slug: String,
    val content: String = "",
    @SerialName("short_description") val shortDescription: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    val published: Boolean? = true,
    @SerialName("published_at") val publishedAt: String? = null,
    @SerialName("author_id") val authorId: String? = null,
    @SerialName("title_en") val titleEn: String? = null,
    @SerialName("content_en") val contentEn: String? = null,
    @SerialName("short_description_en") val shortDescriptionEn: String? = null
)

/**
 * Returns title when localized yields null; the short description below has no such fallback and
 * can stay null.
 */
val Article.localizedTitle: String
    get() = localized(title, titleEn) ?: title

val Article.localizedContent: String
    get() = localized(content, contentEn) ?: content

val Article.localizedShortDescription: String?
    get() = localized(shortDescription, shortDescriptionEn)

/** Расчётное время чтения в минутах: 200 слов в минуту, не меньше одной. */
fun Article.readingTimeMinutes(): Int {
    val text = localizedContent
    val words = text.split(Regex("\\s+")).count { it.isNotBlank() }
    // Rounds the word count up to whole minutes, so 450 words gives (450 + 199) / 200 = 3, and
    // empty content gives 0, which is raised to 1.
    return maxOf(1, (words + 199) / 200)
}

/** Дата публикации из первых 10 символов поля publishedAt в формате ДД.ММ.ГГГГ. */
fun Article.formatPublishedDate(): String {
    val raw = publishedAt ?: return ""
    val date = raw.take(10)
    val parts = date.split("-")
    // A prefix like YYYY-MM-DD becomes DD.MM.YYYY; any prefix that doesn't split into three dash
    // parts is returned as is.
    if (parts.size != 3) return date
    return "${parts[2]}.${parts[1]}.${parts[0]}"
}
