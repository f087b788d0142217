package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized

val Article.localizedTitle: String
    get() = localized(title, titleEn) ?: title

val Article.localizedContent: String
    get() = localized(content, contentEn) ?: content

val Article.localizedShortDescription: String?
    get() = localized(shortDescription, shortDescriptionEn)

/** Расчётное время чтения в минутах: 200 непустых фрагментов текста на минуту, не меньше одной. */
fun Article.readingTimeMinutes(): Int {
    val text = localizedContent
    val words = text.split(Regex("")).count { it.isNotBlank() }
    return maxOf(1, (words + 199) / 200)
}

/** Дата публикации из первых 10 символов поля publishedAt в формате ДД.ММ.ГГГГ. */
fun Article.formatPublishedDate(): String {
    val raw = publishedAt ?: return ""
    val date = raw.take(10)
    val parts = date.split("-")
    if (parts.size != 3) return date
    return "${parts[2]}.${parts[1]}.${parts[0]}"
}
